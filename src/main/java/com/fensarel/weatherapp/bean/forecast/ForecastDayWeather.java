/*
 * Holds one entry of a daily forecast: a long dt, a dtstr string, and Rain, Clouds, Main, Wind and
 * WeatherDay parts. Only getWind has logic. Every other accessor hands the stored reference
 * straight through.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class ForecastDayWeather implements Serializable {

    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long dt;
    private String dtstr;
    private Rain rain;
    private Clouds clouds;
    private Main main;
    private Wind wind;
    private WeatherDay weatherDay;

    public Clouds getClouds() {
        return clouds;
    }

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

    public WeatherDay getWeatherDay() {
        return weatherDay;
    }

    /**
     * When no Wind has been set, this builds Wind(0f, 1000f) and stores it. It therefore never
     * returns null, and later calls and serialization see that same object. A setWind(null) is
     * undone on the next call.
     */
    public Wind getWind() {
        if (wind == null) {
            wind = new Wind(0f, 1000f);
        }
        return wind ;
    }

    public void setClouds(Clouds clouds) {
        this.clouds = clouds;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public void setRain(Rain rain) {
        this.rain = rain;
    }

    public void setWeatherDay(WeatherDay weatherDay) {
        this.weatherDay = weatherDay;
    }

    public void setWind(Wind wind) {
        this.wind = wind;
    }
}
