/*
 * Holds one gridded data set: a three-dimensional float array with an elecode string and three
 * Integer timing fields. Serializable lets GridDaily maps of these values go through Java
 * serialization.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class Grid implements Serializable {

    private String elecode;
    /**
     * Stored and returned by reference, so callers share these arrays. No sizes are checked, and
     * inner arrays may differ in length.
     */
    private float[][][] gridArray;
    /**
     * Integer fields stay null until set. Unboxing a null one into an int throws
     * NullPointerException.
     */
    private Integer interval;
    private Integer time;
    private Integer totalHour;

    public String getElecode() {
        return elecode;
    }

    public float[][][] getGridArray() {
        return gridArray;
    }

    public Integer getInterval() {
        return interval;
    }

    public Integer getTime() {
        return time;
    }

    public Integer getTotalHour() {
        return totalHour;
    }

    public void setElecode(String elecode) {
        this.elecode = elecode;
    }

    public void setGridArray(float[][][] gridArray) {
        this.gridArray = gridArray;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void setTotalHour(Integer totalHour) {
        this.totalHour = totalHour;
    }
}
