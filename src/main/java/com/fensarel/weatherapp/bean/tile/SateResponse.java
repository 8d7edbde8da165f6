/*
 * Carries one satellite image: its url, file name, sate and channel strings, and its time both as
 * the long dt and as the string dtStr.
 */
package com.fensarel.weatherapp.bean.tile;

import java.io.Serializable;

public class SateResponse implements Serializable {


    /**
     * The two time fields have separate setters and no link in code; setting one leaves the other
     * unchanged, and an unset dt reads as 0.
     */
    private String dtStr;
    private String channel;
    private String imageUrl;
    private String fileName;
    private long dt;
    private String sate;

    public String getChannel() {
        return channel;
    }

    public long getDt() {
        return dt;
    }

    public String getDtStr() {
        return dtStr;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSate() {
        return sate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    public void setDtStr(String dtStr) {
        this.dtStr = dtStr;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSate(String sate) {
        this.sate = sate;
    }
}
