// Stand-in for the AMap location SDK's AMapLocation (not served here): a fix (an android Location) with AMap's error
// code (0 = success) and the address parts of the place it lies in.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province = "", city = "", district = "", adCode = "", address = "", description = "";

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

    public String getErrorInfo() {
        return errorInfo;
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

    /** Area of interest, building and street: the app's data holds none of them. */
    public String getAoiName() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    public String getStreet() {
        return "";
    }
}
