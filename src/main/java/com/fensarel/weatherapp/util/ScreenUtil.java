package com.fensarel.weatherapp.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    /** The screen width in px. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
