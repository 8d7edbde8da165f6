// Stand-in for the AMap 3D map SDK's GroundOverlay (not served here): keeps its box, image and transparency.
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> owner;
    private final LatLngBounds bounds;
    private BitmapDescriptor image;
    private final float transparency;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        this.bounds = options.bounds;
        this.image = options.image;
        this.transparency = options.transparency;
        this.owner = owner;
    }

    public LatLngBounds getBounds() {
        return bounds;
    }

    public float getTransparency() {
        return transparency;
    }

    public BitmapDescriptor getImage() {
        return image;
    }

    public void setImage(BitmapDescriptor image) {
        this.image = image;
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
        image = null;
    }
}
