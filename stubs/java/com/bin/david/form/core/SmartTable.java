// Stand-in for SmartTable (com.bin.david.form.core.SmartTable, not served here): only RankFragment's
// configTable names it (no layout or code creates one), so it holds the zoom setting that it sets.
package com.bin.david.form.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SmartTable<T> extends View {
    private boolean zoom;
    private float maxZoom = 1f;
    private float minZoom = 1f;

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoom(boolean zoom, float maxZoom, float minZoom) {
        this.zoom = zoom;
        this.maxZoom = maxZoom;
        this.minZoom = minZoom;
    }
}
