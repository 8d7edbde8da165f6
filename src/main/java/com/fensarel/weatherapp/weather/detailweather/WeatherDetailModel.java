/*
 * Serializable bundle of a forecast list, the day index to open and a city name, carried to the
 * detail page as an intent extra. Serializing it also serializes the list, so the list's elements
 * must be serializable too.
 */
package com.fensarel.weatherapp.weather.detailweather;

import android.content.Context;

import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.cache.LocationCache;

import java.io.Serializable;
import java.util.List;

public class WeatherDetailModel implements Serializable {
    private List<ForecastDayWeather> list;
    private int position;
    private String city;

    public WeatherDetailModel(List<ForecastDayWeather> weatherDatas, int position, Context context) {
        this.list = weatherDatas;
        this.position = position;
        // The city is read from the cached default city when the model is built, not taken from
        // the forecast list.
        city = LocationCache.getDefaultCity().getCityName();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<ForecastDayWeather> getList() {
        return list;
    }

    public void setList(List<ForecastDayWeather> list) {
        this.list = list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
