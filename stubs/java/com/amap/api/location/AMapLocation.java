// Stand-in for the AMap location SDK's AMapLocation (not served here): a fix (an android Location) with AMap's error
// code (0 = success) and the address parts of the place it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String province = "", city = "", district = "", adCode = "", address = "", description = "", street = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    void setPlace(String province, String city, String district, String adCode, String address, String description) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
        this.address = address;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    /** The street the fix lies on: the app's data holds no streets, so the name of its county (or city) stands for it. */
    void setStreet(String street) {
        this.street = street;
    }

    /** Area of interest and building: the app's data holds none of them. */
    public String getAoiName() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    public String getStreet() {
        return street;
    }
}
