/*
 * Holds two int codes, one for day and one for night.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class WeatherDay implements Serializable {

    private int weatherDayCode;
    private int weatherNightCode;

    /**
     * The only constructor, so both codes must be given at creation. The class has no no-argument
     * constructor.
     */
    public WeatherDay(int weatherDayCode, int weatherNightCode) {
        this.weatherDayCode = weatherDayCode;
        this.weatherNightCode = weatherNightCode;
    }

    public int getWeatherDayCode() {
        return weatherDayCode;
    }

    public int getWeatherNightCode() {
        return weatherNightCode;
    }

    public void setWeatherDayCode(int weatherDayCode) {
        this.weatherDayCode = weatherDayCode;
    }

    public void setWeatherNightCode(int weatherNightCode) {
        this.weatherNightCode = weatherNightCode;
    }
}
