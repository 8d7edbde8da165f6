package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The start the service screens share: the app from its launcher intent to the home screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceScreens {
    protected Host host;

    @Before
    public void startApp() throws Exception {
        // the phone's clock is on Beijing time, as the server's data are
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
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

    /** Opens a home-screen panel ("ll_forecast") and taps one of its entries; the screen it opens. */
    protected Activity open(String panel, String entry) {
        host.tap(panel);
        host.tap(entry);
        host.advance(3000);
        host.events();
        return host.top();
    }

    /** The texts of the shown text views with this id name, topmost window first. */
    protected List<String> shown(String id) {
        List<String> out = new ArrayList<>();
        List<View> ws = host.windows();
        for (int w = ws.size() - 1; w >= 0; w--) {
            for (View v : AppTestSupport.findViewsByIdName(ws.get(w), id, true)) {
                if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** A tap on the first shown view whose text is this (buttons without an id). */
    protected void tapText(String text) {
        List<View> ws = host.windows();
        for (int w = ws.size() - 1; w >= 0; w--) {
            View v = withText(ws.get(w), text);
            if (v != null) {
                AppTestSupport.tap(v);
                host.settleAndFollow();
                return;
            }
        }
        throw new AssertionError("no '" + text + "' on screen:\n" + texts());
    }

    private static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** A finger's tap on a map view at the screen point of a place (a marker there, or the map itself). */
    protected void tapMap(View mapView, AMap map, LatLng at) {
        Point p = map.getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        host.settleAndFollow();
    }

    protected String texts() {
        return String.join("\n", host.screenTexts());
    }
}
