package com.fensarel.weatherapp.bean;

/**
 * A city of China (read from JSON).
 */
public class ChinaCity {
    private String name;
    private String adcode;
}
