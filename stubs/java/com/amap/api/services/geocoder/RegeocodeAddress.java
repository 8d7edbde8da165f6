// Stand-in for the AMap search SDK's RegeocodeAddress (not served here): the place a point lies in.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String country;
    private final String province;

    RegeocodeAddress(String country, String province) {
        this.country = country;
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }
}
