/*
 * A LitePal-persisted row for a managed city: its identity (id, adcode, name, located city), its
 * coordinates and its cached weather text. Extending LitePalSupport maps the fields to a table and
 * provides save and delete. Serializable lets a whole row travel in an Intent or Bundle. Every
 * method only reads or writes a single field.
 */
package com.fensarel.weatherapp.weather.citymanager;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class CityManage2 extends LitePalSupport implements Serializable {
   /**
    * Has no setter here. Its value comes from the persistence layer when a row is saved or loaded.
    */
   private int id;
   private String adcode;
   /**
    * Stored as doubles, while CityLatlngBean holds coordinates as strings, so copying between the
    * two requires parsing.
    */
   private double lon;
   private double lat;
   private String locationCity;//定位城市
   private String cityName;
   private String temp;
   private String weatherCode;
   /**
    * The general condition, with separate day and night variants in the next two fields.
    */
   private String weatherType;//天气类型
   private String weatherTypeDay;
   private String weatherTypeNight;

    public String getAdcode() {
        return adcode;
    }

    public String getCityName() {
        return cityName;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public double getLon() {
        return lon;
    }

    public String getTemp() {
        return temp;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherType() {
        return weatherType;
    }

    public String getWeatherTypeDay() {
        return weatherTypeDay;
    }

    public String getWeatherTypeNight() {
        return weatherTypeNight;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    public void setWeatherTypeDay(String weatherTypeDay) {
        this.weatherTypeDay = weatherTypeDay;
    }

    public void setWeatherTypeNight(String weatherTypeNight) {
        this.weatherTypeNight = weatherTypeNight;
    }
}
