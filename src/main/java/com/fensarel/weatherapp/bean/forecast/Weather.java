package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * Weather phenomenon of a forecast hour: numeric code and text.
 */
public class Weather implements Serializable {
    private int weatherCode;
    private String weatherMsg;

    public int getWeatherCode() {
        return weatherCode;
    }

    public String getWeatherMsg() {
        return weatherMsg;
    }
}
