/*
 * Declares Retrofit calls for news data. Two overloads hit the same path, one with a days query
 * and one without, and each parses the reply into a different response type; a third reads another
 * path with days fixed at 3.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.news.WeChatNewsData;
import com.fensarel.weatherapp.bean.news.WeChatNewsResponse;
import com.fensarel.weatherapp.net.ResultMap;
import com.fensarel.weatherapp.weather.news.NewsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface WeChatNewsService {

    @GET("weixinmp/getWeixinmp")
    Call<WeChatNewsResponse> getNewsData(@Query("days")int days);

    @GET("weixinmp/getWeixinmp")
    Call<ResultMap<List<WeChatNewsData>>> getNewsData();

    @GET("weixinmp/getChinaweather?days=3")
    Call<NewsResponse> getHotNewsData();
}
