/*
 * Holds a single double value, pre. Its toString prints that value.
 */
package com.fensarel.weatherapp.bean.forecast;

import java.io.Serializable;

public class Rain implements Serializable {
    private double pre;

    public Rain(){}
    public Rain(double pre) {
        this.pre = pre;
    }

    public double getPre() {
        return pre;
    }

    /**
     * Takes a float and widens it to double, so 0.1f is stored as 0.10000000149011612. The
     * constructor keeps the full double.
     */
    public void setPre(float pre) {
        this.pre = pre;
    }

    @Override
    public String toString() {
        // A value of 2.5 prints as Rain{pre=2.5}.
        return "Rain{" +
                "pre=" + pre +
                '}';
    }
}
