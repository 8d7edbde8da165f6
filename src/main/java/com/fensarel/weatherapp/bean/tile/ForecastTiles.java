/*
 * Describes a set of forecast images over one latitude and longitude box: the bounds lat_min,
 * lat_max, lon_min and lon_max as floats, a start_dt time, and the images list of ForecastItem
 * entries.
 */
package com.fensarel.weatherapp.bean.tile;

import java.io.Serializable;
import java.util.List;

public class ForecastTiles implements Serializable {

    /**
     * Nothing here checks that each min is below its max or that item times follow start_dt; unset
     * bounds read as 0.
     */
    private float lon_min;
    private long start_dt;
    private float lon_max;
    private float lat_min;
    private float lat_max;
    private List<ForecastItem> images;

    public List<ForecastItem> getImages() {
        return images;
    }

    public float getLat_max() {
        return lat_max;
    }

    public float getLat_min() {
        return lat_min;
    }

    public float getLon_max() {
        return lon_max;
    }

    public float getLon_min() {
        return lon_min;
    }

    public long getStart_dt() {
        return start_dt;
    }

    public void setImages(List<ForecastItem> images) {
        this.images = images;
    }

    public void setLat_max(float lat_max) {
        this.lat_max = lat_max;
    }

    public void setLat_min(float lat_min) {
        this.lat_min = lat_min;
    }

    public void setLon_max(float lon_max) {
        this.lon_max = lon_max;
    }

    public void setLon_min(float lon_min) {
        this.lon_min = lon_min;
    }

    public void setStart_dt(long start_dt) {
        this.start_dt = start_dt;
    }
}
