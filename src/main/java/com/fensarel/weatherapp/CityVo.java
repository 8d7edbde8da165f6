/*
 * Serializable holder of a city's name and code, its province's code and its coordinates, all kept
 * as strings like the sample in the class comment; it only stores and returns what is set.
 */
package com.fensarel.weatherapp;

import java.io.Serializable;

public class CityVo implements Serializable {

    /**
     * cityName : 布拉格
     * cityPostCode : 101300205
     * lat : 50.094
     * lon : 14.392
     * provincePostCode : 101300200
     */



    private String cityName;
    private String cityPostCode;
    /**
     * Coordinates are text such as "50.094" and must be parsed before numeric use.
     */
    private String lat;
    private String lon;
    private String provincePostCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityPostCode() {
        return cityPostCode;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getProvincePostCode() {
        return provincePostCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityPostCode(String cityPostCode) {
        this.cityPostCode = cityPostCode;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setProvincePostCode(String provincePostCode) {
        this.provincePostCode = provincePostCode;
    }
}
