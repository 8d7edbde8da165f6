/*
 * Wraps a reply made of a msg string and a main list of GeologyData records; the setter keeps the
 * list reference as given, and the list is null until set.
 */
package com.fensarel.weatherapp.bean.geology;

import java.io.Serializable;
import java.util.List;

public class GeologyResponse implements Serializable {

    private String msg;
    private List<GeologyData> main;

    public List<GeologyData> getMain() {
        return main;
    }

    public String getMsg() {
        return msg;
    }

    public void setMain(List<GeologyData> main) {
        this.main = main;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
