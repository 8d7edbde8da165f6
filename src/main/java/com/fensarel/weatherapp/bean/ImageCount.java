package com.fensarel.weatherapp.bean;

/**
 * Number of images and videos of a user's albums.
 */
public class ImageCount {
    private int image;
    private int video;

    public int getImage() {
        return image;
    }

    public int getVideo() {
        return video;
    }
}
