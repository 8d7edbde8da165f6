/*
 * Describes one geology record with a content text, an image path, a station, and start and end
 * times held as longs. It extends LitePalSupport so that LitePal can store it in SQLite, and
 * GeologyResponse carries a list of these records.
 */
package com.fensarel.weatherapp.bean.geology;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class GeologyData extends LitePalSupport implements Serializable{


    /**
     * Start and end times are plain longs, and nothing checks that endtime follows starttime; an
     * unset time reads as 0.
     */
    private long starttime;
    private String cont;
    private String imagepath;
    private String station;
    private long endtime;

    public String getCont() {
        return cont;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getImagepath() {
        return imagepath;
    }

    public long getStarttime() {
        return starttime;
    }

    public String getStation() {
        return station;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setStation(String station) {
        this.station = station;
    }
}
