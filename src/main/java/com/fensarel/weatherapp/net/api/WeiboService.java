/*
 * Declares one Retrofit GET that sends latitude and longitude as query parameters and parses the
 * reply into a WeiboEntity.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.forecast.WeiboEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiboService {
    @GET("weixinmp/getWeibo")
    Call<WeiboEntity> getWeiboUrl(@Query("lat") double lat,
                                 @Query("lon") double lon);
}
