// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview.PhotoView, not served here): an image
// view that shows its picture fitted to the view and reports taps on the photo (as fractions of the
// photo's width and height) to the listener. Zoom gestures are not rebuilt.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    private OnPhotoTapListener photoTapListener;
    private float lastX = Float.NaN;
    private float lastY = Float.NaN;

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Where the picture is shown, in view pixels; null without a picture. */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) return null;
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /** A tap: reported where it touched, or at the middle when clicked without a touch. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        float x = Float.isNaN(lastX) ? getWidth() / 2f : lastX;
        float y = Float.isNaN(lastY) ? getHeight() / 2f : lastY;
        lastX = Float.NaN;
        lastY = Float.NaN;
        RectF rect = getDisplayRect();
        if (rect != null && rect.width() > 0 && rect.height() > 0 && rect.contains(x, y) && photoTapListener != null) {
            photoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            return true;
        }
        return handled;
    }
}
