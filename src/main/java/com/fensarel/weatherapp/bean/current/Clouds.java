/*
 * Wraps one float, the cloud cover, readable through getAll.
 */
package com.fensarel.weatherapp.bean.current;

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
