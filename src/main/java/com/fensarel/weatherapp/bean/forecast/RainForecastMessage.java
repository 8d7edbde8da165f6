/*
 * Holds a rain series response: a msg string, a Coord and a list of RainForecast points, each
 * passed through unchanged.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;
import java.util.List;

public class RainForecastMessage implements Serializable {

    private String msg;
    private Coord coord;
    /**
     * Declared as List, so serializing this object needs the stored list implementation to be
     * serializable.
     */
    private List<RainForecast> list;

    public Coord getCoord() {
        return coord;
    }

    public List<RainForecast> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public void setList(List<RainForecast> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
