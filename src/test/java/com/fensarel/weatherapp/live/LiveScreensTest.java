package com.fensarel.weatherapp.live;

import static org.junit.Assert.assertEquals;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The live-observation screens of issue 8, each reached from the app's start through the home screen's panels. */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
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

    @After
    public void stop() {
    }

    private Activity open(String panel, String entry) {
        host.tap(panel);
        host.tap(entry);
        host.advance(3000);
        return host.top();
    }

    private String texts() {
        return String.join("\n", host.screenTexts());
    }

    private void dump(String what) {
        System.out.println("==== " + what + " " + host.top() + " " + host.events() + "\n" + texts());
    }

    private static AMap map(View v) {
        return v instanceof TextureMapView ? ((TextureMapView) v).getMap() : ((MapView) v).getMap();
    }

    /** A finger tap on the map view where its i-th marker is drawn. */
    private void tapMarker(String mapId, int i) {
        View v = host.find(mapId);
        Marker m = map(v).getMapScreenMarkers().get(i);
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
        host.settleAndFollow();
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

    private void tapRow(String listId, int pos) {
        ListView list = (ListView) host.find(listId);
        AppTestSupport.tap(list.getChildAt(pos));
        host.settleAndFollow();
    }

    private void type(String id, String text) {
        ((EditText) host.find(id)).setText(text);
        host.settleAndFollow();
    }

    @Test
    public void stationSearch() {
        open("ll_live", "ll_live_weather");
        dump("search");
        type("et_city", "yichang");
        dump("typed");
        tapRow("lv_search_city", 0);
        host.advance(2000);
        dump("chosen");
        host.tap("rb_search_rain");
        host.tap("rb_search_table");
        dump("rain table");
        host.tap("rb_search_trend");
        host.tap("tv_big");
        dump("big");
    }

    @Test
    public void rank() {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_rank");
        host.tap("pre");
        dump("rank pre");
        type("et_city_name", "恩施");
        dump("rank filtered");
        pick("sp_time", 3);
        dump("rank hour 3");
    }

    @Test
    public void mapSingle() {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_map");
        host.advance(3000);
        tapMarker("mv_autostation", 0);
        dump("dialog pre");
        host.tap("tv_element_pre");
        host.advance(2000);
        dump("pre24");
        host.back();
        host.tap("temp");
        host.advance(3000);
        tapMarker("mv_autostation", 0);
        dump("dialog temp");
        host.tap("tv_element_temp");
        host.advance(2000);
        dump("temp24");
        host.back();
        host.tap("wind");
        host.advance(3000);
        tapMarker("mv_autostation", 0);
        dump("dialog wind");
        host.tap("tv_element_wind");
        host.advance(2000);
        dump("wind24");
    }

    @Test
    public void mapAnyTime() {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_map");
        host.advance(3000);
        pick("sp_hour_tab", 1);
        host.advance(3000);
        dump("anytime");
        host.tap("any_temp_max");
        host.advance(3000);
        tapMarker("mv_autostation", 0);
        dump("anytime dialog");
        host.tap("tv_element_temp");
        host.advance(2000);
        dump("anytime series");
    }

    @Test
    public void realElementChart() {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_live");
        host.advance(3000);
        dump("live");
        System.out.println("markers " + map(host.find("real_map")).getMapScreenMarkers().size());
        tapMarker("real_map", 0);
        dump("live dialog");
        host.tap("citydetail_tv");
        host.advance(2000);
        dump("chart");
        System.out.println(host.idNames());
    }

    @Test
    public void radar() {
        open("ll_live", "ll_live_radar");
        host.tap("btn_play_radar");
        host.advance(3000);
        dump("radar playing");
        System.out.println("progress " + ((android.widget.SeekBar) host.find("seekBar_radar")).getProgress()+ " of " + ((android.widget.SeekBar) host.find("seekBar_radar")).getMax());
        host.advance(3000);
        dump("radar later");
        System.out.println("progress " + ((android.widget.SeekBar) host.find("seekBar_radar")).getProgress());
    }

    @Test
    public void farm() {
        open("ll_forecast", "ll_forecast_farm");
        dump("farm");
        pick("sp_name", 1);
        dump("farm 1");
    }

    @Test
    public void liveWeather() {
        FamilyCity city = new FamilyCity();
        city.setCityName("宜昌");
        city.setLat(30.69f);
        city.setLon(111.29f);
        Intent intent = new Intent(host.top(), LiveWeatherActivity.class);
        intent.putExtra("data", city);
        host.top().startActivity(intent);
        host.settleAndFollow();
        host.advance(2000);
        dump("liveWeather");
    }
}
