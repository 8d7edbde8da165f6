/*
 * Read-only spot record, Serializable so it can travel whole in an Intent extra. lat and lon stay
 * strings and need parsing before numeric use, and imgpath is null when absent.
 */
package com.fensarel.weatherapp.bean.scenic;

import java.io.Serializable;

/**
 * A scenic spot: name, description, images, place (lat/lon as text).
 */
public class ScenicResponse implements Serializable {
    private String name;
    private String descri;
    private String[] imgpath;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public String getDescri() {
        return descri;
    }

    public String[] getImgpath() {
        return imgpath;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
