/*
 * Holds one precipitation record of a station for a datetime: a plain pre value and accumulations
 * over the past 1, 3, 6, 12 and 24 hours. MeteoElementUtil invokes getPre1H through getPre24H by
 * name for both the hourly and the minute lists of "pre".
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfPreData implements Serializable {

    private String datetime;
    /**
     * pre has no marker and defaults to 0, so, unlike the windowed values, an unset pre looks like
     * a measured 0.
     */
    private float pre;

    // 以此数值来区分是空数据
    private float pre1H = 999999F;
    private float pre3H = 999999F;
    private float pre6H = 999999F;
    private float pre12H = 999999F;
    private float pre24H = 999999F;

    private String sid;

    public String getDatetime() {
        return datetime;
    }

    public float getPre() {
        return pre;
    }

    public float getPre12H() {
        return pre12H;
    }

    /**
     * Renaming any window getter makes its lookup in MeteoElementUtil throw NoSuchMethodException
     * when that class loads.
     */
    public float getPre1H() {
        return pre1H;
    }

    public float getPre24H() {
        return pre24H;
    }

    public float getPre3H() {
        return pre3H;
    }

    public float getPre6H() {
        return pre6H;
    }

    public String getSid() {
        return sid;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setPre(float pre) {
        this.pre = pre;
    }

    public void setPre12H(float pre12H) {
        this.pre12H = pre12H;
    }

    public void setPre1H(float pre1H) {
        this.pre1H = pre1H;
    }

    public void setPre24H(float pre24H) {
        this.pre24H = pre24H;
    }

    public void setPre3H(float pre3H) {
        this.pre3H = pre3H;
    }

    public void setPre6H(float pre6H) {
        this.pre6H = pre6H;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
