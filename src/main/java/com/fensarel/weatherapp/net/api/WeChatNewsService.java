package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.news.WeChatNewsData;
import com.fensarel.weatherapp.bean.news.WeChatNewsResponse;
import com.fensarel.weatherapp.net.ResultMap;
import com.fensarel.weatherapp.weather.news.NewsResponse;

import j.b_2;
import j.y.e_2;
import j.y.r;

import java.util.List;

public interface WeChatNewsService {

    /**
     * Same path as the overload below; this one adds days as a query parameter.
     */
    @e_2("weixinmp/getWeixinmp")
    b_2<WeChatNewsResponse> getNewsData(@r("days")int days);

    @e_2("weixinmp/getWeixinmp")
    b_2<ResultMap<List<WeChatNewsData>>> getNewsData();

    /**
     * The day count is fixed in the path, so callers pass nothing.
     */
    @e_2("weixinmp/getChinaweather?days=3")
    b_2<NewsResponse> getHotNewsData();
}
