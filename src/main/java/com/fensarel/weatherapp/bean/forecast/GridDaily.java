/*
 * Describes a set of gridded data over a latitude and longitude box: float bounds, a gridunit, a
 * start time string, two int levels and two String-keyed maps of Grid. The class only stores these
 * values. It doesn't check that minlat is below maxlat or that gridunit is positive, and it
 * doesn't index into the grids.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;
import java.util.Map;

public class GridDaily implements Serializable {

    /**
     * Primitive ints, so both levels read 0 when never set.
     */
    private int hourTimeLevel;
    private int dayTimeLevel;
    /**
     * Floats keep about seven significant digits, so a value such as 116.3975 keeps only about
     * four decimal places.
     */
    private float maxlat;
    private float maxlon;
    private float minlat;
    private float minlon;
    /**
     * Stored as given. A zero or negative value is not rejected.
     */
    private float gridunit;
    /**
     * Kept as raw text. Nothing here parses or checks its format.
     */
    private String startTime;
    /**
     * Both maps stay null until set and are returned as the stored instances. Java serialization
     * of this object also writes them, so the Map implementation itself must be serializable, or
     * writeObject throws NotSerializableException.
     */
    private Map<String, Grid> weatherDayMap;
    private Map<String, Grid> gridMap;

    public int getDayTimeLevel() {
        return dayTimeLevel;
    }

    public Map<String, Grid> getGridMap() {
        return gridMap;
    }

    public float getGridunit() {
        return gridunit;
    }

    public int getHourTimeLevel() {
        return hourTimeLevel;
    }

    public float getMaxlat() {
        return maxlat;
    }

    public float getMaxlon() {
        return maxlon;
    }

    public float getMinlat() {
        return minlat;
    }

    public float getMinlon() {
        return minlon;
    }

    public String getStartTime() {
        return startTime;
    }

    public Map<String, Grid> getWeatherDayMap() {
        return weatherDayMap;
    }

    public void setDayTimeLevel(int dayTimeLevel) {
        this.dayTimeLevel = dayTimeLevel;
    }

    public void setGridMap(Map<String, Grid> gridMap) {
        this.gridMap = gridMap;
    }

    public void setGridunit(float gridunit) {
        this.gridunit = gridunit;
    }

    public void setHourTimeLevel(int hourTimeLevel) {
        this.hourTimeLevel = hourTimeLevel;
    }

    public void setMaxlat(float maxlat) {
        this.maxlat = maxlat;
    }

    public void setMaxlon(float maxlon) {
        this.maxlon = maxlon;
    }

    public void setMinlat(float minlat) {
        this.minlat = minlat;
    }

    public void setMinlon(float minlon) {
        this.minlon = minlon;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWeatherDayMap(Map<String, Grid> weatherDayMap) {
        this.weatherDayMap = weatherDayMap;
    }
}
