/*
 * Draws a base line, a dashed upper half circle, a translucent filled region under the part of the
 * arc already passed, and the sun as a disc at the current progress. sunAnim clamps its fraction
 * to 0..1 and animates progress from 0 to that value over 1.5 s, redrawing on each frame. onDraw
 * derives all geometry from the current size and padding on every pass; only the paints and the
 * arc rectangle are kept between passes.
 */
package com.fensarel.weatherapp.myview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sun's path from sunrise (left) to sunset (right) as a dashed half arc. sunAnim moves the
 * sun along it from the start to the given fraction of the day (0 = sunrise, 1 = sunset) and
 * fills the part of the arc already passed.
 */
public class SunriseView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint passedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * The share of the arc the sun has travelled, 0 at the left end and 1 at the right; only the
     * animator writes it.
     */
    private float progress = 0f;
    private ValueAnimator animator;

    public SunriseView(Context context) {
        super(context);
        init();
    }

    public SunriseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SunriseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sizes are in dp multiplied by density; at density 3, for example, the arc stroke is 4.5 px
     * and the dashes are 18 px on and 12 px off.
     */
    private void init() {
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1.5f * density);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        passedPaint.setStyle(Paint.Style.FILL);
        passedPaint.setColor(0x55FFD54F);
        sunPaint.setStyle(Paint.Style.FILL);
        sunPaint.setColor(0xFFFFC107);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(density);
    }

    /** Moves the sun to the fraction of the day passed between sunrise and sunset. */
    public void sunAnim(float fraction) {
        // NaN would pass through Math.max and Math.min unchanged and reach the angle math, so it
        // is mapped to 0 first; values outside 0..1 are then clamped, so 1.4 becomes 1.
        if (Float.isNaN(fraction)) {
            fraction = 0f;
        }
        fraction = Math.max(0f, Math.min(1f, fraction));
        // Cancelling stops an older animation from writing progress alongside the new one; every
        // call restarts the sun from sunrise rather than from its current place.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, fraction);
        animator.setDuration(1500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float sunRadius = 6 * density;
        // The box is shrunk by one sun radius on each side so the disc stays inside the view at
        // the ends and the top of the arc.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * sunRadius;
        float height = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * sunRadius;
        // Before layout, or when padding and the sun leave no room, nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        // The half circle must fit both half the width and the full height: a 300×100 px box gives
        // radius 100, centred horizontally with its base line one radius below the top.
        float radius = Math.min(width / 2, height);
        float cx = getPaddingLeft() + sunRadius + width / 2;
        float baseY = getPaddingTop() + sunRadius + radius;
        arcRect.set(cx - radius, baseY - radius, cx + radius, baseY + radius);
        canvas.drawLine(cx - radius - sunRadius, baseY, cx + radius + sunRadius, baseY, linePaint);
        // Canvas angles run clockwise from the positive x axis, so starting at 180 and sweeping
        // 180 draws the upper half from left to right.
        canvas.drawArc(arcRect, 180, 180, false, arcPaint);
        // The swept part of the day, from sunrise to the sun's place.
        Path passed = new Path();
        passed.moveTo(cx - radius, baseY);
        passed.arcTo(arcRect, 180, 180 * progress);
        // The angle at the end of the swept arc is also where the sun sits: progress 0.5 gives
        // 270°, where cos is 0 and sin is -1, putting the sun at the top, (cx, baseY - radius).
        float angle = (float) Math.toRadians(180 + 180 * progress);
        float sunX = cx + radius * (float) Math.cos(angle);
        float sunY = baseY + radius * (float) Math.sin(angle);
        // Dropping straight down to the base line and closing back to the start fills the area
        // between the passed arc and the base line.
        passed.lineTo(sunX, baseY);
        passed.close();
        canvas.drawPath(passed, passedPaint);
        canvas.drawCircle(sunX, sunY, sunRadius, sunPaint);
    }
}
