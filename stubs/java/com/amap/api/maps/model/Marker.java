// Stand-in for the AMap 3D map SDK's Marker (not served here): keeps its position, icon, anchor, title, the caller's
// object and its info-window state; remove() takes it off the map that added it.
package com.amap.api.maps.model;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable infoWindowChanged;
    private final LatLng position;
    private BitmapDescriptor icon;
    private final float anchorU, anchorV;
    private final String title;
    private final boolean infoWindowEnable;
    private Object object;
    private boolean infoWindowShown;
    private Animation animation;
    private Animation.AnimationListener animationListener;
    private boolean removed;

    /** Made by AMap.addMarker: owner is the map's marker list, infoWindowChanged redraws its info window. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable infoWindowChanged) {
        this.position = options.position;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.title = options.title;
        this.infoWindowEnable = options.infoWindowEnable;
        this.owner = owner;
        this.infoWindowChanged = infoWindowChanged;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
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

    public String getTitle() {
        return title;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void showInfoWindow() {
        if (!infoWindowEnable || removed) return;
        infoWindowShown = true;
        infoWindowChanged.run();
    }

    public void hideInfoWindow() {
        if (!infoWindowShown) return;
        infoWindowShown = false;
        infoWindowChanged.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.animationListener = listener;
    }

    /** Nothing is drawn: the listener hears start and end on the main thread. */
    public boolean startAnimation() {
        final Animation running = animation;
        final Animation.AnimationListener listener = animationListener;
        if (running == null) return false;
        if (listener != null) {
            // Both callbacks run in one posted task, so the end comes right after the start
            // whatever the animation's duration, unlike AMap, which reports the end once the
            // animation has played.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onAnimationStart();
                    listener.onAnimationEnd();
                }
            });
        }
        return true;
    }

    public void remove() {
        if (removed) return;
        removed = true;
        boolean hadWindow = infoWindowShown;
        infoWindowShown = false;
        owner.remove(this);
        if (hadWindow) infoWindowChanged.run();
    }
}
