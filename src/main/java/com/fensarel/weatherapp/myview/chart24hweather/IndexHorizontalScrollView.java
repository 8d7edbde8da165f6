package com.fensarel.weatherapp.myview.chart24hweather;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller around a Chart24hWeatherView. It tells the chart where the visible window
 * is, so that the chart can mark the hour at the window's left edge.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {

    private Chart24hWeatherView today24HourView;

    public IndexHorizontalScrollView(Context context) {
        super(context);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setToday24HourView(Chart24hWeatherView today24HourView) {
        this.today24HourView = today24HourView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (today24HourView != null) {
            today24HourView.setScrollOffset(l);
        }
    }
}
