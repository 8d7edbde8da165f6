/*
 * Shows short toasts through the app context from LitePalApplication and reuses one Toast, so a
 * new message replaces the current text instead of queueing another toast.
 */
package com.fensarel.weatherapp.util;

import android.widget.Toast;

import org.litepal.LitePalApplication;

/**
 * 自定义Toast方法
 */
public class ToastUtil {
    private static Toast toast;
    public static void showToast(String str ) {
        if (toast == null) {
            toast = Toast.makeText(LitePalApplication.getContext(), str, Toast.LENGTH_SHORT);
        } else {
            toast.setText(str);
        }

        toast.show();
    }

    public static void showToast(int resId) {
        showToast(LitePalApplication.getContext().getResources().getString(resId));
    }

}
