package com.fensarel.weatherapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.LiveTempMaxAnyTimeActivity;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.customized.FarmWeatherActivity;
import com.fensarel.weatherapp.customized.LiveElementActivity;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.RadarActivity;
import com.fensarel.weatherapp.customized.autostation.LivePre24Activity;
import com.fensarel.weatherapp.customized.autostation.LiveTempActivity;
import com.fensarel.weatherapp.customized.autostation.LiveWind24Activity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;
import com.fensarel.weatherapp.customized.realelement.RealElementChart;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.mikephil.charting.charts.Chart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-observation jobs of issue 8, each reached from the app's start (welcome, guide, home screen) through the
 * home screen's panels, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveExploreTmp {
    private Host host;

    @Before
    public void start() throws Exception {
        // Retrofit takes the Android platform (callbacks on the main thread, as on a phone) only on a "Dalvik" VM
        System.setProperty("java.vm.name", "Dalvik");
        AppTestSupport.systemPart();
        host = new Host();
        host.launch(AppTestSupport.launcherIntent());
        host.advance(3000);
        host.tap("btn_agree");
        host.swipe();
        host.swipe();
        host.tap("btn_enter");
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
    }

    private Activity open(String panel, String entry) {
        host.tap(panel);
        host.tap(entry);
        host.advance(3000);
        return host.top();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private List<String> texts(View root, String id) {
        List<String> out = new ArrayList<>();
        for (View v : AppTestSupport.findViewsByIdName(root, id, true)) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private int entries(String chartId) {
        Chart<?> chart = (Chart<?>) host.find(chartId);
        return chart.getData() == null ? 0 : chart.getData().getEntryCount();
    }

    private static AMap map(View v) {
        return v instanceof TextureMapView ? ((TextureMapView) v).getMap() : ((MapView) v).getMap();
    }

    /** A finger tap on the map view where its first marker is drawn. */
    private void tapMarker(String mapId) {
        View v = host.find(mapId);
        Marker m = map(v).getMapScreenMarkers().get(0);
        Point p = map(v).getProjection().toScreenLocation(m.getPosition());
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        host.settleAndFollow();
    }

    /** Opens a spinner's drop-down and picks the item at pos. */
    private void pick(String spinnerId, int pos) {
        host.tap(spinnerId);
        List<View> ws = host.windows();
        ListView list = firstList(ws.get(ws.size() - 1));
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        host.advance(2000);
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private void type(String id, String text) {
        ((EditText) host.find(id)).setText(text);
        host.settleAndFollow();
    }

    private void openMapTab() {
        assertTrue(open("ll_live", "ll_live_weather") instanceof LiveElementActivity);
        host.tap("rb_live_map");
        host.advance(3000);
        assertTrue(map(host.find("mv_autostation")).getMapScreenMarkers().size() > 10);
    }

    private void dump(String what) {
        System.out.println("==== " + what + " " + host.top() + " " + host.events() + "\n" + String.join("\n", host.screenTexts()));
    }

    @Test
    public void mapMore() {
        openMapTab();
        host.tap("show_colormap");
        host.advance(3000);
        dump("colormap");
        host.tap("check_colorcard");
        dump("colorcard");
        host.tap("show_station");
        host.advance(2000);
        host.tap("prev");
        host.advance(2000);
        dump("prev");
        host.tap("next");
        host.advance(2000);
        dump("next");
        pick("sp_subelement", 2);
        dump("sub 2");
        pick("sp_area_tab", 1);
        host.advance(2000);
        dump("regional");
        System.out.println("markers " + map(host.find("mv_autostation")).getMapScreenMarkers().size());
        host.tap("time_value");
        dump("time picker");
    }

    @Test
    public void radarMore() {
        open("ll_live", "ll_live_radar");
        host.tap("btn_menu");
        host.tap("rb_page_20");
        host.tap("rb_radar_QPE");
        host.tap("btn_search");
        host.advance(4000);
        dump("qpe 20");
        host.tap("iv_previous");
        dump("prev");
        host.tap("btn_menu");
        host.tap("rb_single_radar");
        host.tap("btn_search");
        host.advance(4000);
        dump("single");
    }

    @Test
    public void chartTabs() {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_live");
        host.advance(3000);
        tapMarker("real_map");
        host.tap("citydetail_tv");
        host.advance(2000);
        for (String t : new String[]{"rain_tv", "wind_tv", "visible_tv", "humidity_tv"}) {
            host.tap(t);
            System.out.println(t + " -> " + text("chart_title") + " " + entries("chart"));
        }
        host.back();
        host.tap("iv_voice_recognise");
        dump("voice");
        type("auto_complete_tv", "宜昌");
        host.advance(2000);
        dump("district");
    }
}
