package com.fensarel.weatherapp.bean.album;

/**
 * A photo activity shown as a banner: image, name, link.
 */
public class ActivityResponse {
    private String image;
    private String name;
    private String link;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
