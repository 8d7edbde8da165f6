/*
 * Holds one station's location fields plus one record for each element group: humidity,
 * precipitation, pressure, temperature, visibility and wind. MeteoElementUtil finds
 * getSurfPreData, getSurfTempData, getSurfPrsData, getSurfHumData and getSurfVisData by name and
 * invokes one to get a record. It then invokes the chosen sub-element getter on that record, while
 * the wind record is read with the speed and direction getters of MeteoWindSubElement.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfData implements Serializable {

    /**
     * alt and pre are boxed Float and may be null, while lat and lon are primitives that default
     * to 0.
     */
    private Float alt;
    private String city;
    private String county;
    private float lat;
    private float lon;
    private String name;
    /**
     * pre has a getter but no setter here.
     */
    private Float pre;
    private String province;
    private String sid;
    /**
     * A record never set stays null, and its getter then returns null rather than an empty record.
     */
    private SurfHumData surfHumData;
    private SurfPreData surfPreData;
    private SurfPrsData surfPrsData;
    private SurfTempData surfTempData;
    private SurfVisData surfVisData;
    private SurfWindData surfWindData;

    public Float getAlt() {
        return alt;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public float getLat() {
        return lat;
    }

    public float getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public Float getPre() {
        return pre;
    }

    public String getProvince() {
        return province;
    }

    public String getSid() {
        return sid;
    }

    /**
     * These record getters are looked up by name in MeteoElementUtil, so renaming one fails only
     * at runtime, when that class is first loaded.
     */
    public SurfHumData getSurfHumData() {
        return surfHumData;
    }

    public SurfPreData getSurfPreData() {
        return surfPreData;
    }

    public SurfPrsData getSurfPrsData() {
        return surfPrsData;
    }

    public SurfTempData getSurfTempData() {
        return surfTempData;
    }

    public SurfVisData getSurfVisData() {
        return surfVisData;
    }

    public SurfWindData getSurfWindData() {
        return surfWindData;
    }

    public void setAlt(Float alt) {
        this.alt = alt;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSurfHumData(SurfHumData surfHumData) {
        this.surfHumData = surfHumData;
    }

    public void setSurfPreData(SurfPreData surfPreData) {
        this.surfPreData = surfPreData;
    }

    public void setSurfPrsData(SurfPrsData surfPrsData) {
        this.surfPrsData = surfPrsData;
    }

    public void setSurfTempData(SurfTempData surfTempData) {
        this.surfTempData = surfTempData;
    }

    public void setSurfVisData(SurfVisData surfVisData) {
        this.surfVisData = surfVisData;
    }

    public void setSurfWindData(SurfWindData surfWindData) {
        this.surfWindData = surfWindData;
    }
}
