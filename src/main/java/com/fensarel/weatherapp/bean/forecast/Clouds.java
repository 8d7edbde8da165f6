/*
 * Read-only bean; all stays 0.0 when the key is absent, since nothing sets it.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

/**
 * Cloud cover in percent.
 */
public class Clouds implements Serializable {
    private float all;

    public float getAll() {
        return all;
    }
}
