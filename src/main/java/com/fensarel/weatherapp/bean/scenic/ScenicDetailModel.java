/*
 * Bundles the current weather, a CurrentWeatherVis, with a ScenicResponse; because this class is
 * Serializable, both referenced objects must be serializable too, or writing it throws
 * NotSerializableException.
 */
package com.fensarel.weatherapp.bean.scenic;

import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;

import java.io.Serializable;

public class ScenicDetailModel implements Serializable {

    private CurrentWeatherVis weather;

    private ScenicResponse response;

    public ScenicResponse getResponse() {
        return response;
    }

    public CurrentWeatherVis getWeather() {
        return weather;
    }

    public void setResponse(ScenicResponse response) {
        this.response = response;
    }

    public void setWeather(CurrentWeatherVis weather) {
        this.weather = weather;
    }
}
