package com.fensarel.weatherapp.bean;

import java.io.Serializable;

/**
 * One issue of a farm product: name, type, document link and time.
 */
public class FarmProductLinkBean implements Serializable {
    private String name;
    private String type;
    private String link;
    private String time;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getTime() {
        return time;
    }
}
