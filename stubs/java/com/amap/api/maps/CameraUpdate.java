// Stand-in for the AMap 3D map SDK's CameraUpdate (not served here): a camera change, applied by AMap.moveCamera
// and animateCamera against the map's size.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int ZOOM_TO = 0, NEW_LATLNG = 1, NEW_BOUNDS = 2;
    private final int type;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(int type, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.type = type;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        switch (type) {
            case ZOOM_TO:
                return new CameraPosition(from.target, MapMath.clampZoom(zoom), from.tilt, from.bearing);
            case NEW_LATLNG:
                return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
            default: {
                // Fit the box into the view less the padding on each side, centred on the box.
                double xw = MapMath.x(bounds.southwest.longitude, 1), xe = MapMath.x(bounds.northeast.longitude, 1);
                double yn = MapMath.y(bounds.northeast.latitude, 1), ys = MapMath.y(bounds.southwest.latitude, 1);
                double w = Math.max(1, width - 2 * padding), h = Math.max(1, height - 2 * padding);
                double zx = (xe - xw) > 0 ? Math.log(w / (256 * (xe - xw))) / Math.log(2) : MapMath.MAX_ZOOM;
                double zy = (ys - yn) > 0 ? Math.log(h / (256 * (ys - yn))) / Math.log(2) : MapMath.MAX_ZOOM;
                LatLng centre = MapMath.latLng((xw + xe) / 2, (yn + ys) / 2, 1);
                return new CameraPosition(centre, MapMath.clampZoom((float) Math.min(zx, zy)), from.tilt, from.bearing);
            }
        }
    }
}
