package com.fensarel.weatherapp.customized.autostation.cluster;

import android.text.TextUtils;

public class PreTextCriteria implements TextCriteria {

    private final static float RAIN_WARN = 20;

    @Override
    public boolean overNormal(String value) {
        if (TextUtils.isEmpty(value) || "*".equals(value)) {
            return false;
        }
        // Null, empty or trace ("*") text gives false, and other non-numeric text throws NumberFormatException.
        // Values of 20 or more count as over normal.
        float rainValue = Float.parseFloat(value);
        if (rainValue >= RAIN_WARN) {
            return true;
        }else {
            return false;
        }
     }
}
