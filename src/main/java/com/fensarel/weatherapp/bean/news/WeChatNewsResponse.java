/*
 * Wraps a msg string and a main list of WeChatNewsData; WeatherCache stores such a list through
 * cacheNews, which needs the list to be an ArrayList.
 */
package com.fensarel.weatherapp.bean.news;

import java.io.Serializable;
import java.util.List;

public class WeChatNewsResponse implements Serializable {

    private String msg;
    private List<WeChatNewsData> main;

    public List<WeChatNewsData> getMain() {
        return main;
    }

    public String getMsg() {
        return msg;
    }

    public void setMain(List<WeChatNewsData> main) {
        this.main = main;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
