/*
 * Serializable value holder that pairs a province name with its post code, so a province can be
 * stored in a Bundle or Intent extra.
 */
package com.fensarel.weatherapp;

import java.io.Serializable;

public class ProvinceVo implements Serializable {
    private String provinceName;
    private String provincePostCode;

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvincePostCode() {
        return provincePostCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setProvincePostCode(String provincePostCode) {
        this.provincePostCode = provincePostCode;
    }
}
