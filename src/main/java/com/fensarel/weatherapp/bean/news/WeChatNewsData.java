package com.fensarel.weatherapp.bean.news;

import java.io.Serializable;

/**
 * An article of the WeChat public account: title, link, cover and date.
 */
public class WeChatNewsData implements Serializable {
    private String title;
    private String url;
    private String thumbUrl;
    private String date;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDate() {
        return date;
    }
}
