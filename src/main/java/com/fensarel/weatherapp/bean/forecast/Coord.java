/*
 * Latitude and longitude as floats with setters, so code can build or change a point as well as
 * read one from JSON.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * Coordinates of a forecast point (degrees).
 */
public class Coord implements Serializable {
    private float lat;
    private float lon;

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }
}
