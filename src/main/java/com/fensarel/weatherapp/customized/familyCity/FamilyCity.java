package com.fensarel.weatherapp.customized.familyCity;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * 亲情城市：LitePal 映射为一张表，字段即列。Serializable 以便放入 Intent 传给 LiveWeatherActivity。
 * 列表末尾的空对象（没有城市名）用作“添加城市”卡片，不保存。
 */
public class FamilyCity extends LitePalSupport implements Serializable {
    /**
     * No setter: LitePal fills it from the row's primary key.
     */
    private int id;
    private String nickname;//昵称
    /**
     * Public: the home page reads it directly when it joins the admin codes of the family cities.
     */
    public String cityName;
    private float lat;
    private float lon;
    private String temp;//温度，如 "23℃"
    private String weatherCode;//天气代码

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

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

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }
}
