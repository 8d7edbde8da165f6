/*
 * Holds the address of a color map image and the longitude/latitude box it covers, through plain
 * getters and setters.
 */
package com.fensarel.weatherapp.customized.autostation;

/**
 *  颜色图地址及其经纬度范围
 */
public class ColorMapResponse {
    /**
     * 颜色图地址
     */
    private String url;
    /**
     * The four bounds describe the area the image covers; no setter checks that a minimum lies
     * below its maximum.
     */
    private float maxLon;
    private float minLon;
    private float maxLat;
    private float minLat;

    public float getMaxLat() {
        return maxLat;
    }

    public float getMaxLon() {
        return maxLon;
    }

    public float getMinLat() {
        return minLat;
    }

    public float getMinLon() {
        return minLon;
    }

    public String getUrl() {
        return url;
    }

    public void setMaxLat(float maxLat) {
        this.maxLat = maxLat;
    }

    public void setMaxLon(float maxLon) {
        this.maxLon = maxLon;
    }

    public void setMinLat(float minLat) {
        this.minLat = minLat;
    }

    public void setMinLon(float minLon) {
        this.minLon = minLon;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
