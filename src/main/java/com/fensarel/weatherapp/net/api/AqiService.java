/*
 * Declares Retrofit calls for air quality: the reading at a coordinate, a 24-hour history for a
 * coordinate, ranked city lists and the latest picture links.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.aqi.AqiData;
import com.fensarel.weatherapp.bean.aqi.CityAqi;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.ResultMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface AqiService {

    //根据经纬度获取对应aqi
    @GET("aqi/aqi")
    Call<ResultMap<AqiData>> aqi(@Query("lat") float lat,
                                 @Query("lon") float lon);

    /**
     * Order, limit and province are fixed in the path, so only param varies. This one sorts
     * descending.
     */
    @GET("aqi/getAqiSort?order=desc&limit=100&province=湖北省")
    Call<RestResult<List<CityAqi>>> getAqiLast10(@Query("param") String param);

    /**
     * Same fixed query as getAqiLast10 but sorted ascending.
     */
    @GET("aqi/getAqiSort?order=asc&limit=100&province=湖北省")
    Call<RestResult<List<CityAqi>>> getAqiTop10(@Query("param") String param);

    //根据最新时间获取图片链接数据
    @GET("aqi/getLatestTime")
    Call<List<String>> getLatestPics();

    //根据传入的经纬度获取24小时最新质量数据
    @GET("aqi/getPast24hAqi")
    Call<List<AqiData>> getPast24hAqi(@Query("lat") float lat,
                                      @Query("lon") float lon);
}
