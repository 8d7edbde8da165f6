// Part of the AMap 3D map stand-in (not an SDK class): Web-Mercator maths for 256-pixel tiles, used by the camera and
// the projection.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

final class MapMath {
    static final float MIN_ZOOM = 3f, MAX_ZOOM = 20f;

    private MapMath() {
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static double x(double lng, double world) {
        return (lng + 180.0) / 360.0 * world;
    }

    static double y(double lat, double world) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * world;
    }

    static LatLng latLng(double x, double y, double world) {
        double lng = x / world * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * y / world;
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lng);
    }
}
