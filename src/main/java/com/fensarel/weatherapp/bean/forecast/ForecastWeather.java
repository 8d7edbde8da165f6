/*
 * Read-only hourly record; dt holds the time as a number and dtstr as text. Each nested object is
 * null when its key is missing, so callers check getRain and the others before use.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * One forecast hour: time (epoch ms and text), elements, rain, weather, wind.
 */
public class ForecastWeather implements Serializable {
    private long dt;
    private String dtstr;
    private Main main;
    private Rain rain;
    private Weather weather;
    private Wind wind;

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public Main getMain() {
        return main;
    }

    public Rain getRain() {
        return rain;
    }

    public Weather getWeather() {
        return weather;
    }

    public Wind getWind() {
        return wind;
    }
}
