/*
 * Holds one station's location fields together with precipitation, temperature and humidity
 * extremes, snow depth and evaporation values. MeteoElementUtil looks up getPre, getTempMax,
 * getTempMin, getMaxHum and getMinHum by name and invokes them reflectively, so those getters must
 * keep their names.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class SurfAnyTimeData implements Serializable {

    private float alt;
    private String area;
    private String city;
    private String county;
    private float lat;
    private String level;
    private float lon;
    private String name;
    /**
     * pre is a primitive with no marker, so an unset value reads 0 and cannot be told apart from a
     * measured 0.
     */
    private float pre;
    private String province;
    private String sid;
    private String type;

    /**
     * These start at 999999.0F, the same empty-data marker that SurfPreData uses, so a value never
     * set stays recognisable as missing instead of reading as 0.
     */
    private float tempMax = 999999.0F;
    private float tempMin = 999999.0F;

    /**
     * snowDepth, maxHum, minHum and evpBig have getters but no setters in this class, and neither
     * do area, level and type.
     */
    private float snowDepth = 999999.0F;
    private float maxHum = 999999.0F;
    private float minHum = 999999.0F;
    private float evpBig = 999999.0F;

    public float getAlt() {
        return alt;
    }

    public String getArea() {
        return area;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public float getEvpBig() {
        return evpBig;
    }

    public float getLat() {
        return lat;
    }

    public String getLevel() {
        return level;
    }

    public float getLon() {
        return lon;
    }

    public float getMaxHum() {
        return maxHum;
    }

    public float getMinHum() {
        return minHum;
    }

    public String getName() {
        return name;
    }

    public float getPre() {
        return pre;
    }

    public String getProvince() {
        return province;
    }

    public String getSid() {
        return sid;
    }

    public float getSnowDepth() {
        return snowDepth;
    }

    public float getTempMax() {
        return tempMax;
    }

    public float getTempMin() {
        return tempMin;
    }

    public String getType() {
        return type;
    }

    public void setAlt(float alt) {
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

    public void setPre(float pre) {
        this.pre = pre;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTempMax(float tempMax) {
        this.tempMax = tempMax;
    }

    public void setTempMin(float tempMin) {
        this.tempMin = tempMin;
    }
}
