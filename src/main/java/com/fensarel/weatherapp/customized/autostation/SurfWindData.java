/*
 * Holds one record of wind readings for a sid and datetime string, as a Serializable bean whose
 * setters store values unchecked. Its Float fields start as null.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfWindData implements Serializable {
    private String sid;
    private String datetime;

    /**
     * The fields come in D/S pairs over the same suffix (Inst, 2Mi, 10Mi, InstMax), followed by
     * windDSMax and windSMax. Nothing ties the two halves of a pair together: a caller can set one
     * and leave the other null, so readers must check each field on its own.
     */
    private Float windDInst;
    private Float windSInst;
    private Float windD2Mi;
    private Float windS2Mi;
    private Float windD10Mi;
    private Float windS10Mi;
    private Float windDInstMax;
    private Float windSInstMax;
    private Float windDSMax;
    private Float windSMax;

    public String getDatetime() {
        return datetime;
    }

    public String getSid() {
        return sid;
    }

    public Float getWindD10Mi() {
        return windD10Mi;
    }

    public Float getWindD2Mi() {
        return windD2Mi;
    }

    public Float getWindDInst() {
        return windDInst;
    }

    public Float getWindDInstMax() {
        return windDInstMax;
    }

    public Float getWindDSMax() {
        return windDSMax;
    }

    public Float getWindS10Mi() {
        return windS10Mi;
    }

    public Float getWindS2Mi() {
        return windS2Mi;
    }

    public Float getWindSInst() {
        return windSInst;
    }

    public Float getWindSInstMax() {
        return windSInstMax;
    }

    public Float getWindSMax() {
        return windSMax;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setWindD10Mi(Float windD10Mi) {
        this.windD10Mi = windD10Mi;
    }

    public void setWindD2Mi(Float windD2Mi) {
        this.windD2Mi = windD2Mi;
    }

    public void setWindDInst(Float windDInst) {
        this.windDInst = windDInst;
    }

    public void setWindDInstMax(Float windDInstMax) {
        this.windDInstMax = windDInstMax;
    }

    public void setWindDSMax(Float windDSMax) {
        this.windDSMax = windDSMax;
    }

    public void setWindS10Mi(Float windS10Mi) {
        this.windS10Mi = windS10Mi;
    }

    public void setWindS2Mi(Float windS2Mi) {
        this.windS2Mi = windS2Mi;
    }

    public void setWindSInst(Float windSInst) {
        this.windSInst = windSInst;
    }

    public void setWindSInstMax(Float windSInstMax) {
        this.windSInstMax = windSInstMax;
    }

    public void setWindSMax(Float windSMax) {
        this.windSMax = windSMax;
    }
}
