/*
 * Holds one humidity record of a station for a datetime: relative humidity, minimum relative
 * humidity and dew point. The values are boxed Float, so a missing reading is null rather than the
 * 999999 marker that SurfPreData uses; MeteoElementUtil invokes getHumidity, getHumMin and getDpt
 * by name.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfHumData implements Serializable {

    private String datetime;
    private Float dpt;
    private Float humMin;
    private Float humidity;
    private String sid;

    public String getDatetime() {
        return datetime;
    }

    public Float getDpt() {
        return dpt;
    }

    public Float getHumMin() {
        return humMin;
    }

    public Float getHumidity() {
        return humidity;
    }

    public String getSid() {
        return sid;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDpt(Float dpt) {
        this.dpt = dpt;
    }

    public void setHumMin(Float humMin) {
        this.humMin = humMin;
    }

    public void setHumidity(Float humidity) {
        this.humidity = humidity;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
