/*
 * Holds one station reading of a named element: station id and name, coordinates and elevation,
 * the value as text with its unit, and an observe string.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;

public class SpecialElementDataBean implements Serializable {

    private String staid;
    private String element;
    /**
     * element and element_zn are independent fields; setting one leaves the other unchanged.
     */
    private String element_zn;
    private String observe;
    private String staName;
    /**
     * lat, lon and elevation are primitives, so when the source omits them they read as 0.0, which
     * looks like a valid position.
     */
    private double lat;
    private double lon;
    private String unit;
    /**
     * The value is kept as text beside a separate unit, so a caller must parse it and decide what
     * an empty or non-numeric string means before doing arithmetic.
     */
    private String value;
    private double elevation;

    public String getElement() {
        return element;
    }

    public String getElement_zn() {
        return element_zn;
    }

    public double getElevation() {
        return elevation;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getObserve() {
        return observe;
    }

    public String getStaName() {
        return staName;
    }

    public String getStaid() {
        return staid;
    }

    public String getUnit() {
        return unit;
    }

    public String getValue() {
        return value;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setElement_zn(String element_zn) {
        this.element_zn = element_zn;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setObserve(String observe) {
        this.observe = observe;
    }

    public void setStaName(String staName) {
        this.staName = staName;
    }

    public void setStaid(String staid) {
        this.staid = staid;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
