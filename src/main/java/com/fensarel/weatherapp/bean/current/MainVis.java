/*
 * Holds temperature, humidity, pressure and visibility as primitive floats with getters only. A
 * value never filled reads 0.0, the same as a real zero.
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

/**
 * Main elements of the current conditions, with visibility.
 */
public class MainVis implements Serializable {
    private float temperature;
    private float humidity;
    private float pressure;
    private float visibility;

    public float getTemperature() {
        return temperature;
    }

    public float getHumidity() {
        return humidity;
    }

    public float getPressure() {
        return pressure;
    }

    public float getVisibility() {
        return visibility;
    }
}
