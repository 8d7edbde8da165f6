/*
 * Groups the current conditions of one point: timestamp dt with its text form dtstr, id, name, and
 * nested coordinate, place, weather, main, wind, rain and clouds objects. Getters return the
 * nested objects as stored. A nested part never filled stays null, so check before chaining calls
 * such as getWind().getSpeed().
 */
package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

/**
 * Current conditions (the shape of CurrentWeatherVis without visibility).
 */
public class CurrentWeather implements Serializable {
    private long dt;
    private String dtstr;
    private String id;
    private String name;
    private Coord coord;
    private Local local;
    private Weather weather;
    private MainVis main;
    private Wind wind;
    private Rain rain;
    private Clouds clouds;

    public long getDt() {
        return dt;
    }

    public String getDtstr() {
        return dtstr;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Coord getCoord() {
        return coord;
    }

    public Local getLocal() {
        return local;
    }

    public Weather getWeather() {
        return weather;
    }

    public MainVis getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Rain getRain() {
        return rain;
    }

    public Clouds getClouds() {
        return clouds;
    }
}
