// Stand-in for the AMap 3D map SDK's GroundOverlay (not served here): an image over a box that the code added and
// may replace or remove (nothing draws it).
package com.amap.api.maps.model;

import java.util.List;

public final class GroundOverlay {
    private final List<GroundOverlay> owner;
    private BitmapDescriptor image;

    public GroundOverlay(List<GroundOverlay> owner) {
        this.owner = owner;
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
