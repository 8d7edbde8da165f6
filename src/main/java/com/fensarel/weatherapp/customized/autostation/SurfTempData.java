/*
 * Holds one record of temperature readings for a sid and datetime string, as a Serializable bean
 * whose setters store whatever value they receive.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfTempData implements Serializable {
    private String sid;
    private String datetime;

    /**
     * Each temperature field starts at 999999f rather than null, so the getter of a field that was
     * never set returns 999999f, and a null check will not catch it. This differs from the
     * pressure, visibility and wind records, whose Float fields start as null. A setter can still
     * store null in place of the default.
     */
    private Float temperature = 999999f;
    private Float tempMax = 999999f;
    private Float tempMin = 999999f;
    private Float tempChange24H = 999999f;
    private Float tempMax24H = 999999f;
    private Float tempMin24H = 999999f;

    public String getDatetime() {
        return datetime;
    }

    public String getSid() {
        return sid;
    }

    public Float getTempChange24H() {
        return tempChange24H;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMax24H() {
        return tempMax24H;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public Float getTempMin24H() {
        return tempMin24H;
    }

    public Float getTemperature() {
        return temperature;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTempChange24H(Float tempChange24H) {
        this.tempChange24H = tempChange24H;
    }

    public void setTempMax(Float tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMax24H(Float tempMax24H) {
        this.tempMax24H = tempMax24H;
    }

    public void setTempMin(Float tempMin) {
        this.tempMin = tempMin;
    }

    public void setTempMin24H(Float tempMin24H) {
        this.tempMin24H = tempMin24H;
    }

    public void setTemperature(Float temperature) {
        this.temperature = temperature;
    }
}
