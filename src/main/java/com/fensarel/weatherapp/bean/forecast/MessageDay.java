/*
 * Holds a daily forecast response: a msg string, an id, a name, Coord and Local parts, and an
 * ArrayList of ForecastDayWeather entries. Its shape mirrors Message, but the list holds daily
 * entries, and each entry supplies a default Wind when none is set.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageDay implements Serializable {

    /**
     * Neither constructor sets it, so it stays null until setMsg is called.
     */
    private String msg;
    private String id;
    private String name;
    private Coord coord;
    private Local local;

    /**
     * Declared as ArrayList, not List, so setList accepts only an ArrayList. ArrayList is
     * Serializable, but serializing still needs each element to be serializable too.
     */
    private ArrayList<ForecastDayWeather> list;

    public MessageDay() {
    }

    /**
     * Leaves msg and list null, so a caller that reads getList right after this must handle null.
     */
    public MessageDay(String id, String name, Coord coord, Local local) {
        this.id = id;
        this.name = name;
        this.coord = coord;
        this.local = local;
    }

    public Coord getCoord() {
        return coord;
    }

    public String getId() {
        return id;
    }

    public ArrayList<ForecastDayWeather> getList() {
        return list;
    }

    public Local getLocal() {
        return local;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public void setCoord(Coord coord) {
        this.coord = coord;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setList(ArrayList<ForecastDayWeather> list) {
        this.list = list;
    }

    public void setLocal(Local local) {
        this.local = local;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }
}
