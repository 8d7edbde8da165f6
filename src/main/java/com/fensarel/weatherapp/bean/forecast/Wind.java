/*
 * Read-only once built. The empty constructor lets reflective mapping create it, and the
 * two-argument one lets code build a value directly.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * Wind direction (degrees) and speed (m/s).
 */
public class Wind implements Serializable {
    private float direction;
    private float speed;

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public Wind() {
    }

    public Wind(float direction, float speed) {
        this.direction = direction;
        this.speed = speed;
    }
}
