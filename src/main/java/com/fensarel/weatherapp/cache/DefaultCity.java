/*
 * Holds a city's name, admin code and coordinates, as LocationCache builds them from a chosen city
 * or from the last location.
 */
package com.fensarel.weatherapp.cache;

import java.io.Serializable;

public class DefaultCity implements Serializable {

    private double lon;
    private double lat;
    private String cityName;
    private String adminCode;

    /**
     * Takes latitude before longitude, the reverse of the field order; swapping the two arguments
     * silently stores wrong coordinates.
     */
    public DefaultCity(double lat, double lon, String cityName, String adminCode) {
        this.lon = lon;
        this.lat = lat;
        this.cityName = cityName;
        this.adminCode = adminCode;
    }

    public String getAdminCode() {
        return adminCode;
    }

    public String getCityName() {
        return cityName;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * The setters take floats and widen them to the double fields, so a value such as 30.6 arrives
     * slightly off from the exact decimal.
     */
    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }
}
