/*
 * Draws a horizontally laid-out multi-day forecast chart, one fixed-width column per day, and
 * reports which column the user taps. setData stores the list and triggers a new measure and
 * redraw. onMeasure sizes the view from the item count and fixed dimensions, and onDraw walks the
 * list top to bottom per column: labels, day icon, a temperature band with max/min points, then
 * night icon and wind text. The temperature points are joined into two smooth curves, dashed for
 * past days and solid from today onward. onTouchEvent maps a release x position back to a column
 * index for the listener.
 */
package com.fensarel.weatherapp.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.bean.forecast.Wind;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.util.WeatherUtils;

import java.util.ArrayList;

/**
 * All layout sizes are computed once in init, so every constructor must call it before the view is
 * measured or drawn.
 */
public class WeatherView extends View {

    private Paint borderPaint;
    private Paint focusPaint;
    private Paint dividePaint;
    private Paint textPaint;
    private Paint bitmapPaint;
    private Paint maxCirclePaint;
    private Paint minCirclePaint;
    private Paint pastMaxTempLinePaint;
    private Paint pastMinTempLinePaint;
    private Paint futureMaxTempLinePaint;
    private Paint futureMinTempLinePaint;

    private int marginTop;
    private float textSize;
    /**
     * Height of one text row in pixels; each label is vertically centred inside a row of this
     * height.
     */
    private int textHeight;
    private int iconSize;
    private int itemWidth;
    /**
     * Pixel height of the band that holds the temperature points and curves between the day and
     * night icons.
     */
    private int curveHeight;
    private ArrayList<ForecastDayWeather> dataList;
    /**
     * Index of the last tapped column, or -1 before any valid tap.
     */
    private int selectedItem = -1;
    private OnItemClickListener onItemClickListener;

