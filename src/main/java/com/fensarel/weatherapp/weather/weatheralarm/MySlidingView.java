/*
 * Draws a white circular knob and moves it with the finger. A touch sequence sets mDownX on press,
 * sets mOffset from the horizontal distance while moving, and judges the release. Each step calls
 * invalidate so that onDraw repaints the knob at its new offset.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The ring screen's slide bar: a knob dragged from the left; a drag past half the width calls
 * SlidingTipListener.onSlidFinish, a shorter one springs back.
 */
public class MySlidingView extends View {

    public interface SlidingTipListener {
        void onSlidFinish();
    }

    private SlidingTipListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mOffset;

    public MySlidingView(Context context) {
        super(context);
    }

    public MySlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlidingTipListener(SlidingTipListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The knob's diameter is the view's height, and its centre is shifted right by mOffset; at
        // offset 0 it touches the left edge.
        float radius = getHeight() / 2f;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(radius + mOffset, radius, radius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on DOWN claims the gesture, so the MOVE and UP events that follow
                // reach this view; every later distance is measured from mDownX.
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so a drag to the left leaves the knob where it started.
                mOffset = Math.max(0, event.getX() - mDownX);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a release can finish, never a cancel. Example: width 600, down at 20, up at
                // 340 gives 320 > 300, so the slide finishes.
                boolean finished = event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() - mDownX > getWidth() / 2f;
                // The knob is reset before the listener runs, whether or not the slide finished.
                mOffset = 0;
                invalidate();
                if (finished && mListener != null) {
                    mListener.onSlidFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
