/*
 * Holds one record of visibility readings for a sid and datetime string, as a Serializable bean
 * with plain getters and setters.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfVisData implements Serializable {
    private String sid;
    private String datetime;

    /**
     * All four Float fields start as null and stay null until set, so callers must check before
     * unboxing.
     */
    private Float visibility;
    private Float visMin;
    private Float vis1Mi;
    private Float vis10Mi;

    public String getDatetime() {
        return datetime;
    }

    public String getSid() {
        return sid;
    }

    public Float getVis10Mi() {
        return vis10Mi;
    }

    public Float getVis1Mi() {
        return vis1Mi;
    }

    public Float getVisMin() {
        return visMin;
    }

    public Float getVisibility() {
        return visibility;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setVis10Mi(Float vis10Mi) {
        this.vis10Mi = vis10Mi;
    }

    public void setVis1Mi(Float vis1Mi) {
        this.vis1Mi = vis1Mi;
    }

    public void setVisMin(Float visMin) {
        this.visMin = visMin;
    }

    public void setVisibility(Float visibility) {
        this.visibility = visibility;
    }
}
