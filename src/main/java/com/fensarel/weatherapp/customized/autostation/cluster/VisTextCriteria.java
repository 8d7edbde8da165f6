/*
 * Flags a text value below VIS_WARN (1) as over normal. For example, "0.5" gives true and "1"
 * gives false.
 */
package com.fensarel.weatherapp.customized.autostation.cluster;

import android.text.TextUtils;

public class VisTextCriteria implements TextCriteria {

    private final static float VIS_WARN = 1f;

    @Override
    public boolean overNormal(String value) {
        // Null or empty text returns false. Any other non-numeric text makes parseFloat throw
        // NumberFormatException.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        float rainValue = Float.parseFloat(value);
        if (rainValue<VIS_WARN ) {
            return true;
        }else {
            return false;
        }
     }
}
