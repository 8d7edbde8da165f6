/*
 * Stacks the two pages vertically and shows one or the other by scrolling the layout itself:
 * scrollY 0 shows the front page and scrollY equal to the layout height shows the details page. A
 * vertical drag is taken from the children only when the visible page cannot scroll further in
 * that direction. While the drag lasts the offset follows the finger. On release it snaps to the
 * chosen page through moveTo, which also tells the listener.
 */
package com.fensarel.weatherapp.myview.slideLayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two pages, one above the other, each as tall as the layout: the front page (first child) and the
 * details page (second child). Pulling up past the bottom of the front page slides the details
 * page in (OPEN); pulling down past the top of the details page slides it out (CLOSE).
 */
public class SlideDetailsLayout extends ViewGroup {

    public enum Status {
        OPEN, CLOSE
    }

    public interface OnSlideDetailsListener {
        void onStatucChanged(Status status);
    }

    /**
     * Share of the layout height a drag must cover to switch pages. With a height of 1000, a drag
     * from CLOSE that ends at scrollY 250 has moved 250, which is more than 200, so the layout
     * opens. One that ends at scrollY 150 springs back closed.
     */
    private static final float SWITCH_FRACTION = 0.2f;

    private Status status = Status.CLOSE;
    private OnSlideDetailsListener listener;
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public SlideDetailsLayout(Context context) {
        this(context, null);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDetailsListener(OnSlideDetailsListener listener) {
        this.listener = listener;
    }

    public Status getStatus() {
        return status;
    }

    public void smoothOpen(boolean smooth) {
        moveTo(getHeight(), smooth, Status.OPEN);
    }

    public void smoothClose(boolean smooth) {
        moveTo(0, smooth, Status.CLOSE);
    }

    /**
     * Each child gets exactly the layout's own size, whatever the spec mode, so the details page
     * starts one full height below the front page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Children after the second are measured but never laid out. While OPEN, the scroll is set
     * again to the new height after a size change, but not during an animation, so that a running
     * slide does not jump.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
        if (status == Status.OPEN && (animator == null || !animator.isRunning())) {
            scrollTo(0, getHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no details page to reveal, so no touches are
        // intercepted.
        if (getChildCount() < 2) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // A drag is taken only when it is mainly vertical and past the slop. It must also
                // pull away from the shown page's edge: upward on a front page already at its
                // bottom, or downward on a details page already at its top.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (status == Status.CLOSE && dy < 0 && !canScrollDown(getChildAt(0))) {
                        dragging = true;
                    } else if (status == Status.OPEN && dy > 0 && !canScrollUp(getChildAt(1))) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event only with both pages present keeps the later move and up
                // events coming to this view.
                return getChildCount() >= 2;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // The offset moves against the finger, clamped to 0..height. From scrollY 100, a
                // finger moving up 30 pixels (dy -30) gives 130.
                int target = (int) Math.max(0, Math.min(getHeight(), getScrollY() - dy));
                scrollTo(0, target);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                float moved = status == Status.CLOSE ? getScrollY() : getHeight() - getScrollY();
                boolean switchOver = moved > getHeight() * SWITCH_FRACTION;
                // OPEN is chosen when the drag started closed and passed the threshold, or started
                // open and did not.
                if ((status == Status.CLOSE) == switchOver) {
                    smoothOpen(true);
                } else {
                    smoothClose(true);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Status is set and the listener told at once, before any animation ends, and only on a real
     * change. When height is still 0 the offset is set without animation; onLayout later moves an
     * OPEN layout to its height.
     */
    private void moveTo(int targetY, boolean smooth, final Status newStatus) {
        if (animator != null) {
            animator.cancel();
        }
        final boolean changed = status != newStatus;
        status = newStatus;
        if (smooth && getHeight() > 0) {
            animator = ValueAnimator.ofInt(getScrollY(), targetY);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollTo(0, (Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        } else {
            scrollTo(0, targetY);
        }
        if (changed && listener != null) {
            listener.onStatucChanged(newStatus);
        }
    }

    /**
     * A null view counts as being at its edge, so the drag is allowed.
     */
    private static boolean canScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    private static boolean canScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }
}
