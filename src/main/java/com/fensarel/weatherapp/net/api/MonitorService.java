/*
 * Declares Retrofit calls for automatic station monitoring: station values at one time, one
 * station's time series, values over a time range by area or admin code, and colour maps for one
 * time or a range. Every parameter is a String sent as a query value, so the caller must format
 * times and codes, and Retrofit drops any null one from the URL. Several methods share the
 * getAnyTimeData path and differ in the keys they send and the type the reply is parsed into.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.customized.autostation.ColorMapResponse;
import com.fensarel.weatherapp.customized.autostation.SurfDataBean;
import com.fensarel.weatherapp.customized.autostation.WeatherAnyTimeData;
import com.fensarel.weatherapp.customized.autostation.WeatherData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MonitorService {

    /**
     * Sends five filters for a single moment, which dateTime carries.
     */
    @GET("current_nw/auto/getSingleData")
    Call<WeatherData> getSurfData(@Query("areaType") String areaType,
                                  @Query("elementType") String elementType,
                                  @Query("stationType") String stationType,
                                  @Query("hourType") String hourType,
                                  @Query("dateTime") String dateTime);
//一小时某些要素的时间序列图

    @GET("current_nw/auto/getPeriodTimeData")
    Call<SurfDataBean>getPeriodTimeData(@Query("elementType") String elementType,
                                        @Query("staid") String staid,
                                        @Query("startTime") String startTime,
                                        @Query("hourType") String hourType,
                                        @Query("endTime") String endTime);

    /**
     * Range query selected by areaType. The parameters go out in declared order: areaType,
     * stationType, elementType, hourType, startTime, endTime.
     */
    @GET("current_nw/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeData(@Query("areaType") String areaType,
                                            @Query("stationType") String stationType,
                                            @Query("elementType") String elementType,
                                            @Query("hourType") String hourType,
                                            @Query("startTime") String startTime,
                                            @Query("endTime") String endTime);


    /**
     * Same path as getAnyTimeData, but it filters by adminCode instead of areaType.
     */
    @GET("current_nw/auto/getAnyTimeData")
    Call<WeatherAnyTimeData> getAnyTimeDataByCode(@Query("adminCode") String adminCode,
                                            @Query("stationType") String stationType,
                                            @Query("elementType") String elementType,
                                            @Query("hourType") String hourType,
                                            @Query("startTime") String startTime,
                                            @Query("endTime") String endTime);

    /**
     * Same path again, with stationType last in the signature. The reply is parsed as WeatherData
     * rather than WeatherAnyTimeData.
     */
    @GET("current_nw/auto/getAnyTimeData")
    Call<WeatherData> getSurfDataAntTimeDate(@Query("areaType") String areaType,
                                             @Query("elementType") String elementType,
                                             @Query("hourType") String hourType,
                                             @Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("stationType") String stationType );
    /**
     * The argument named startTime is sent as dateTime and the one named endTime as elementMethod,
     * so callers pass the moment and the method in those two slots.
     */
    @GET("current_nw/colorMap/getSingleData")
    Call<ColorMapResponse> getSingleColorMap(@Query("areaType") String areaType,
                                             @Query("elementType") String elementType,
                                             @Query("stationType") String stationType,
                                             @Query("hourType") String hourType,
                                             @Query("dateTime") String startTime,
                                             @Query("elementMethod") String endTime);

    /**
     * Range version of the colour map, with separate startTime and endTime keys.
     */
    @GET("current_nw/colorMap/getAnyTimeData")
    Call<ColorMapResponse> getAnyTimeColorMap(@Query("areaType") String areaType,
                                              @Query("elementType") String elementType,
                                              @Query("stationType") String stationType,
                                              @Query("hourType") String hourType,
                                              @Query("startTime") String startTime,
                                              @Query("endTime") String endTime);



}
