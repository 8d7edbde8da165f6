package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

/**
 * Sunrise and sunset times of a place, "HH:mm".
 */
public class SunriseSunSet implements Serializable {
    private String sunrise;
    private String sunset;

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
