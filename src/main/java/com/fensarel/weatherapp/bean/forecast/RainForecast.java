/*
 * Holds one point of a rain series: a long dt, a dtstr string and a float pre5min value.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class RainForecast implements Serializable {

    private String dtstr;
    /**
     * Defaults to 0 when never set.
     */
    private long dt;
    /**
     * A float, so it keeps about seven significant digits.
     */
    private float pre5min;

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public float getPre5min() {
        return pre5min;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public void setPre5min(float pre5min) {
        this.pre5min = pre5min;
    }
}
