// Stand-in for the AMap 3D map SDK's Projection (not served here): screen pixels <-> lat/lng for the current camera
// and map size, and the visible region.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    /**
     * This stub ignores the camera's tilt and bearing, unlike AMap, whose projection follows the
     * rotated or tilted view that is drawn.
     */
    public Point toScreenLocation(LatLng latLng) {
        CameraPosition c = map.getCameraPosition();
        double world = MapMath.worldSize(c.zoom);
        double dx = MapMath.x(latLng.longitude, world) - MapMath.x(c.target.longitude, world);
        double dy = MapMath.y(latLng.latitude, world) - MapMath.y(c.target.latitude, world);
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition c = map.getCameraPosition();
        double world = MapMath.worldSize(c.zoom);
        double x = MapMath.x(c.target.longitude, world) + point.x - map.width() / 2.0;
        double y = MapMath.y(c.target.latitude, world) + point.y - map.height() / 2.0;
        return MapMath.latLng(x, y, world);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nw = fromScreenLocation(new Point(0, 0));
        LatLng se = fromScreenLocation(new Point(map.width(), map.height()));
        return new VisibleRegion(new LatLngBounds(new LatLng(se.latitude, nw.longitude), new LatLng(nw.latitude, se.longitude)));
    }
}
