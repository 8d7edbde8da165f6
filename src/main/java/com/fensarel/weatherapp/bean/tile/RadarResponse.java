/*
 * Carries one radar image: its url, file name, element and height as strings, and its time both as
 * the long dt and as the string dtStr.
 */
package com.fensarel.weatherapp.bean.tile;

import java.io.Serializable;

public class RadarResponse implements Serializable {

    /**
     * dt and dtStr are set independently and never derived from each other, so whoever fills this
     * object must keep the two matching.
     */
    private String dtStr;
    private long dt;
    private String imageUrl;
    private String height;
    private String element;
    private String fileName;

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getElement() {
        return element;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setDtStr(String dtStr) {
        this.dtStr = dtStr;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
