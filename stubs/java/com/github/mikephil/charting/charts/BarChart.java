// Stand-in for MPAndroidChart's charts.BarChart: draws each visible BarDataSet's entries as bars
// (bar width in x units from BarData) rising from zero, with their value texts on top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected void calcXChartRange() {
        float half = mData.getBarWidth() / 2f;
        mXChartMin = mData.getXMin() - half;
        mXChartMax = mData.getXMax() + half;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        float min = mAxisLeft.getAxisMinimum();
        float max = mAxisLeft.getAxisMaximum();
        float baseY = pixelY(Math.max(min, Math.min(max, 0f)));
        List<IBarDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IBarDataSet set = sets.get(i);
            if (!set.isVisible()) continue;
            IValueFormatter formatter = set.getValueFormatter();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = pixelX(e.getX() - half);
                float right = pixelX(e.getX() + half);
                float top = pixelY(e.getY());
                mBarPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(top, baseY), right, Math.max(top, baseY), mBarPaint);
                // Value texts are drawn for every entry inside the clip that drawChart sets.
                // MPAndroidChart draws them in a later pass outside the clip and skips them when
                // the chart holds more entries than its maximum visible count.
                if (set.isDrawValuesEnabled()) {
                    String text = formatter.getFormattedValue(e.getY(), e, i, mViewPortHandler);
                    if (text == null) continue;
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor());
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    float y = e.getY() >= 0 ? Math.min(top, baseY) - dp(4f) : Math.max(top, baseY) - mTextPaint.ascent() + dp(2f);
                    canvas.drawText(text, (left + right) / 2f, y, mTextPaint);
                }
            }
        }
    }
}
