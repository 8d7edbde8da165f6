// Stand-in for the AMap 3D map SDK's marker Animation (not served here): nothing is drawn, so an animation only
// reports its start and end to its listener.
package com.amap.api.maps.model.animation;

public abstract class Animation {
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }
}
