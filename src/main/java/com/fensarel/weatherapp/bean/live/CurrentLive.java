/*
 * Holds one live weather observation: where it was taken (city, name, sid, lat and lon), when it
 * was taken (time, a long), and the measured values as floats, with pre1h and pre24 as doubles.
 * Message and RankMessage each carry a list of these, and the class is Serializable so those lists
 * can go through Java serialization.
 */
package com.fensarel.weatherapp.bean.live;

import java.io.Serializable;

public class CurrentLive implements Serializable {

    private String city;
    /**
     * Every numeric field is a primitive, so a value that was never set reads as 0 and can't be
     * told apart from a real reading of zero.
     */
    private float humidity;
    /**
     * Coordinates are floats, so they keep about seven significant digits; 114.279, for example,
     * is stored as the nearest float, not exactly.
     */
    private float lat;
    private float lon;
    private String name;
    /**
     * pre1h and pre24 are doubles while the other measurements are floats, so code that moves
     * values between them must account for widening or narrowing.
     */
    private double pre1h;
    private double pre24;
    private float pressure;
    private String search;
    private String sid;
    private float temp;
    private long time;
    private float visibility;
    private float wind;
    private float winds;

    public String getCity() {
        return city;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public double getPre1h() {
        return pre1h;
    }

    public double getPre24() {
        return pre24;
    }

    public float getPressure() {
        return pressure;
    }

    public String getSearch() {
        return search;
    }

    public String getSid() {
        return sid;
    }

    public float getTemp() {
        return temp;
    }

    public long getTime() {
        return time;
    }

    public float getVisibility() {
        return visibility;
    }

    public float getWind() {
        return wind;
    }

    public float getWinds() {
        return winds;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPre1h(double pre1h) {
        this.pre1h = pre1h;
    }

    public void setPre24(double pre24) {
        this.pre24 = pre24;
    }

    public void setPressure(float pressure) {
        this.pressure = pressure;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVisibility(float visibility) {
        this.visibility = visibility;
    }

    public void setWind(float wind) {
        this.wind = wind;
    }

    public void setWinds(float winds) {
        this.winds = winds;
    }
}
