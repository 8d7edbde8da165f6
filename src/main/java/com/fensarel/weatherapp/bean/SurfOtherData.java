/*
 * Holds one surface observation for a station and time: cloud, snow and evaporation measurements,
 * a weather code, and several int fields whose names start with q. The constructor presets every
 * measurement to 999999.00F instead of leaving it null or zero, and the q fields start at 0.
 * Setters store whatever they receive.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;

public class SurfOtherData implements Serializable {
    private String sid; //地面站号
    private String datetime;// 时次
    private Float cloHeightLom; //低云云底高度
    private Float cloudCov; // 总云量
    private Float cloudCovLow; //低云量
    private Float cloudCovTotal;
    /**
     * Unlike the other measurements this is a primitive float, so it can never be set to null; the
     * Float fields can.
     */
    private float snowDepth;// 积雪深度
    private Float evpBig; //大型蒸发器蒸发量
    /**
     * Every q field is explicitly initialised to 0, which matches Java's default for int.
     */
    private int qcloCov = 0;
    private int qcloCovLm = 0;
    private int qcloCovLow = 0;
    private int qcloHeightLom = 0;
    private int qsnowDepth = 0;
    private int qwepNow = 0;
    private int qevpBig = 0;
    private String weatherCode; //当前天气现象

    /**
     * Sets the six measurement fields, including snowDepth, to 999999.00F, while sid, datetime and
     * weatherCode stay null until set. Code testing for missing data must compare against that
     * preset as well as against null, since the Float setters accept null.
     */
    public SurfOtherData() {
        this.cloHeightLom = 999999.00F;
        this.cloudCov = 999999.00F;
        this.cloudCovLow = 999999.00F;
        this.cloudCovTotal = 999999.00F;
        this.snowDepth = 999999.00F;
        this.evpBig = 999999.00F;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public Float getCloHeightLom() {
        return cloHeightLom;
    }

    /**
     * Getters return the boxed Float, so unboxing a value that was set to null throws
     * NullPointerException.
     */
    public void setCloHeightLom(Float cloHeightLom) {
        this.cloHeightLom = cloHeightLom;
    }

    public Float getCloudCov() {
        return cloudCov;
    }

    public void setCloudCov(Float cloudCov) {
        this.cloudCov = cloudCov;
    }

    public Float getCloudCovLow() {
        return cloudCovLow;
    }

    public void setCloudCovLow(Float cloudCovLow) {
        this.cloudCovLow = cloudCovLow;
    }

    public Float getCloudCovTotal() {
        return cloudCovTotal;
    }

    public void setCloudCovTotal(Float cloudCovTotal) {
        this.cloudCovTotal = cloudCovTotal;
    }

    public float getSnowDepth() {
        return snowDepth;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }

    public void setSnowDepth(float snowDepth) {
        this.snowDepth = snowDepth;
    }

    public Float getEvpBig() {
        return evpBig;
    }

    public void setEvpBig(Float evpBig) {
        this.evpBig = evpBig;
    }

    public int getQcloCov() {
        return qcloCov;
    }

    public void setQcloCov(int qcloCov) {
        this.qcloCov = qcloCov;
    }

    public int getQcloCovLm() {
        return qcloCovLm;
    }

    public void setQcloCovLm(int qcloCovLm) {
        this.qcloCovLm = qcloCovLm;
    }

    public int getQcloCovLow() {
        return qcloCovLow;
    }

    public void setQcloCovLow(int qcloCovLow) {
        this.qcloCovLow = qcloCovLow;
    }

    public int getQcloHeightLom() {
        return qcloHeightLom;
    }

    public void setQcloHeightLom(int qcloHeightLom) {
        this.qcloHeightLom = qcloHeightLom;
    }

    public int getQsnowDepth() {
        return qsnowDepth;
    }

    public void setQsnowDepth(int qsnowDepth) {
        this.qsnowDepth = qsnowDepth;
    }

    public int getQwepNow() {
        return qwepNow;
    }

    public void setQwepNow(int qwepNow) {
        this.qwepNow = qwepNow;
    }

    public int getQevpBig() {
        return qevpBig;
    }

    public void setQevpBig(int qevpBig) {
        this.qevpBig = qevpBig;
    }


}
