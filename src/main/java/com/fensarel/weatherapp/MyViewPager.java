/*
 * ViewPager whose swiping can be switched off. noScroll starts true, so by default it neither
 * intercepts nor handles touches and leaves them to child views; pages then change only from code.
 * Calling setNoScroll(false) restores normal ViewPager swiping.
 */
package com.fensarel.weatherapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定制view
 */
public class MyViewPager extends ViewPager {

    private boolean noScroll = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent( MotionEvent ev) {
        if(noScroll){
            return false;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    public boolean onTouchEvent( MotionEvent ev) {
        if(noScroll){
            return false;
        }else{
            return super.onTouchEvent(ev);
        }
    }

    public void scrollTo(int i,int j) {
        super.scrollTo(i, j);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
