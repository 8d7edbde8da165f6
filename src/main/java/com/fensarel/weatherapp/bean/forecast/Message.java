/*
 * Holds a forecast response: a msg string, an id, a name, Coord and Local parts, and a list of
 * ForecastWeather entries. The four-argument constructor fills the identity fields, and setters
 * add the rest.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {
    /**
     * Not set by either constructor, so it stays null unless setMsg is called.
     */
    private String msg;

    private String id;
    private String name;
    private Coord coord;
    private Local local;
    /**
     * Declared as List, so Java serialization works only when the list actually stored is a
     * serializable implementation such as ArrayList.
     */
    private List<ForecastWeather> list;

    /**
     * No-argument form for code that creates the object first and fills it through setters.
     */
    public Message() {
    }

    /**
     * Fills the identity fields only. msg and list stay null until their setters run.
     */
    public Message(String id, String name, Coord coord, Local local) {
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

    public List<ForecastWeather> getList() {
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

    public void setList(List<ForecastWeather> list) {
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
