// Stand-in for the AMap search SDK's DistrictResult (not served here): the districts found for a query.
package com.amap.api.services.district;

import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> district;

    DistrictResult(ArrayList<DistrictItem> district) {
        this.district = district;
    }

    /** The districts found; null when the keyword names no district the app's data holds (callers test for null). */
    public ArrayList<DistrictItem> getDistrict() {
        return district;
    }
}
