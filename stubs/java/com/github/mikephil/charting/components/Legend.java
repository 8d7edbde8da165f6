// Stand-in for MPAndroidChart's components.Legend: the row of colour swatches and data set labels
// under the chart.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private final float mFormSize = 8f;

    public Legend() {
        mTextSize = 10f;
        mXOffset = 5f;
        mYOffset = 3f;
    }

    public float getFormSize() {
        return mFormSize;
    }
}
