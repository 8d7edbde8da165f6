/*
 * Tag id and text, both only readable, so they come from JSON mapping.
 */
package com.fensarel.weatherapp.bean.photo;

/**
 * A photo tag.
 */
public class ContentData {
    private int id;
    private String tag;

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }
}
