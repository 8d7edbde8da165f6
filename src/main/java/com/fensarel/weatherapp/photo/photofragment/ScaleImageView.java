/*
 * Image view that can be pinned to a fixed size: after the normal measure pass, a width and height
 * set through setScale replace the measured size.
 */
package com.fensarel.weatherapp.photo.photofragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ScaleImageView extends AppCompatImageView {

    private int width;
    private int height;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Either value at 0 keeps the size from the normal measure, so setScale(0, 0) goes back to
        // default sizing.
        if (width != 0 && height != 0) {
            setMeasuredDimension(width, height);
        }
    }

    public void setScale(int width, int height) {
        this.width = width;
        this.height = height;
        // Asks for a redraw; the stored size is applied on the next measure pass.
        this.invalidate();
    }
}
