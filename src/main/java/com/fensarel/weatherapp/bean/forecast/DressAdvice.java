/*
 * Holds one advice entry: an advice text, a dtstr string, a state string and an Integer index.
 * Serializable lets it go through Java serialization.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class DressAdvice implements Serializable{

    private String advice;
    private String dtstr;
    /**
     * An Integer, not an int, so it stays null when unset. Unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer index;
    private String state;

    public String getAdvice() {
        return advice;
    }

    public String getDtstr() {
        return dtstr;
    }

    public Integer getIndex() {
        return index;
    }

    public String getState() {
        return state;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public void setDtstr(String dtstr) {
        this.dtstr = dtstr;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setState(String state) {
        this.state = state;
    }
}