    public WeatherView(Context context) {
        super(context);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeatherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Scales the whole bitmap into a bitmapWidth x bitmapHeight rectangle centred inside the width
     * x height box at (left, top). The offsets use integer division before widening to float: a
     * 216-wide box and a 75-wide icon give an offset of 141 / 2 = 70, not 70.5.
     */
    private void drawCenterBitmap(Canvas canvas, Bitmap bitmap, Paint paint, float left, float top,
                                  int bitmapWidth, int bitmapHeight,
                                  int width, int height) {
        float offsetX = (width - bitmapWidth) / 2;
        float offsetY = (height - bitmapHeight) / 2;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(left + offsetX, top + offsetY, left + offsetX + bitmapWidth, top + offsetY + bitmapHeight);
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    /**
     * Centres text horizontally by its measured width and vertically by its font metrics rather
     * than by the nominal text size.
     */
    private void drawCenterText(Canvas canvas, String content, int left, float top, int width, float height, Paint paint) {
        // 绘制中心位置文字
        float textWidth = paint.measureText(content);
        int x = (int) (left + (width - textWidth) / 2);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.descent - fm.ascent;
        // ascent is negative, so subtracting it moves from the top of the centred glyph box down
        // to the baseline that drawText expects.
        float y = top + ((height - fontHeight) / 2 - fm.ascent);
        canvas.drawText(content, x, y, paint);
    }

    private void init() {
        // Each day column is a fifth of the screen width, so five days fill the screen; on a 1080
        // px screen itemWidth is 216.
        itemWidth = DisplayUtil.getScreenWidth(getContext()) / 5;
        marginTop = DisplayUtil.dip2px(getContext(), 10f);
        curveHeight = DisplayUtil.dip2px(getContext(), 100f);
        textSize = DisplayUtil.dip2px(getContext(), 16f);
        textHeight = DisplayUtil.dip2px(getContext(), 25f);
        iconSize = DisplayUtil.dip2px(getContext(), 25f);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(getResources().getColor(R.color.linecolor));
        borderPaint.setAntiAlias(true);

        focusPaint = new Paint();
        focusPaint.setStyle(Paint.Style.FILL);
        focusPaint.setColor(Color.argb(100, 0, 0, 0));
        focusPaint.setAntiAlias(true);

        dividePaint = new Paint();
        dividePaint.setStyle(Paint.Style.STROKE);
        dividePaint.setStrokeWidth(2);
        dividePaint.setColor(getResources().getColor(R.color.linecolor));
        // Divider lines are dashed 2 px on, 2 px off.
        dividePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        dividePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Paint.Style.STROKE);
        bitmapPaint.setAntiAlias(true);

        maxCirclePaint = new Paint();
        maxCirclePaint.setStyle(Paint.Style.FILL);
        maxCirclePaint.setColor(Color.parseColor("#D6A33A"));
        maxCirclePaint.setAntiAlias(true);

        minCirclePaint = new Paint();
        minCirclePaint.setStyle(Paint.Style.FILL);
        minCirclePaint.setColor(Color.parseColor("#6FD8F5"));
        minCirclePaint.setAntiAlias(true);

        pastMaxTempLinePaint = new Paint();
        pastMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMaxTempLinePaint.setStrokeWidth(3);
        pastMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        // Past-day curves are dashed 4 on, 4 off; the future paints below have no path effect and
        // draw solid.
        pastMaxTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMaxTempLinePaint.setAntiAlias(true);

        pastMinTempLinePaint = new Paint();
        pastMinTempLinePaint.setStyle(Paint.Style.STROKE);
        pastMinTempLinePaint.setStrokeWidth(3);
        pastMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        pastMinTempLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
        pastMinTempLinePaint.setAntiAlias(true);

        futureMaxTempLinePaint = new Paint();
        futureMaxTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMaxTempLinePaint.setStrokeWidth(3);
        futureMaxTempLinePaint.setColor(Color.parseColor("#D6A33A"));
        futureMaxTempLinePaint.setAntiAlias(true);

        futureMinTempLinePaint = new Paint();
        futureMinTempLinePaint.setStyle(Paint.Style.STROKE);
        futureMinTempLinePaint.setStrokeWidth(3);
        futureMinTempLinePaint.setColor(Color.parseColor("#6FD8F5"));
        futureMinTempLinePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // With no data nothing is drawn, not even the border lines.
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        canvas.drawLine(0, 0, width, 0, borderPaint);
        canvas.drawLine(0, height, width, height, borderPaint);

        int size = dataList.size();
        Path pastMaxPath = new Path();
        Path pastMinPath = new Path();
        Path futureMaxPath = new Path();
        Path futureMinPath = new Path();

        // 是否是过去
        boolean isPast2FutureFlag = false;
        // Decides whether the first column starts the past (dashed) paths or the future (solid)
        // paths.
        boolean isPastHistory = DateUtils.calcDaysInterval(System.currentTimeMillis(),dataList.get(0).getDt()) < 0;
        // Scans every day for the overall extremes, truncating each temperature to an int the same
        // way the per-column values are truncated later, so the top and bottom points align with
        // the band.
        float maxTemp = Float.NEGATIVE_INFINITY;
        float minTemp = Float.POSITIVE_INFINITY;
        int tmpMax, tmpMin;
        for(ForecastDayWeather weather:dataList){
            tmpMax = (int) weather.getMain().getTemp_max();
            tmpMin = (int) weather.getMain().getTemp_min();
            // 找到最大气温
            if(maxTemp < tmpMax){
                maxTemp = tmpMax;
            }
            // 找到最小气温
            if(minTemp > tmpMin){
                minTemp = tmpMin;
            }
        }
        float preMaxY = 0;
        float preMinY = 0;
        int index = 0;
        while (index < size) {
            // 循环绘界面
            ForecastDayWeather weather = dataList.get(index);
            // 绘制日期
            long time = weather.getDt();
            int dayInterval = DateUtils.calcDaysInterval(System.currentTimeMillis(),time);
            boolean isToday = dayInterval == 0;
            // Once a day after today is seen the flag stays set, so every later column extends the
            // future paths.
            if(!isPast2FutureFlag && dayInterval > 0) {
                isPast2FutureFlag = true;
            }
            // Today and yesterday get words; every other day shows its weekday name.
            String dayDate = isToday ? "今天" :
                    dayInterval == -1 ? "昨天" : DateUtils.getDayOfWeek(time);
            String monthDate = DateUtils.format(time,"M/d");
            String dayText = WeatherUtils.cvtWeatherCode2Text(weather.getWeatherDay().getWeatherDayCode());
            String nightText =  WeatherUtils.cvtWeatherCode2Text(weather.getWeatherDay().getWeatherNightCode());
            Wind wind = weather.getWind();
            String wIndLable = Utils.windSpeedToLavel(wind.getSpeed());
            String direction = Utils.getWindDirection(wind.getDirection());
            // Both icons are decoded from resources for every column on every draw.
            Bitmap weatherIconDay  = BitmapFactory.decodeResource(getResources(),
                    WeatherUtils.cvtWeatherCode2Icon(weather.getWeatherDay().getWeatherDayCode(),true));
            Bitmap weatherIconNight = BitmapFactory.decodeResource(getResources(),
                    WeatherUtils.cvtWeatherCode2Icon(weather.getWeatherDay().getWeatherNightCode(),false));
            // A dashed divider sits on the left edge of each column except the first, which needs
            // none.
            if (index > 0) {
                Path divideLinePath = new Path();
                divideLinePath.moveTo(itemWidth * index, 0);
                divideLinePath.lineTo(itemWidth * index, height);
                canvas.drawPath(divideLinePath, dividePaint);
            }
            float localY = marginTop;

            drawCenterText(canvas, dayDate,itemWidth * index, localY, itemWidth, textHeight, textPaint);
            localY += textHeight;
            drawCenterText(canvas, monthDate, itemWidth * index, localY, itemWidth, textHeight, textPaint);
            localY += textHeight;
            drawCenterText(canvas, dayText, itemWidth * index, localY, itemWidth, textHeight, textPaint);
            localY += textHeight;

            // 绘图片
            drawCenterBitmap(canvas, weatherIconDay, bitmapPaint,  itemWidth * index, localY, iconSize, iconSize, itemWidth, iconSize);
            localY += iconSize;

            // Pixels per degree, with 10 degrees of padding added to the range so the curve keeps
            // 5 degrees of space above and below. For maxTemp 30, minTemp 20 and a 300 px band:
            // 300 / (10 + 10) = 15 px per degree. If all days share one temperature the divisor is
            // 10, not zero.
            float unit = curveHeight / (maxTemp - minTemp + 10f);
            // 绘制气温曲线
            int max = (int) weather.getMain().getTemp_max();
            int min = (int) weather.getMain().getTemp_min();
            float centerX = itemWidth * index + itemWidth / 2;
            // Skips the 5-degree top padding so the hottest day sits 5 * unit below the day icon.
            localY += (5) * unit;

            // Hotter days sit higher: with the numbers above, a 30° max lands at localY and a 20°
            // min lands 10 * 15 = 150 px lower.
            float maxY = localY + (maxTemp - max) * unit;
            // The max label is drawn in the row above its point and the min label in the row
            // below, so the two labels do not cover the curves between them.
            drawCenterText(canvas, max + "℃", itemWidth * index, maxY - textHeight, itemWidth, textHeight, textPaint);
            canvas.drawCircle(centerX, maxY, 5, maxCirclePaint);
            float minY = localY + (maxTemp - min) * unit;
            drawCenterText(canvas, min + "℃", itemWidth * index, minY, itemWidth, textHeight, textPaint);
            canvas.drawCircle(centerX, minY, 5, minCirclePaint);
            // The first column only positions the start of one pair of paths, either past or
            // future.
            if(index == 0){
                if(isPastHistory){
                    pastMaxPath.moveTo(centerX, maxY);
                    pastMinPath.moveTo(centerX, minY);
                }
                else{
                    futureMaxPath.moveTo(centerX, maxY);
                    futureMinPath.moveTo(centerX, minY);
                }
            } else {
            /* 三次贝塞尔曲线
            p0 : start point of the last curve or first point
            p1 : control point 1
            p2 : control point 2
            p3 : end point, center point
             */
                float controlA_x = itemWidth * index;
                float controlA_y = preMaxY;
                float controlB_x = itemWidth * index;
                float controlB_y = maxY;
                // Today ends the past paths and also starts the future paths at the same point, so
                // the dashed and solid curves meet there.
                if(isToday){
                    pastMaxPath.cubicTo(controlA_x, controlA_y,controlB_x, controlB_y, centerX, maxY);
                    pastMinPath.cubicTo(controlA_x, preMinY, controlB_x, minY, centerX, minY);
                    futureMaxPath.moveTo(centerX, maxY);
                    futureMinPath.moveTo(centerX, minY);
                }
                else if(isPast2FutureFlag){
                    futureMaxPath.cubicTo(controlA_x, controlA_y,controlB_x, controlB_y, centerX, maxY);
                    futureMinPath.cubicTo(controlA_x, preMinY, controlB_x, minY, centerX, minY);
                }
                else{
                    pastMaxPath.cubicTo(controlA_x, controlA_y,controlB_x, controlB_y, centerX, maxY);
                    pastMinPath.cubicTo(controlA_x, preMinY, controlB_x, minY, centerX, minY);
                }

            }
            // Kept for the next column's first control point.
            preMaxY = maxY;
            preMinY = minY;
            /**************************
             * 绘制夜间信息 *
             **************************/
            // 绘图片
            localY += curveHeight - 5 * unit;
            drawCenterBitmap(canvas, weatherIconNight, bitmapPaint, itemWidth * index, localY, iconSize, iconSize, itemWidth, iconSize);
            localY += iconSize;
            // 绘天气
            drawCenterText(canvas, nightText, itemWidth * index, localY, itemWidth, textHeight, textPaint);
            localY += textHeight;
            drawCenterText(canvas, direction, itemWidth * index, localY, itemWidth, textHeight, textPaint);
            localY += textHeight;
            drawCenterText(canvas, wIndLable, itemWidth * index, localY, itemWidth, textHeight, textPaint);
            index ++;
        }

        //绘制曲线
        canvas.drawPath(pastMaxPath, pastMaxTempLinePaint);
        canvas.drawPath(futureMaxPath, futureMaxTempLinePaint);
        canvas.drawPath(pastMinPath, pastMinTempLinePaint);
        canvas.drawPath(futureMinPath, futureMinTempLinePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With data the width is the column count times itemWidth, so seven days at 216 px make
        // the view 1512 px wide, wider than the screen.
        int width = (dataList == null || dataList.size() == 0) ? getMeasuredWidth() : dataList.size() * itemWidth;
        // 上下边距 + 白天和夜间各三行文字 + 两个图标 + 中间曲线
        int height = marginTop * 2 + textHeight * 3 * 2 + iconSize * 2 + curveHeight;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            // Move events are not consumed; every other action returns true so the view keeps
            // getting events up to the release.
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                // Integer division maps x to a column: x = 500 with 216 px columns gives 2. A
                // small negative x also truncates to 0, which is why x < 0 is checked separately.
                int which = (int) x / itemWidth;
                if (x < 0 || dataList == null || which >= dataList.size()) {
                    break;
                }
                // Only a release inside an existing column updates the selection and notifies the
                // listener.
                selectedItem = which;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemSelect(which, dataList);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The list reference is stored as given. requestLayout is needed because the measured width
     * depends on the item count, and invalidate redraws with the new data.
     */
    public void setData(ArrayList<ForecastDayWeather> dataList) {
        this.dataList = dataList;
        requestLayout();
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the tapped column index together with the same list passed to setData.
     */
    public interface OnItemClickListener {
        void onItemSelect(int which, ArrayList<ForecastDayWeather> dataList);
    }
}
