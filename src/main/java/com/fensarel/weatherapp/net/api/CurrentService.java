/*
 * Declares Retrofit calls for current conditions: grid weather at a coordinate, an hourly grid
 * forecast, sunrise and sunset times, and 24-hour live observations looked up by province, admin
 * code or name. The hourly grid call uses an absolute URL, which Retrofit sends to that host
 * instead of the base URL.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.current.HourGridMessage;
import com.fensarel.weatherapp.bean.current.Live24h;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.current.SunriseSunsetResponse;
import com.fensarel.weatherapp.net.ResultMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface CurrentService {
    /**
     * 获取实时天气数据
     *
     * @param lat 纬度
     * @param lon 经度
     */
    @GET("current/weatherGrid")
    Call<MessageVis> currentWeatherByLatLon(@Query("lat") double lat,
                                            @Query("lon") double lon);

    /**
     * 根据经纬度获取逐小时格点预报
     *
     * @param lat   纬度
     * @param lon   经度
     */
    @GET("http://203.0.113.10:8082/api/forecast/oneHourGrid")
    Call<HourGridMessage> getOnHourGrid(@Query("lat") double lat,
                                        @Query("lon") double lon);

    //根据经纬度获取日出日落时间
    @GET("current/getSunRiseSunSet")
    Call<SunriseSunsetResponse> getSunriseSunset(@Query("lat") double lat,
                                                 @Query("lon") double lon);

    /**
     * The two live24h overloads share one path and differ only in the query key, province or
     * admincode.
     */
    @GET("current/live24h")
    Call<ResultMap<List<Live24h>>> live24hByProvince(@Query("province") String province);

    @GET("current/live24h")
    Call<ResultMap<List<Live24h>>> live24hByCode(@Query("admincode") String adminCode);

    /**
     * The name is URL-encoded into the path segment. A null name makes Retrofit throw instead of
     * building the request.
     */
    @GET("current/live24hByName/{name}")
    Call<ResultMap<List<Live24h>>> live24hByName(@Path("name") String name);
}
