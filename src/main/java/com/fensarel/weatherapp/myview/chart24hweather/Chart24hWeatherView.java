/*
 * Measures itself at 60 dp per data point plus padding, 180 dp high when the height is
 * unconstrained, and draws all columns in one pass. onDraw first scans the data for the
 * temperature range and the largest precipitation. It then draws, column by column, the mark band,
 * the rain bar, the point and value on the curve, the icon and the label, and finally strokes the
 * curve joined through every point. setData requests a new layout because the width depends on the
 * number of points; setScrollOffset only redraws to move the mark.
 */
package com.fensarel.weatherapp.myview.chart24hweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An hourly chart, one column per PerHourData: the temperature as a curve with its value, the
 * weather icon, the precipitation as a bar from the bottom, and the time label. The view is as
 * wide as its columns; an IndexHorizontalScrollView scrolls it and reports the offset, and the
 * column at the visible left edge is marked.
 */
public class Chart24hWeatherView extends View {

    /**
     * A private list filled by setData, so adding to or removing from the caller's list later does
     * not change the chart until setData is called again.
     */
    private final List<PerHourData> data = new ArrayList<>();
    /**
     * Decoded bitmaps keyed by resource id, kept for the life of the view.
     */
    private final Map<Integer, Bitmap> icons = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * Column width in px, fixed at 60 dp.
     */
    private final int itemWidth;
    private int scrollOffset;

    public Chart24hWeatherView(Context context) {
        this(context, null);
    }

    public Chart24hWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart24hWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        itemWidth = (int) (60 * density);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFFFFB300);
        pointPaint.setColor(0xFFFFB300);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        rainPaint.setColor(0x884FC3F7);
        markPaint.setColor(0x33FFFFFF);
    }

    public void setData(List<PerHourData> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        requestLayout();
        invalidate();
    }

    /** The horizontal scroll offset of the window that shows this view. */
    public void setScrollOffset(int offset) {
        scrollOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2, 24 hours gives 24 × 120 = 2880 px plus padding; a horizontal scroller
        // measures its child unbounded, so resolveSize keeps the full width there.
        int width = Math.max(data.size() * itemWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (180 * density) : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float labelHeight = 20 * density;
        float iconSize = 24 * density;
        float curveTop = top + 20 * density;
        // The curve band ends above the icon and label areas plus a 30 dp gap; rain bars grow from
        // the label area up to curveBottom.
        float curveBottom = bottom - labelHeight - iconSize - 30 * density;
        // The temperature maximum starts at -Double.MAX_VALUE, the lowest double, so any reading
        // replaces it; maxRain starts at 0, so negative amounts are never counted.
        double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, maxRain = 0;
        for (PerHourData d : data) {
            max = Math.max(max, d.getTemperature());
            min = Math.min(min, d.getTemperature());
            maxRain = Math.max(maxRain, d.getPrecipitation());
        }
        // When all temperatures are equal the range would be 0; using 1 avoids a division by zero
        // and puts every point at curveTop.
        double range = max - min == 0 ? 1 : max - min;
        // Finds the column at the visible left edge: offset 250 with 120 px columns and no padding
        // gives 2. The result is clamped to the data, so an offset beyond either end still marks
        // an existing column.
        int marked = Math.max(0, Math.min(data.size() - 1, (scrollOffset - getPaddingLeft()) / itemWidth));
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            PerHourData d = data.get(i);
            float left = getPaddingLeft() + i * itemWidth;
            float cx = left + itemWidth / 2f;
            if (i == marked) {
                canvas.drawRect(left, top, left + itemWidth, bottom, markPaint);
            }
            // Precipitation bar, scaled to the largest amount in the data.
            if (maxRain > 0 && d.getPrecipitation() > 0) {
                // Bar height is the point's share of maxRain: half the peak amount starts the bar
                // midway between curveBottom and the label area.
                float barTop = curveBottom + (float) ((1 - d.getPrecipitation() / maxRain) * (bottom - labelHeight - curveBottom));
                canvas.drawRect(new RectF(left + itemWidth * 0.3f, barTop, left + itemWidth * 0.7f, bottom - labelHeight), rainPaint);
            }
            // The hottest point maps to curveTop and the coldest to curveBottom; with temperatures
            // from 10 to 20, a 15° point sits midway.
            float y = curveTop + (float) ((max - d.getTemperature()) / range * (curveBottom - curveTop));
            if (i == 0) {
                path.moveTo(cx, y);
            } else {
                path.lineTo(cx, y);
            }
            canvas.drawCircle(cx, y, 3 * density, pointPaint);
            // Rounding the double gives a long, so 19.5 is shown as 20°.
            canvas.drawText(Math.round(d.getTemperature()) + "°", cx, y - 6 * density, textPaint);
            Bitmap icon = icon(d.getIconRes());
            if (icon != null) {
                float iconTop = bottom - labelHeight - iconSize - 4 * density;
                canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                        new RectF(cx - iconSize / 2, iconTop, cx + iconSize / 2, iconTop + iconSize), null);
            }
            canvas.drawText(d.getLabel() == null ? "" : d.getLabel(), cx, bottom - 5 * density, textPaint);
        }
        // The curve is stroked after the loop, so it lies over the bars, points, values and icons.
        canvas.drawPath(path, linePaint);
    }

    /** The weather icon, decoded once per resource. */
    private Bitmap icon(int resId) {
        // Resource id 0 means no icon and is never looked up.
        if (resId == 0) {
            return null;
        }
        // Testing containsKey rather than the value means a resource that decodes to null is still
        // cached and not decoded again on every draw.
        if (!icons.containsKey(resId)) {
            icons.put(resId, BitmapFactory.decodeResource(getResources(), resId));
        }
        return icons.get(resId);
    }
}
