/*
 * Pairs a msg string with a result list of CurrentLive observations; both are stored and returned
 * by reference, and each stays null until set.
 */
package com.fensarel.weatherapp.bean.live;

import java.io.Serializable;
import java.util.List;

public class Message implements Serializable {

    private String msg;
    private List<CurrentLive> result;

    public String getMsg() {
        return msg;
    }

    public List<CurrentLive> getResult() {
        return result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(List<CurrentLive> result) {
        this.result = result;
    }
}
