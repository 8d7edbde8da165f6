/*
 * Read-only bean of floats. Any absent key reads as 0.0, which cannot be told apart from a real
 * zero temperature or humidity.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * Main forecast elements: temperature, its daily range, humidity.
 */
public class Main implements Serializable {
    private float temperature;
    private float temp_max;
    private float temp_min;
    private float humidity;

    public float getTemperature() {
        return temperature;
    }

    public float getTemp_max() {
        return temp_max;
    }

    public float getTemp_min() {
        return temp_min;
    }

    public float getHumidity() {
        return humidity;
    }
}
