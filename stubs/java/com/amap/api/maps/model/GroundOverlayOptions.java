// Stand-in for the AMap 3D map SDK's GroundOverlayOptions (not served here): an image laid over a lat/lng box.
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    LatLngBounds bounds;
    float transparency;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        this.transparency = transparency;
        return this;
    }
}
