/*
 * Draws a fixed-size, horizontally laid out line chart of short-term rainfall. setData stores the
 * list, derives a rounded scale maximum and two tick labels, then invalidates. onDraw paints the
 * frame lines and the left scale, then for each point a vertical divider, value text, time text, a
 * curved segment from the previous point and a dot. Every y position maps a value v into the plot
 * area above the bottom text band as plotHeight*(rain_max-v)/rain_max, so 0 lands on the bottom
 * line and rain_max on the top one.
 */
package com.fensarel.weatherapp.myview.chartshortrain;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.DisplayUtil;

import java.util.List;

/**
 * 图表
 */
public class ShortTimeRainView extends View {
    //实际数据
    private List<ShortRainModel> mList;
    //降雨量刻度最大值
    private int rain_max;
    /**
     * Scale labels for one third and two thirds of rain_max, set by setData and drawn by
     * drawLeftValue.
     */
    private double lable1;
    private double lable2;
    private int mWidth, mHeight;//宽高
    /**
     * Pixel layout: columns are item_width apart starting at left_width, and the bottom band of
     * bottomTextHeight holds the time labels, so the plot height is 500 - 60 = 440.
     */
    private static final int item_width = 140;
    /**
     * The width is sized for 24 columns whatever the list length.
     */
    private static final int item_number = 24;
    private static final int topAreaHeight = 0;
    private static final int bottomTextHeight = 60;
    private static final int left_width = 160;
    private static final int right_width = 100;
    private int rainAreaColor;

    public ShortTimeRainView(Context context) {
        this(context, null);
    }

    public ShortTimeRainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShortTimeRainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //绘制底部的那条横线
    private void drawBottomLine(Canvas canvas) {
        canvas.drawLine(0, mHeight - bottomTextHeight, mWidth, mHeight - bottomTextHeight, paint2);
    }

    //底部文本
    private void drawBottomValue(Canvas canvas, int index, String str) {
        int baseWidth = left_width + index * item_width;
        Paint.FontMetricsInt fontMetrics = paint7.getFontMetricsInt();
        // A 140 px wide cell centred on the column and spanning the bottom band; the baseline
        // formula centres the text vertically from the font metrics, whose top is negative.
        Rect rect = new Rect(baseWidth - 70, mHeight - bottomTextHeight, baseWidth + 70, mHeight);
        int baseline = (rect.top + rect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
        paint7.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, rect.centerX(), baseline, paint7);
    }

    //分割线
    private void drawDivisionLine(Canvas canvas) {
        for (int i = 0; i < mList.size(); i++) {
            ShortRainModel windModel = mList.get(i);
            // pre5min must parse as a double, or Double.parseDouble throws NumberFormatException.
            double windPow = Double.parseDouble(windModel.getPre5min());
            //起点
            int startX = left_width + (i) * item_width;
            // Example: with rain_max 3 and a value of 1.5, y = 440*(3-1.5)/3 = 220, halfway up the
            // plot.
            int startY = (int) ((double) (mHeight + topAreaHeight - bottomTextHeight) * (rain_max - windPow) / rain_max + topAreaHeight);
            canvas.drawLine(startX, topAreaHeight, startX, mHeight - bottomTextHeight, paint4);
            drawLineValue(canvas, i, windPow);
            // bottomDate
            drawBottomValue(canvas, i, windModel.getDtstr().substring(11, 16));
            // The first point has no predecessor, so segments start from the second point.
            if (i != 0) {
                Path tPath = new Path();
                ShortRainModel oldWindModel = mList.get(i - 1);
                double oldWindPow = Double.parseDouble(oldWindModel.getPre5min());
                int oldStartX = left_width + (i - 1) * item_width;
                int oldStart_Y = (int) ((double) (mHeight - topAreaHeight - bottomTextHeight) * (rain_max - oldWindPow) / rain_max + topAreaHeight);
                tPath.moveTo(oldStartX, oldStart_Y);
                // Both control points sit on the segment midpoint, shifted 7 px up and down in an
                // order that alternates with the index parity, so successive segments bow slightly
                // in opposite directions.
                if (i % 2 == 0) {
                    int x = (oldStartX + startX) / 2;
                    int y = (oldStart_Y + startY) / 2;
                    tPath.cubicTo(x, y - 7, x, y + 7, startX, startY);
                } else {
                    int x = (oldStartX + startX) / 2;
                    int y = (oldStart_Y + startY) / 2;
                    tPath.cubicTo(x, y + 7, x, y - 7, startX, startY);
                }
                canvas.drawPath(tPath, paint10);
            }

            // Drawn after the segment so the round dot covers the curve's end.
            canvas.drawPoint(startX, startY, paint5);
        }
    }

