/*
 * Draws a fixed-size, horizontally laid-out hourly temperature chart from the built-in temperature
 * and time arrays. It paints a shaded area and a curve through precomputed points, vertical lines
 * down to the baseline, dots, time labels, and a floating label with the temperature under a
 * scroll-driven marker. init sizes the view and builds the point list once, and every draw step
 * reads that list. setScrollOffset stores the outer scroll position and redraws, and getScrollBarX
 * turns that position into the x coordinate that getTempBarY and getValue use to place and fill
 * the label.
 */
package com.fensarel.weatherapp.weather.dress;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气温趋势图
 */
public class TemperatureTrendView extends View {

	/**
	 * Roles by use: paint1 fills the area, paint2 draws the time labels, paint3 strokes the curve,
	 * paint4 the vertical lines, paint5 the dots and paint6 the label text.
	 */
	Paint paint1, paint2, paint3, paint4, paint5, paint6;
	private int mWidth, mHeight;
	
	private int text_height = 60;
	/**
	 * The y band for the curve: the highest reading maps to top_line and the lowest to
	 * bottom_line.
	 */
	private int top_line = 100;
	private int bottom_line = 200;
	/**
	 * time_data is indexed with the same i in drawBottomValue, so it must have at least as many
	 * entries as this array.
	 */
	private int[] temperature_data = new int[] { 28, 31, 32, 33, 32, 29, 28, 28 };
	
	private String[] time_data = new String[] {"07:00", "10:00", "13:00", "16:00", "19:00", "22:00", "01:00", "04:00"};
	/**
	 * Horizontal distance in pixels between neighbouring points, and the width of each reading's
	 * slot in getValue and getTempBarY.
	 */
	private static final int item_width = 300;
	private static final int bottomTextHeight = 60;
	private static final int topAreaHeight = 30;
	private static final int item_number = 20;
	/**
	 * x of the first point; right_width is subtracted from mWidth where the shaded area turns back
	 * along the baseline.
	 */
	private static final int left_width = 100;
	private static final int right_width = 100;
	private int scrollOffset;
	private int maxScrollOffset;
	/**
	 * One point per temperature in array order, built by initPoint and read by every draw step.
	 */
	private List<Point> list;

	public TemperatureTrendView(Context context) {
		this(context, null);
	}

	public TemperatureTrendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TemperatureTrendView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHeight = 500;
		// With 8 readings this is 7*300 + 600/3 = 2300, so the last point at x 2200 sits exactly
		// right_width from the right edge.
		mWidth = (temperature_data.length - 1) * 300 + 2 * item_width / 3;
		// The points must exist before the first onDraw, because every draw step reads list.
		initPoint();
		paint1 = new Paint();
		paint1.setStyle(Paint.Style.FILL);
		paint1.setColor(getResources().getColor(R.color.gray0));
		// Called after setColor, so it replaces the colour's alpha with 50 of 255.
		paint1.setAlpha(50);
		paint1.setAntiAlias(true);

		paint2 = new Paint();
		paint2.setTextSize(DisplayUtil.dip2px(getContext(),12));
		paint2.setColor(Color.WHITE);
		paint2.setAntiAlias(true);

		paint3 = new Paint();
		paint3.setStrokeWidth(2);
		paint3.setStyle(Paint.Style.STROKE);
		paint3.setColor(Color.YELLOW);
		paint3.setAntiAlias(true);
		
		paint4=new Paint();
		paint4.setStrokeWidth(1.0f);
		paint4.setColor(Color.WHITE);
		paint4.setAntiAlias(true);
		paint4.setStyle(Paint.Style.STROKE);
		
		paint5=new Paint();
		paint5.setStrokeWidth(10.0f);
		paint5.setColor(Color.WHITE);
		// With a 10-pixel stroke, the round cap makes each drawPoint a round dot.
		paint5.setStrokeCap(Paint.Cap.ROUND);
		paint5.setAntiAlias(true);

