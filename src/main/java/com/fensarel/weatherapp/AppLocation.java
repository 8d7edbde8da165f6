/*
 * Serializable value object for one located place. One constructor copies an AMap fix, rounding
 * coordinates through Utils.keep3Decimals and deriving a short description from the address. The
 * other takes every field directly, as AppGlobal.load does when it restores a saved location.
 */
package com.fensarel.weatherapp;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.fensarel.weatherapp.util.Utils;

import java.io.Serializable;

/**
 * 高德定位的bean
 */

public class AppLocation implements Serializable {
    //地址描述
    private String description;
    //获取纬度
    private double lat;
    //获取经度
    private double lon;
    //获取行政区编码
    private String adCode;
    //省
    private String province;
    //城市名称
    private String city;
    //获取兴趣点名称
    private String aoiName = "";
    //楼
    private String building;
    //县区
    private String district;
    //地址
    private String address;
    //街道
    private String street;

    /**
     * Leaves the strings null, except aoiName which starts as "", and both coordinates at 0.
     */
    public AppLocation() {
    }

    public AppLocation(AMapLocation location) {
        lat = Utils.keep3Decimals(location.getLatitude());
        lon = Utils.keep3Decimals(location.getLongitude());
        adCode = location.getAdCode();
        province = location.getProvince();
        city = location.getCity();
        // A null or empty AOI name is stored as "", so this constructor never leaves aoiName null.
        aoiName = !TextUtils.isEmpty(location.getAoiName()) ? location.getAoiName() : "";
        building = location.getBuildingId();
        district = location.getDistrict();
        address = location.getAddress();
        street = location.getStreet();
        // split treats city as a regular expression and needs non-null address and city; for
        // example address "湖北省武汉市东西湖区X路" with city "武汉市" splits into "湖北省" and "东西湖区X路".
        String[] strings = address.split(city);
        // The part after the city becomes the description; if the city is absent or ends the
        // address there is only one piece, and the fix's own description is used. The isEmpty
        // check matters because an empty pattern would split the address into single characters.
        description = strings.length > 1 && !city.isEmpty() ? strings[1] : location.getDescription();
    }

    /**
     * Copies values as given, with no rounding and no empty-string substitution.
     */
    public AppLocation(String description, double lat, double lon, String adCode, String province, String city, String building, String district, String address, String street, String aoiName) {
        this.description = description;
        this.lat = lat;
        this.lon = lon;
        this.adCode = adCode;
        this.province = province;
        this.city = city;
        this.building = building;
        this.district = district;
        this.address = address;
        this.street = street;
        this.aoiName = aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getBuilding() {
        return building;
    }

    public String getCity() {
        return city;
    }

    public String getDescription() {
        return description;
    }

    public String getDistrict() {
        return district;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getProvince() {
        return province;
    }

    public String getStreet() {
        return street;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
