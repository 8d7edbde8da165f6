// Stand-in for MPAndroidChart's charts.LineChart: draws each visible LineDataSet as a line (straight,
// stepped or smoothed by its mode), with circles, icons and value texts at its entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            drawLine(canvas, set);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            ILineDataSet set = sets.get(i);
            if (!set.isVisible() || set.getEntryCount() == 0) continue;
            drawPointsAndValues(canvas, set, i);
        }
    }

    private void drawLine(Canvas canvas, ILineDataSet set) {
        Path path = new Path();
        int n = set.getEntryCount();
        Entry first = set.getEntryForIndex(0);
        path.moveTo(pixelX(first.getX()), pixelY(first.getY()));
        for (int j = 1; j < n; j++) {
            Entry prev = set.getEntryForIndex(j - 1);
            Entry cur = set.getEntryForIndex(j);
            float px = pixelX(prev.getX()), py = pixelY(prev.getY());
            float cx = pixelX(cur.getX()), cy = pixelY(cur.getY());
            LineDataSet.Mode mode = set.getMode();
            if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(cx, py);
                path.lineTo(cx, cy);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER) {
                // control points follow the slope through the neighbours
                Entry before = set.getEntryForIndex(Math.max(0, j - 2));
                Entry after = set.getEntryForIndex(Math.min(n - 1, j + 1));
                float k = set.getCubicIntensity();
                float c1x = px + (cx - pixelX(before.getX())) * k;
                float c1y = py + (cy - pixelY(before.getY())) * k;
                float c2x = cx - (pixelX(after.getX()) - px) * k;
                float c2y = cy - (pixelY(after.getY()) - py) * k;
                path.cubicTo(c1x, c1y, c2x, c2y, cx, cy);
            } else if (mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (px + cx) / 2f;
                path.cubicTo(mid, py, mid, cy, cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        // Only the line's stroke is drawn; the library's renderer also fills the area under the
        // line when the data set has filled drawing enabled.
        mDataPaint.setStyle(Paint.Style.STROKE);
        mDataPaint.setStrokeWidth(dp(set.getLineWidth()));
        mDataPaint.setColor(set.getColor());
        canvas.drawPath(path, mDataPaint);
    }

    private void drawPointsAndValues(Canvas canvas, ILineDataSet set, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        MPPointF iconsOffset = set.getIconsOffset();
        float radius = dp(set.getCircleRadius());
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (!isInView(e.getX())) continue;
            float x = pixelX(e.getX());
            float y = pixelY(e.getY());
            if (set.isDrawCirclesEnabled()) {
                mDataPaint.setStyle(Paint.Style.FILL);
                mDataPaint.setColor(set.getCircleColor(j));
                canvas.drawCircle(x, y, radius, mDataPaint);
                if (set.isDrawCircleHoleEnabled() && radius > dp(1.5f)) {
                    mDataPaint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(x, y, radius / 2f, mDataPaint);
                }
            }
            Drawable icon = e.getIcon();
            if (icon != null && set.isDrawIconsEnabled()) {
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) dp(16);
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) dp(16);
                int ix = (int) (x + dp(iconsOffset.x));
                int iy = (int) (y + dp(iconsOffset.y));
                icon.setBounds(ix - w / 2, iy - h / 2, ix + w / 2, iy + h / 2);
                icon.draw(canvas);
            }
            if (set.isDrawValuesEnabled()) {
                String text = formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
                if (text == null) continue;
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                // With circles off, the lift here is a fixed 5 dp, while the library halves its
                // 1.75 × circle-radius lift. With circles on, both lift by 1.75 × the radius.
                float lift = set.isDrawCirclesEnabled() ? radius * 1.75f : dp(5f);
                canvas.drawText(text, x, y - lift, mTextPaint);
            }
        }
    }
}