		paint6=new Paint();
		paint6.setTextSize(DisplayUtil.dip2px(getContext(),10));
		paint6.setColor(Color.WHITE);
		paint6.setAntiAlias(true);
	}

	private void initPoint() {
		list = new ArrayList<>();
		int[] ranks = rankTemData();
		// After the ascending sort the minimum is first and the maximum is last.
		int max = ranks[ranks.length - 1];
		int min = ranks[0];
		for (int i = 0; i < temperature_data.length; i++) {
			// Linear map with higher readings placed higher. For example, with max 33, min 28 and
			// a reading of 31, y = 100 + 100*2/5 = 140.
			int y = top_line + (bottom_line - top_line) * (max - temperature_data[i]) / (max - min);
			Point point = new Point(i * item_width + left_width, y);
			list.add(point);
		}
	}

	// 对气温数据进行排序(从小到大)
	private int[] rankTemData() {
		// Sorts a copy, so temperature_data keeps its time order for the points.
		int[] ranks = temperature_data.clone();
		for (int i = 0; i < ranks.length - 1; i++) {
			for (int j = i + 1; j < ranks.length; j++) {
				if (ranks[i] > ranks[j]) {
					int temp = ranks[i];
					ranks[i] = ranks[j];
					ranks[j] = temp;
				}
			}
		}
		return ranks;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are overridden, so the view is always 2300 by 500 pixels.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The order sets the layering: area first, then curve, lines and dots over it, and the
		// label on top.
		drawBackground(canvas);
		drawBottomValue(canvas);
		drawTemperatureCurve(canvas);
		drawDivisionLine(canvas);
		drawTemperaturePoint(canvas);
		drawTemperature(canvas);
	}

	/**
	 * 绘制背景
	 * 
	 * @param canvas
	 */
	private void drawBackground(Canvas canvas) {
		int startX, startY, stopX, stopY;
		Path path = new Path();

		// 绘制折线区域背景

		for (int i = 0; i < temperature_data.length; i++) {
			if (i != 0) {
				startX = list.get(i - 1).x;
				startY = list.get(i - 1).y;
				stopX = list.get(i).x;
				stopY = list.get(i).y;
				if (i == 1) {
					path.moveTo(startX, startY);
				}
				// Both control points sit at the segment's x midpoint, 7 pixels above and below
				// its y midpoint. The sign flips by segment parity, giving each segment a slight
				// S-bend.
				if (i % 2 == 0) {
					path.cubicTo((startX + stopX) / 2, (startY + stopY) / 2 - 7, (startX + stopX) / 2, (startY + stopY) / 2 + 7, stopX, stopY);
				} else {
					path.cubicTo((startX + stopX) / 2, (startY + stopY) / 2 + 7, (startX + stopX) / 2, (startY + stopY) / 2 - 7, stopX, stopY);
				}
			}
		}
		// Closes the area along the baseline at y 440 (500 - 60), from x 2200 back to x 100. close
		// then returns to the first point.
		path.lineTo(mWidth - right_width, mHeight - bottomTextHeight);
		path.lineTo(left_width, mHeight - bottomTextHeight);

		path.close();
		canvas.drawPath(path, paint1);
	}

	/**
	 * 绘制底部显示时间
	 * @param canvas
	 */
	private void drawBottomValue(Canvas canvas) {
		for (int i = 0; i < temperature_data.length; i++) {
			int center = left_width + i * item_width;
			Paint.FontMetricsInt fontMetricsInt = paint2.getFontMetricsInt();
			// A 300-pixel box centred on the point's x in the bottom 60-pixel strip.
			Rect rect = new Rect(center - 150, mHeight - bottomTextHeight, center + 150, mHeight);
			// Centres the text vertically: fontMetrics top is negative and bottom positive, both
			// relative to the baseline. For example, with a box of 440..500, top -30 and bottom 8,
			// the baseline is (940 + 22) / 2 = 481.
			int baseline = (rect.top + rect.bottom - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
			// 下面这行实现水平居中，drawText对应传入rect.centerX()
			paint2.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(time_data[i], rect.centerX(), baseline, paint2);
		}
	}

	/**
	 * 绘制气温数值曲线
	 */
	private void drawTemperatureCurve(Canvas canvas) {
		int startX, startY, stopX, stopY;
		Path path = new Path();
		// 绘制曲线
		for (int i = 0; i < temperature_data.length; i++) {
			if (i != 0) {
				startX = list.get(i - 1).x;
				startY = list.get(i - 1).y;
				stopX = list.get(i).x;
				stopY = list.get(i).y;
				if (i == 1) {
					path.moveTo(startX, startY);
				}
				if (i % 2 == 0) {
					path.cubicTo((startX + stopX) / 2, (startY + stopY) / 2 - 7, (startX + stopX) / 2, (startY + stopY) / 2 + 7, stopX, stopY);
				} else {
					path.cubicTo((startX + stopX) / 2, (startY + stopY) / 2 + 7, (startX + stopX) / 2, (startY + stopY) / 2 - 7, stopX, stopY);
				}
			}
		}
		canvas.drawPath(path, paint3);
	}

	private void drawTemperaturePoint(Canvas canvas) {
		for (int i = 0; i < temperature_data.length; i++) {
			Point point = list.get(i);
			canvas.drawPoint(point.x, point.y, paint5);
		}
	}
	
	private void drawDivisionLine(Canvas canvas) {
		for (int i = 0; i < temperature_data.length; i++) {
			// Drops a line from each point straight down to the baseline at y 440.
			canvas.drawLine(list.get(i).x,  list.get(i).y,  i * item_width + left_width, mHeight - bottomTextHeight, paint4);
		}
	}


	private void drawTemperature(Canvas canvas) {
		int tempBarY = getTempBarY();
		Drawable temRectDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.hour_24_float);
		// A 100-pixel-wide badge centred on the marker x, from 24dp to 4dp above the curve's
		// height at that x.
		Rect tempRect = new Rect(getScrollBarX() - 50, tempBarY -  DisplayUtil.dip2px(getContext(),24), getScrollBarX() + 50, tempBarY - DisplayUtil.dip2px(getContext(),4));
		temRectDrawable.setBounds(tempRect);
		temRectDrawable.draw(canvas);
		Paint.FontMetricsInt fontMetricsInt = paint6.getFontMetricsInt();
		// Same vertical-centring formula as drawBottomValue, applied to the badge.
		int baseline = (tempRect.top + tempRect.bottom - fontMetricsInt.top - fontMetricsInt.bottom) / 2;
		paint6.setTextAlign(Paint.Align.CENTER);
		String value = getValue();
		canvas.drawText(value, tempRect.centerX(), baseline, paint6);
	}
	
	private String getValue() {
		String value = null;
		int scrollBarX = getScrollBarX();
		for (int i = 0; i < temperature_data.length; i ++) {
			// Slot i covers x from 100 + 300i up to, but not including, the next slot start. The
			// slots do not overlap, so at most one matches. x 2200 falls in slot 7 and gives the
			// last reading.
			if (scrollBarX >= left_width + i * item_width && scrollBarX < left_width + (i + 1) * item_width) {
				value = temperature_data[i] + "°";
			}
		}
		return value;
	}


	/**
	 * Linearly interpolates the curve height between the two points around the marker x. For
	 * example, at x 1150 curRange runs 400, 700, 1000, 1300, so i is 3, and y = p3.y + 150/300 *
	 * (p4.y - p3.y). When the match is the last point there is no next point, so that point's y is
	 * returned.
	 */
	private int getTempBarY() {
		int tempBarX = getScrollBarX();
		Point startPoint = null, stopPoint = null;
		int curRange = left_width;
		for (int i = 0; i < temperature_data.length; i++) {
			curRange += item_width;
			if (tempBarX < curRange) {
				startPoint = list.get(i);
				if (i + 1 < temperature_data.length) {
					stopPoint = list.get(i + 1);
				}
				break;
			}
		}
		if (stopPoint != null && startPoint != null) {
			// The 1.0 makes the division fractional before the final int cast.
			return (int) (startPoint.y + (tempBarX - startPoint.x) * 1.0 / item_width * (stopPoint.y - startPoint.y));
		} else {
			return list.get(temperature_data.length - 1).y;
		}
	}

	private int getScrollBarX() {
		// Maps scrollOffset 0..maxScrollOffset onto x 100..2200. For example, 500 of 1000 gives
		// 100 + 2100*500/1000 = 1150. Before setScrollOffset gives maxScrollOffset, the bar sits at
		// the left. The multiplication runs before the division.
		if (maxScrollOffset == 0) return left_width;
		return left_width + (temperature_data.length - 1) * item_width * scrollOffset / maxScrollOffset;
	}

	/**
	 * Meant to be fed the owner's current and maximum scroll; invalidate makes onDraw move the
	 * badge and refresh its value.
	 */
	public void setScrollOffset(int scrollOffset, int maxScrollOffset) {
		this.scrollOffset = scrollOffset;
		this.maxScrollOffset = maxScrollOffset;
		invalidate();
	}
}