    //左边的刻度值
    private void drawLeftValue(Canvas canvas) {
        int height = mHeight + topAreaHeight - bottomTextHeight;
        Paint.FontMetricsInt fontMetrics = paint3.getFontMetricsInt();

        // Ticks sit at one third and two thirds of the plot height; the upper one (height1) maps
        // to 2*rain_max/3, which is why lable2 is drawn there.
        int height1 = height / 3;
        // The label box is 60 px tall, centred on the tick, and spans the left margin from x 10 to
        // 150.
        Rect rect1 = new Rect(10, height1 - 30 + topAreaHeight, left_width - 10, height1 + 30 + topAreaHeight);
        int baseline1 = (rect1.top + rect1.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
        paint3.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("" + lable2, rect1.centerX(), baseline1, paint3);

        int height2 = height * 2 / 3;
        Rect rect2 = new Rect(10, height2 - 30 + topAreaHeight, left_width - 10, height2 + 30 + topAreaHeight);
        int baseline2 = (rect2.top + rect2.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
        canvas.drawText("" + lable1, rect2.centerX(), baseline2, paint3);

        // Short 10 px ticks at the right edge of the left margin.
        canvas.drawLine(left_width - 10, height1 + topAreaHeight, left_width, height1 + topAreaHeight, paint4);
        canvas.drawLine(left_width - 10, height2 + topAreaHeight, left_width, height2 + topAreaHeight, paint4);
    }

    private void drawLineValue(Canvas canvas, int index, double windPow) {
        int positionX = left_width + (index) * item_width;
        int positionY = (int) ((double) (mHeight + topAreaHeight - bottomTextHeight) * (rain_max - windPow) / rain_max + topAreaHeight);

        Paint.FontMetricsInt fontMetrics = paint8.getFontMetricsInt();
        // The box sits 60 px above the point and is one column wide; right-aligning the text at
        // its centre makes the text end 70 px right of the point.
        Rect rect = new Rect(positionX, positionY - bottomTextHeight, positionX + item_width, positionY);
        int baseline = (rect.top + rect.bottom - fontMetrics.top - fontMetrics.bottom) / 2;
        paint8.setTextAlign(Paint.Align.RIGHT);
        // Uses Double's string form, so whole values show as, for example, 2.0.
        String s = windPow + "";
        canvas.drawText(s, rect.centerX(), baseline, paint8);
    }

    private void drawTopLine(Canvas canvas) {
        canvas.drawLine(0, topAreaHeight, mWidth, topAreaHeight, paint1);
    }

    private void init() {
        // 140*24 + 160 + 100 = 3620 px wide and 500 px tall.
        mWidth = (item_width * item_number + left_width + right_width);
        mHeight = 500;

        paint1 = new Paint();
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setColor(new Color().WHITE);
        paint1.setAntiAlias(true);
        paint1.setStrokeWidth(3);

        paint2 = new Paint();
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setColor(new Color().WHITE);
        paint2.setAntiAlias(true);
        paint2.setStrokeWidth(2);

        paint3 = new Paint();
        paint3.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        paint3.setColor(new Color().WHITE);
        paint3.setAntiAlias(true);

        paint4 = new Paint();
        paint4.setStrokeWidth(2);
        paint4.setColor(new Color().WHITE);
        paint4.setAntiAlias(true);
        paint4.setStyle(Paint.Style.STROKE);

        paint5 = new Paint();
        paint5.setStrokeWidth(10);
        paint5.setColor(new Color().WHITE);
        paint5.setStrokeCap(Paint.Cap.ROUND);
        paint5.setAntiAlias(true);

        paint6 = new Paint();
        paint6.setStrokeWidth(2);
        paint6.setStyle(Paint.Style.STROKE);
        paint6.setColor(new Color().YELLOW);
        paint6.setAntiAlias(true);

        paint7 = new Paint();
        paint7.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        paint7.setColor(new Color().WHITE);
        paint7.setAntiAlias(true);

        paint8 = new Paint();
        paint8.setTextSize(DisplayUtil.dip2px(getContext(), 12));
        paint8.setColor(new Color().WHITE);
        paint8.setAntiAlias(true);

        paint9 = new Paint();
        paint9.setStyle(Paint.Style.FILL);
        // Uses the colour from setRainAreaColor when it is non-zero, and otherwise the
        // rainstrength_bg resource.
        if (rainAreaColor != 0) {
            paint9.setColor(rainAreaColor);
        } else {
            paint9.setColor(getResources().getColor(R.color.rainstrength_bg));
        }
        // Alpha 80 of 255 makes the fill translucent.
        paint9.setAlpha(80);
        paint9.setAntiAlias(true);

        paint10 = new Paint();
        paint10.setStrokeWidth(2);
        paint10.setStyle(Paint.Style.STROKE);
        paint10.setColor(new Color().WHITE);
        paint10.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d("onDraw", System.currentTimeMillis() + "mm");
        // Nothing is drawn until setData supplies a list.
        if (mList == null) return;
        drawBottomLine(canvas);
        drawTopLine(canvas);
        drawLeftValue(canvas);
        drawDivisionLine(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.d("onLayout", System.currentTimeMillis() + "mm");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and reports the fixed size computed in init.
        setMeasuredDimension(mWidth, mHeight);
        Log.d("onMeasure", System.currentTimeMillis() + "mm");
    }

    Paint paint1;//预报 顶部横线
    Paint paint2;//底部横线
    Paint paint3;//左侧刻度文字
    Paint paint4;//分割竖线
    Paint paint5;//节点圆形
    Paint paint6;//节点文本
    Paint paint7;//底部时间
    Paint paint8;//节点的文字
    Paint paint9;//背景
    Paint paint10;//节点连线


    //填充数据
    public void setData(List<ShortRainModel> mList) {
        // mList must be non-null, and every pre5min is parsed here too, so an unparseable string
        // fails in this call.
        this.mList = mList;
        //找出最大值，再取整
        Double dd = -1d;
        for (int i = 0; i < mList.size(); i++) {
            double tempWind = Double.parseDouble(mList.get(i).getPre5min());
            if (tempWind > dd) dd = tempWind;
        }
        // Maxima up to 1 use a fixed 0 to 3 scale with labels 1 and 2.
        if (dd <= 1) {
            rain_max = 3;
            lable1 = 1;
            lable2 = 2;
        } else {
            // One above the integer part of the maximum, so rain_max exceeds every value and is at
            // least 2. For example, a maximum of 4.2 gives 5, with labels round(50/3.0)=17 → 1.7
            // and round(100/3.0)=33 → 3.3.
            rain_max = dd.intValue() + 1;
            // Labels are the thirds of the scale to one decimal, matching the tick positions.
            lable1 = Math.round(rain_max * 10 / 3.0) / 10.0;
            lable2 = Math.round(rain_max * 20 / 3.0) / 10.0;
        }

        // Triggers a redraw only; requestLayout is not called, and the size does not depend on the
        // data anyway.
        invalidate();
    }

    /**
     * Stored for init, which chooses paint9's fill colour from it.
     */
    public void setRainAreaColor(int rainAreaColor) {
        this.rainAreaColor = rainAreaColor;
    }
}
