package com.fensarel.weatherapp.bean.current;

import java.io.Serializable;

/**
 * Administrative place of a point: province, city, county and admin code.
 */
public class Local implements Serializable {
    private String province;
    private String city;
    private String county;
    private String adcode;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAdcode() {
        return adcode;
    }
}
