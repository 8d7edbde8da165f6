/*
 * A horizontal scroll view that, on each draw, works out its current scroll offset and its largest
 * offset and passes both to a linked TemperatureTrendView. The largest offset is the scroll range
 * minus the screen width. The link is set with setTemperatureTrendView; until then the offsets are
 * computed but not passed on.
 */
package com.fensarel.weatherapp.weather.dress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.fensarel.weatherapp.util.DisplayUtil;

public class TemperatureTrendScrollView extends HorizontalScrollView {

    private OnGetMaxoffsetListener listener;
    private TemperatureTrendView temperatureTrendView;
    private Paint textPaint;

    public interface OnGetMaxoffsetListener{
        void getMaxoffset(int horizOffset,int maxOffset);
    }

    public TemperatureTrendScrollView(Context context) {
        this(context,null);
    }

    public TemperatureTrendScrollView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TemperatureTrendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        textPaint = new Paint();
        // The text size is converted from 12dp to pixels for the current screen density.
        textPaint.setTextSize(DisplayUtil.dip2px(getContext(),12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(new Color().WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs on every redraw, including during scrolling, so the trend view keeps
        // receiving the current offset.
        int horizOffset = computeHorizontalScrollOffset();
        // For example, content 2000px wide on a 1080px screen gives a largest offset of 920.
        int maxOffset = computeHorizontalScrollRange()- DisplayUtil.getScreenWidth(getContext());
        // The null check lets the view draw before a trend view is linked.
        if (temperatureTrendView != null) {
            temperatureTrendView.setScrollOffset(horizOffset,maxOffset);
        }
    }

    public void setOnGetMaxoffsetListener(OnGetMaxoffsetListener listener){
        this.listener = listener;
    }

    public void setTemperatureTrendView(TemperatureTrendView temperatureTrendView) {
        this.temperatureTrendView = temperatureTrendView;
    }

}
