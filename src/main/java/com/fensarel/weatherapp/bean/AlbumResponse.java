/*
 * Holds one album from a server answer: place, the weather values recorded with it, and its
 * images. There are only getters, so instances are filled by something that writes the private
 * fields directly.
 */
package com.fensarel.weatherapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An album of a user: the weather it was taken in and its images.
 */
public class AlbumResponse implements Serializable {
    private String title;
    private String address;
    private String weixin;
    private String wp;
    /**
     * A primitive double never written stays 0.0, which reads the same as a measured zero.
     */
    private double temperature;
    private double winds;
    private double windd;
    private List<ImageResponse> images;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getWp() {
        return wp;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getWinds() {
        return winds;
    }

    public double getWindd() {
        return windd;
    }

    public List<ImageResponse> getImages() {
        return images;
    }
}
