/*
 * Holds one point of the short-term rain chart as strings; the chart view parses pre5min as a
 * double for height and value text, and uses characters 11 to 15 of dtstr as the time label.
 */
package com.fensarel.weatherapp.myview.chartshortrain;

public class ShortRainModel {
    private String pre5min;
    private String dt;
    private String dtstr;

    public String getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public String getPre5min() {
        return pre5min;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public void setPre5min(String pre5min) {
        this.pre5min = pre5min;
    }
}
