package com.fensarel.weatherapp.bean;

/**
 * Likes of an image after a like request: the count, and whether this user likes it.
 */
public class ImageProResponse {
    private int pronum;
    private boolean pro;

    public int getPronum() {
        return pronum;
    }

    public boolean isPro() {
        return pro;
    }
}
