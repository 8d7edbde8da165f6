// Stand-in for MPAndroidChart's components.YAxis: a vertical axis (left or right); without a fixed
// minimum or maximum it spans the data plus 10% above and below.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public YAxis() {
        mYOffset = 0f;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) range = Math.abs(dataMax) == 0f ? 1f : Math.abs(dataMax);
        super.calculate(dataMin - range / 10f, dataMax + range / 10f);
    }
}
