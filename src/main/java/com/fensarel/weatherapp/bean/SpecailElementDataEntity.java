/*
 * Holds one element-data reply: a message, a string status and a map from string keys to lists of
 * SpecialElementDataBean, each stored as given with no checks. The map or any of its lists may be
 * null or empty.
 */
package com.fensarel.weatherapp.bean;

import java.util.List;
import java.util.Map;

public class SpecailElementDataEntity {

    private String msg;
    private String status;
    private Map<String, List<SpecialElementDataBean>> result;

    public String getMsg() {
        return msg;
    }

    public Map<String, List<SpecialElementDataBean>> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(Map<String, List<SpecialElementDataBean>> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
