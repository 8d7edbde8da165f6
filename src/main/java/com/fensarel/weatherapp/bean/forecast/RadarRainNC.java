/*
 * Holds a rain data set over a latitude and longitude box: an array of time steps, a
 * three-dimensional float array named pre5min, double bounds and a start time string. The class
 * only stores these values, and the arrays are passed in and out by reference.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class RadarRainNC implements Serializable {

    /**
     * No check ties this length to any dimension of pre5min. Code that indexes both together must
     * keep them consistent.
     */
    private double[] timeSteps;
    /**
     * Returned as the stored array, so writes made through the getter change this object.
     */
    private float[][][] pre5min;
    /**
     * Doubles, unlike the float bounds in GridDaily. Each reads 0.0 when never set.
     */
    private double latMax;
    private double lonMax;
    private double latMin;
    private double lonMin;
    /**
     * Kept as raw text with no parsing here.
     */
    private String startTime;

    public double getLatMax() {
        return latMax;
    }

    public double getLatMin() {
        return latMin;
    }

    public double getLonMax() {
        return lonMax;
    }

    public double getLonMin() {
        return lonMin;
    }

    public float[][][] getPre5min() {
        return pre5min;
    }

    public String getStartTime() {
        return startTime;
    }

    public double[] getTimeSteps() {
        return timeSteps;
    }

    public void setLatMax(double latMax) {
        this.latMax = latMax;
    }

    public void setLatMin(double latMin) {
        this.latMin = latMin;
    }

    public void setLonMax(double lonMax) {
        this.lonMax = lonMax;
    }

    public void setLonMin(double lonMin) {
        this.lonMin = lonMin;
    }

    public void setPre5min(float[][][] pre5min) {
        this.pre5min = pre5min;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTimeSteps(double[] timeSteps) {
        this.timeSteps = timeSteps;
    }
}
