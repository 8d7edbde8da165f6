package com.fensarel.weatherapp.weather.news;

import java.io.Serializable;

/**
 * One hot-news item of NewsResponse: its title, its link and its publication time (epoch
 * milliseconds). NewsActivity and the home page's headline ticker show it.
 */
public class NewsBean implements Serializable {

    private String title;
    private String link;
    private long date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
