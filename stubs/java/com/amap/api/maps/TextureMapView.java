// Stand-in for the AMap 3D map SDK's TextureMapView (the TextureView-backed variant) (not served here; the real one needs AMap's native renderer). A
// FrameLayout that shows nothing of its own: it owns one AMap (the state and listeners), passes taps to it as map,
// marker and multi-point clicks, and takes the lifecycle calls the code forwards.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final MapTouch touch = new MapTouch(this);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        MapTouch.restore(map, savedInstanceState);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        MapTouch.save(map, outState);
    }

    public void onDestroy() {
        map.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touch.onTouchEvent(map, event);
    }
}
