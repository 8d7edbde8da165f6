// Stand-in for the AMap search SDK's DistrictItem (not served here): one district found, with its admin code and
// boundary strings ("lng,lat;lng,lat;...").
package com.amap.api.services.district;

public class DistrictItem {
    private final String adcode;
    private final String[] boundary;

    DistrictItem(String adcode, String[] boundary) {
        this.adcode = adcode;
        this.boundary = boundary;
    }

    public String getAdcode() {
        return adcode;
    }

    /** The boundary rings, or null when the query did not ask for them. */
    public String[] districtBoundary() {
        return boundary;
    }
}
