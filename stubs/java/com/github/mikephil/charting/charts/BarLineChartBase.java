// Stand-in for MPAndroidChart's charts.BarLineChartBase: a chart with an x axis and two y axes. It
// works out the axis ranges (fixed ones or the data's), the part of x in view (at most the visible
// range, scrolled by moveViewToX or by dragging), and draws grid, axis lines, labels and legend; a
// tap highlights the nearest entry and shows the marker there.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends BarLineScatterCandleBubbleData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected int mGridBackgroundColor = Color.rgb(240, 240, 240);
    protected float mBorderWidth = 1f;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;
    protected float mVisibleXRangeMinimum = 0f;
    /** The left edge of the view, in x units; the range in view starts here. */
    protected float mViewXMin = Float.NaN;
    protected float mXChartMin;
    protected float mXChartMax;

    protected final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;
    private float mDownViewXMin;
    private boolean mDragging;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Only stored: this stub has no zoom gestures, unlike MPAndroidChart, where these flags
     * control pinch and double-tap zooming on each axis.
     */
    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    /**
     * Only stored; nothing here fills the grid background, while MPAndroidChart paints the content
     * area with this colour when grid background drawing is turned on.
     */
    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    /** At most this many x units are in view at once. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Zooming in stops at this many x units (the view never zooms in by itself). */
    public void setVisibleXRangeMinimum(float minXRange) {
        mVisibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Scrolls so that the view starts at this x (as far as the data reaches). */
    public void moveViewToX(float xValue) {
        mViewXMin = xValue;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        mViewXMin = Float.NaN;
    }

    /** The data's x extremes, widened by the chart type (bars need room for their width). */
    protected void calcXChartRange() {
        mXChartMin = mData.getXMin();
        mXChartMax = mData.getXMax();
    }

    protected float visibleRange() {
        float full = mXChartMax - mXChartMin;
        if (full <= 0f) full = 1f;
        return Math.min(full, mVisibleXRangeMaximum);
    }

    protected void calcRanges() {
        if (mData == null) return;
        mData.calcMinMax();
        calcXChartRange();
        float yMin = Float.MAX_VALUE;
        float yMax = -Float.MAX_VALUE;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
        if (yMin > yMax) {
            yMin = 0f;
            yMax = 1f;
        }
        // Both y axes get one shared range over all data sets, and pixelY maps every value with
        // the left axis; MPAndroidChart gives each axis the range of the data sets that depend on
        // it.
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
        mXAxis.calculate(mXChartMin, mXChartMax);
        float range = visibleRange();
        if (Float.isNaN(mViewXMin)) mViewXMin = mXChartMin;
        mViewXMin = Math.max(mXChartMin, Math.min(mViewXMin, mXChartMax - range));
        if (mXChartMax - mXChartMin <= 0f) mViewXMin = mXChartMin - 0.5f;
    }

    public float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mViewXMin) / visibleRange() * c.width();
    }

    public float pixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        float min = mAxisLeft.getAxisMinimum();
        float max = mAxisLeft.getAxisMaximum();
        return c.bottom - (y - min) / (max - min) * c.height();
    }

    /** Evenly spaced "nice" label values between min and max. */
    protected static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = Math.abs(max - min);
        if (count <= 0 || range <= 0f || Float.isInfinite(range)) return new float[0];
        double interval = niceStep(range / count);
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) interval = axis.getGranularity();
        double first = Math.ceil(min / interval) * interval;
        List<Float> list = new ArrayList<>();
        for (double v = first; v <= max + interval * 1e-6 && list.size() < 200; v += interval) {
            list.add((float) (Math.abs(v) < interval * 1e-6 ? 0.0 : v));
        }
        float[] values = new float[list.size()];
        for (int i = 0; i < values.length; i++) values[i] = list.get(i);
        return values;
    }

    /** The smallest of 1, 2, 5 times a power of ten that is not below raw. */
    protected static double niceStep(double raw) {
        // Steps here are always 1, 2 or 5 times a power of ten, rounded up. MPAndroidChart rounds
        // the raw step to one significant digit and turns only digits above 5 into 10, so a raw
        // step of 2.7 gives 3 there and 5 here.
        if (raw <= 0) return 1;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    private float maxLabelWidth(YAxis axis, float[] values, IAxisValueFormatter f) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float w = 0f;
        for (float v : values) w = Math.max(w, mTextPaint.measureText(f.getFormattedValue(v, axis)));
        return w;
    }

    private static float interval(float[] values) {
        return values.length > 1 ? values[1] - values[0] : 1f;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcRanges();
        float[] leftValues = axisValues(mAxisLeft, mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisMaximum());
        float[] rightValues = axisValues(mAxisRight, mAxisRight.getAxisMinimum(), mAxisRight.getAxisMaximum());
        IAxisValueFormatter leftFormatter = mAxisLeft.getValueFormatter(interval(leftValues));
        IAxisValueFormatter rightFormatter = mAxisRight.getValueFormatter(interval(rightValues));

        float offLeft = dp(5f);
        float offRight = dp(5f);
        float offTop = dp(5f);
        float offBottom = dp(mExtraBottomOffset) + dp(5f);
        if (mAxisLeft.isEnabled()) {
            offLeft += maxLabelWidth(mAxisLeft, leftValues, leftFormatter) + dp(mAxisLeft.getXOffset()) * 2;
        }
        if (mAxisRight.isEnabled()) {
            offRight += maxLabelWidth(mAxisRight, rightValues, rightFormatter) + dp(mAxisRight.getXOffset()) * 2;
        }
        if (mAxisLeft.isEnabled()) {
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            offTop += mTextPaint.getFontSpacing() / 2f;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mTextPaint.getFontSpacing() + dp(mXAxis.getYOffset());
        boolean xBottom = mXAxis.getPosition() != XAxis.XAxisPosition.TOP
                && mXAxis.getPosition() != XAxis.XAxisPosition.TOP_INSIDE;
        boolean xTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isEnabled()) {
            if (xBottom) offBottom += xLabelHeight;
            if (xTop) offTop += xLabelHeight;
        }
        float legendHeight = 0f;
        if (mLegend.isEnabled()) {
            mTextPaint.setTextSize(dp(mLegend.getTextSize()));
            legendHeight = mTextPaint.getFontSpacing() + dp(mLegend.getYOffset()) * 2;
            offBottom += legendHeight;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        mViewPortHandler.restrainViewPort(offLeft, offTop, offRight, offBottom);
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0 || c.height() <= 0) return;

        // grid lines
        mLinePaint.setStyle(Paint.Style.STROKE);
        float[] xValues = axisValues(mXAxis, mViewXMin, mViewXMin + visibleRange());
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLine(mXAxis.getGridColor(), mXAxis);
            for (float x : xValues) {
                float px = pixelX(x);
                drawLine(canvas, px, c.top, px, c.bottom);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
            setLine(mAxisLeft.getGridColor(), mAxisLeft);
            for (float y : leftValues) {
                float py = pixelY(y);
                drawLine(canvas, c.left, py, c.right, py);
            }
        }
        mLinePaint.setPathEffect(null);

        // data, clipped to the content area
        int save = canvas.save();
        canvas.clipRect(c.left - dp(1), c.top - dp(20), c.right + dp(1), c.bottom);
        drawData(canvas);
        canvas.restoreToCount(save);
        drawValues(canvas);

        // axis lines
        mLinePaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mXAxis.getAxisLineColor());
            if (xBottom) canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mLinePaint);
            if (xTop) canvas.drawLine(c.left, c.top, c.right, c.top, mLinePaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mLinePaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(c.right, c.top, c.right, c.bottom, mLinePaint);
        }

        // labels
        if (mAxisLeft.isEnabled()) {
            drawYLabels(canvas, mAxisLeft, leftValues, leftFormatter, c.left - dp(mAxisLeft.getXOffset()), Paint.Align.RIGHT);
        }
        if (mAxisRight.isEnabled()) {
            drawYLabels(canvas, mAxisRight, rightValues, rightFormatter, c.right + dp(mAxisRight.getXOffset()), Paint.Align.LEFT);
        }
        if (mXAxis.isEnabled()) {
            IAxisValueFormatter xFormatter = mXAxis.getValueFormatter(interval(xValues));
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (float x : xValues) {
                String label = xFormatter.getFormattedValue(x, mXAxis);
                if (label == null) continue;
                float px = pixelX(x);
                if (xBottom) canvas.drawText(label, px, c.bottom + dp(mXAxis.getYOffset()) - mTextPaint.ascent(), mTextPaint);
                if (xTop) canvas.drawText(label, px, c.top - dp(mXAxis.getYOffset()) - mTextPaint.descent(), mTextPaint);
            }
        }
        if (mLegend.isEnabled()) drawLegend(canvas, getHeight() - dp(mExtraBottomOffset) - legendHeight);
        if (mHighlight != null) mHighlight.setDraw(pixelX(mHighlight.getX()), pixelY(mHighlight.getY()));
    }

    private void setLine(int color, AxisBase axis) {
        mLinePaint.setColor(color);
        mLinePaint.setStrokeWidth(dp(1f) / 2f);
        mLinePaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2) {
        Path p = new Path();
        p.moveTo(x1, y1);
        p.lineTo(x2, y2);
        canvas.drawPath(p, mLinePaint);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] values, IAxisValueFormatter f, float x, Paint.Align align) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(align);
        float half = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
        for (float y : values) {
            String label = f.getFormattedValue(y, axis);
            if (label != null) canvas.drawText(label, x, pixelY(y) - half, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas, float top) {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = dp(mLegend.getFormSize());
        float x = mViewPortHandler.contentLeft();
        float baseline = top + dp(mLegend.getYOffset()) - mTextPaint.ascent();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            String label = set.getLabel();
            if (label == null) continue;
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(set.getColor());
            float formTop = baseline + (mTextPaint.ascent() + mTextPaint.descent()) / 2f - form / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, mFillPaint);
            x += form + dp(5f);
            canvas.drawText(label, x, baseline, mTextPaint);
            x += mTextPaint.measureText(label) + dp(mLegend.getXOffset()) * 2;
        }
    }

    /** The data sets' marks, inside the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Marks drawn over the content area's edge (points, icons, value texts of entries in view). */
    protected void drawValues(Canvas canvas) {
    }

    /** Whether x is within the part of the x range in view. */
    protected boolean isInView(float x) {
        float tolerance = visibleRange() * 1e-3f;
        return x >= mViewXMin - tolerance && x <= mViewXMin + visibleRange() + tolerance;
    }

    /** The entry nearest in x to a tap, among the visible data sets. */
    protected Highlight highlightAt(float px, float py) {
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            IDataSet<? extends Entry> set = sets.get(i);
            if (!set.isVisible() || !set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float ex = pixelX(e.getX());
                float ey = pixelY(e.getY());
                // The entry with the smallest weighted pixel distance wins, where x counts four
                // times as much as y, and there is no distance limit. MPAndroidChart first takes
                // the closest x and ignores taps beyond its maximum highlight distance.
                float dist = Math.abs(ex - px) * 4 + Math.abs(ey - py);
                if (dist < bestDist) {
                    bestDist = dist;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDraw(ex, ey);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownViewXMin = mViewXMin;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // Only horizontal dragging is rebuilt, and the view stops when the finger lifts;
                // MPAndroidChart keeps the chart moving after a fling unless drag deceleration is
                // turned off.
                if (mDragging || Math.abs(dx) > dp(8)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float perPixel = visibleRange() / Math.max(1f, mViewPortHandler.contentWidth());
                    mViewXMin = mDownViewXMin - dx * perPixel;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    calcRanges();
                    Highlight h = highlightAt(event.getX(), event.getY());
                    boolean same = h != null && mHighlight != null && h.getX() == mHighlight.getX()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex();
                    mHighlight = same ? null : h;
                    invalidate();
                    performClick();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
