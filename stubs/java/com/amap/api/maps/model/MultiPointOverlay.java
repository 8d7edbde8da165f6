// Stand-in for the AMap 3D map SDK's MultiPointOverlay (not served here): keeps the points the code sets, all drawn
// with one icon.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class MultiPointOverlay {
    private final List<MultiPointOverlay> owner;
    private final BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private final List<MultiPointItem> items = new ArrayList<>();

    public MultiPointOverlay(MultiPointOverlayOptions options, List<MultiPointOverlay> owner) {
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.owner = owner;
    }

    /**
     * setItems only stores the points here and nothing draws them, unlike AMap, which renders each
     * point on the map with the shared icon.
     */
    public synchronized void setItems(List<MultiPointItem> list) {
        items.clear();
        if (list != null) items.addAll(list);
    }

    public synchronized List<MultiPointItem> getItems() {
        return new ArrayList<>(items);
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void remove() {
        owner.remove(this);
    }

    public synchronized void destroy() {
        remove();
        items.clear();
    }
}
