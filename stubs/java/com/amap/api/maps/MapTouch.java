// Part of the AMap 3D map stand-in (not an SDK class): shared by MapView and TextureMapView -- turns a tap into a
// map tap and keeps the camera across onSaveInstanceState / onCreate.
package com.amap.api.maps;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

final class MapTouch {
    private static final String KEY = "com.amap.api.maps.camera";
    private final ViewGroup view;
    private float downX, downY;

    MapTouch(ViewGroup view) {
        this.view = view;
    }

    /**
     * Only a touch that lifts within the touch slop of where it went down reaches the map as a
     * tap; drags and pinches move nothing here, unlike AMap's MapView, which pans and zooms on
     * them.
     */
    boolean onTouchEvent(AMap map, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    map.onTap(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    static void save(AMap map, Bundle out) {
        if (out == null) return;
        CameraPosition c = map.getCameraPosition();
        out.putDoubleArray(KEY, new double[]{c.target.latitude, c.target.longitude, c.zoom});
    }

    static void restore(AMap map, Bundle in) {
        double[] c = in == null ? null : in.getDoubleArray(KEY);
        if (c == null) return;
        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(c[0], c[1])));
        map.moveCamera(CameraUpdateFactory.zoomTo((float) c[2]));
    }
}
