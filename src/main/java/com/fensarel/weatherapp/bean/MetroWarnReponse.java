/*
 * Holds one station warning record as plain fields, each with a getter and a setter, and no logic,
 * validation or defaults beyond Java's own. Text, times and identifiers stay as strings, hours and
 * coordinates are primitives, and fields whose sample value is null are typed Object. It
 * implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding, removing or retyping a field therefore makes previously serialized copies unreadable.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;

public class MetroWarnReponse implements Serializable{


    /**
     * content : 张天帮2024年7月31日最近3小时最大风速:6.0m/s
     * dangerous_class : null
     * effect_area :
     * freshet_class :
     * ftime : 2024-07-31 20:17
     * geohazard_class :
     * hour_future : 1
     * hour_past : 3
     * ip : null
     * issue : ard-05
     * latitude : 42.62
     * longitude : 93.57
     * name_chief :
     * name_fst :
     * name_key :
     * name_sign :
     * pdepart :
     * pid : 2024073120020024000
     * ptime : 2024年7月31日20时02分
     * river_class :
     * sid : 936200064
     * staids : 936200064
     * stationName : 张天帮
     * stationNum : 936200064
     * stime : 2024-07-31 20:02
     * subtype : null
     * value_future : 0~8
     * value_past : null
     * warnclass : warn_br_class_wind
     * warntype : warntype_br_wind
     */

    private String content;
    /**
     * Typed Object, like ip, subtype and value_past, so any JSON value type fits; callers must
     * test for null and check the runtime type before casting.
     */
    private Object dangerous_class;
    private String effect_area;
    private String freshet_class;
    /**
     * The sample gives ftime and stime as year-month-day hour:minute text, while ptime uses a
     * different written form, so each needs its own parsing pattern.
     */
    private String ftime;
    private String geohazard_class;
    /**
     * hour_future and hour_past are primitive ints, so an absent value reads as 0 and can't be
     * told apart from a real zero.
     */
    private int hour_future;
    private int hour_past;
    private Object ip;
    /**
     * String, like pid, because the sample value "ard-05" is text.
     */
    private String issue;
    /**
     * Also primitives: a record with no coordinates reports 0.0 for both, which looks like a real
     * point, so check the source before placing it on a map.
     */
    private double latitude;
    private double longitude;
    /**
     * Empty in the sample; empty and null are both possible, and the class stores either as given.
     */
    private String name_chief;
    private String name_fst;
    private String name_key;
    private String name_sign;
    private String pdepart;
    /**
     * Kept as text, so a long digit string is never rounded and never loses leading zeros through
     * a numeric conversion.
     */
    private String pid;
    private String ptime;
    private String river_class;
    /**
     * In the sample sid, staids and stationNum carry the same value, but the class does not link
     * them, so setting one leaves the others unchanged.
     */
    private String sid;
    private String staids;
    private String stationName;
    private String stationNum;
    private String stime;
    private Object subtype;
    /**
     * A range written as text, as in the sample 0~8; split it on the tilde before using either
     * bound, and expect an empty or null string.
     */
    private String value_future;
    private Object value_past;
    /**
     * warnclass and warntype are free strings, not enums, so any comparison must match the exact
     * spelling the service sends.
     */
    private String warnclass;
    private String warntype;

    public String getContent() {
        return content;
    }

    public Object getDangerous_class() {
        return dangerous_class;
    }

    public String getEffect_area() {
        return effect_area;
    }

    public String getFreshet_class() {
        return freshet_class;
    }

    public String getFtime() {
        return ftime;
    }

    public String getGeohazard_class() {
        return geohazard_class;
    }

    public int getHour_future() {
        return hour_future;
    }

    public int getHour_past() {
        return hour_past;
    }

    public Object getIp() {
        return ip;
    }

    public String getIssue() {
        return issue;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName_chief() {
        return name_chief;
    }

    public String getName_fst() {
        return name_fst;
    }

    public String getName_key() {
        return name_key;
    }

    public String getName_sign() {
        return name_sign;
    }

    public String getPdepart() {
        return pdepart;
    }

    public String getPid() {
        return pid;
    }

    public String getPtime() {
        return ptime;
    }

    public String getRiver_class() {
        return river_class;
    }

    public String getSid() {
        return sid;
    }

    public String getStaids() {
        return staids;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNum() {
        return stationNum;
    }

    public String getStime() {
        return stime;
    }

    public Object getSubtype() {
        return subtype;
    }

    public String getValue_future() {
        return value_future;
    }

    public Object getValue_past() {
        return value_past;
    }

    public String getWarnclass() {
        return warnclass;
    }

    public String getWarntype() {
        return warntype;
    }

    /**
     * Setters store the value as given, with no trimming or null check; the last call wins.
     */
    public void setContent(String content) {
        this.content = content;
    }

    public void setDangerous_class(Object dangerous_class) {
        this.dangerous_class = dangerous_class;
    }

    public void setEffect_area(String effect_area) {
        this.effect_area = effect_area;
    }

    public void setFreshet_class(String freshet_class) {
        this.freshet_class = freshet_class;
    }

    public void setFtime(String ftime) {
        this.ftime = ftime;
    }

    public void setGeohazard_class(String geohazard_class) {
        this.geohazard_class = geohazard_class;
    }

    public void setHour_future(int hour_future) {
        this.hour_future = hour_future;
    }

    public void setHour_past(int hour_past) {
        this.hour_past = hour_past;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName_chief(String name_chief) {
        this.name_chief = name_chief;
    }

    public void setName_fst(String name_fst) {
        this.name_fst = name_fst;
    }

    public void setName_key(String name_key) {
        this.name_key = name_key;
    }

    public void setName_sign(String name_sign) {
        this.name_sign = name_sign;
    }

    public void setPdepart(String pdepart) {
        this.pdepart = pdepart;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    public void setRiver_class(String river_class) {
        this.river_class = river_class;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStaids(String staids) {
        this.staids = staids;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public void setStationNum(String stationNum) {
        this.stationNum = stationNum;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setSubtype(Object subtype) {
        this.subtype = subtype;
    }

    public void setValue_future(String value_future) {
        this.value_future = value_future;
    }

    public void setValue_past(Object value_past) {
        this.value_past = value_past;
    }

    public void setWarnclass(String warnclass) {
        this.warnclass = warnclass;
    }

    public void setWarntype(String warntype) {
        this.warntype = warntype;
    }
}
