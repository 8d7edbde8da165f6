package com.fensarel.weatherapp;

import java.io.Serializable;

/**
 * A place picked in AddCityActivity (a row of assets/city.db, or the located city): its name,
 * latitude and longitude as text, and its admin code. Returned in an Intent extra.
 */
public class CityLatlngBean implements Serializable {

    private String cityName;
    private String lat;
    private String lon;
    private String adcode;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }
}
