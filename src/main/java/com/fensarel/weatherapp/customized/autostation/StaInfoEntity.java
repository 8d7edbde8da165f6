/*
 * Holds one station's descriptive data as a Serializable bean: its identifier, name,
 * administrative code, province, city, county, geohash, coordinates, level and type, with a plain
 * getter and setter per field and no checks.
 */
package com.fensarel.weatherapp.customized.autostation;

import java.io.Serializable;

public class StaInfoEntity implements Serializable {

    private String admincode;
    private String city;
    private String county;
    private String geohash;
    /**
     * Latitude and longitude are primitive floats, so a station whose position was never set reads
     * as 0, 0 rather than null.
     */
    private float lat;
    private String level;
    private float lon;
    private String name;
    private String province;
    /**
     * The observation records in this package carry a sid field as well.
     */
    private String sid;
    private String type;

    public String getAdmincode() {
        return admincode;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getGeohash() {
        return geohash;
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

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public void setAdmincode(String admincode) {
        this.admincode = admincode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public void setType(String type) {
        this.type = type;
    }
}
