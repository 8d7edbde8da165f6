/*
 * Holds one record of pressure readings for a sid and datetime string, as a Serializable bean
 * whose setters store what they are given with no checks or parsing. The datetime is kept as text,
 * so nothing here checks its format.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfPrsData implements Serializable {
    private String datetime;
    private String sid;

    /**
     * Boxed Float, so a reading can be absent: each field stays null until its setter runs, and
     * unboxing an unset field throws NullPointerException.
     */
    private Float pressure;
    private Float prsSea;
    private Float prsMax;
    private Float prsMin;
    private Float prsChange3H;
    private Float prsChange24H;

    public String getDatetime() {
        return datetime;
    }

    public Float getPressure() {
        return pressure;
    }

    public Float getPrsChange24H() {
        return prsChange24H;
    }

    public Float getPrsChange3H() {
        return prsChange3H;
    }

    public Float getPrsMax() {
        return prsMax;
    }

    public Float getPrsMin() {
        return prsMin;
    }

    public Float getPrsSea() {
        return prsSea;
    }

    public String getSid() {
        return sid;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setPressure(Float pressure) {
        this.pressure = pressure;
    }

    public void setPrsChange24H(Float prsChange24H) {
        this.prsChange24H = prsChange24H;
    }

    public void setPrsChange3H(Float prsChange3H) {
        this.prsChange3H = prsChange3H;
    }

    public void setPrsMax(Float prsMax) {
        this.prsMax = prsMax;
    }

    public void setPrsMin(Float prsMin) {
        this.prsMin = prsMin;
    }

    public void setPrsSea(Float prsSea) {
        this.prsSea = prsSea;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

}
