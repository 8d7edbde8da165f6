/*
 * Holds one city's air quality reading with its coordinates, readable only through getters. Every
 * number is a primitive double, so an element that was never filled reads 0.0 rather than absent.
 */
package com.fensarel.weatherapp.bean.aqi;

import java.io.Serializable;

/**
 * Air quality of a city: AQI, major pollutant, elements, place.
 */
public class CityAqi implements Serializable {
    private String name;
    private double lat;
    private double lon;
    private double aqi;
    /**
     * Field and getter are spelt magor; a parser that maps by field name needs exactly that key.
     */
    private String magor;
    private double pm2p5;
    private double pm10;
    private double so2;
    private double no2;
    private double o3;
    private double co;

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public double getAqi() {
        return aqi;
    }

    public String getMagor() {
        return magor;
    }

    public double getPm2p5() {
        return pm2p5;
    }

    public double getPm10() {
        return pm10;
    }

    public double getSo2() {
        return so2;
    }

    public double getNo2() {
        return no2;
    }

    public double getO3() {
        return o3;
    }

    public double getCo() {
        return co;
    }
}
