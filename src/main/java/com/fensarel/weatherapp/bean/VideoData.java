package com.fensarel.weatherapp.bean;

/**
 * A weather video: state ("正在直播" live, "历史直播" history), name, cover image, link.
 */
public class VideoData {
    private String state;
    private String name;
    private String image;
    private String link;

    public String getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
