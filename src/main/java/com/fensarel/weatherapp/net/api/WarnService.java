/*
 * Declares Retrofit calls for warnings and pushes: product pushes for admin codes, paged warning
 * queries by type and time, push history for a device over a time range, phone warnings, and the
 * latest warnings by city or admin code. getWarnData and getWarnDataByAdmincode share one path and
 * differ only in the query key, city or admincode.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.bean.warn.WarningForecast;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface WarnService {

    //产品推送
    @GET("warn/productPush")
    Call<ProductPushResponse> productPush(@Query("adminCodes") String adminCodes,
                                          @Query("auroraId") String auroraId);


    //根据推送类型和更新时间进行筛选
    @GET("warn/getAPPWarn")
    Call<Page<WarningForecast>> queryWarn(@Query("type") String type,
                                          @Query("time") String time,
                                          @Query("admincode") String admincode,
                                          @Query("page")int page,
                                          @Query("size")int size);

    //推送历史记录
    @GET("warn/selectPushRecord")
    Call<ProductPushResponse> productPushHistory(@Query("startTime") String startTime,
                                                 @Query("endTime") String endTime,
                                                 @Query("auroraId") String auroraId);

    //PCC手机预警
    @GET("warn/getPCCWarn")
    Call<List<WarningForecast>> queryPccWarn(@Query("type") String type,
                                             @Query("time") String time);

    //手机预警全省数据
    @GET("warn/getLatestWarn")
    Call<List<WarningForecast>> getWarnData(@Query("city") String city);

    /**
     * The numeric id is written into the path, so 42 gives warn/getWarnByID/42, and a single
     * WarningForecast comes back.
     */
    @GET("warn/getWarnByID/{id}")
    Call<WarningForecast> getWarnByID(@Path("id") int id);

    //    通过code读取预警数据
    @GET("warn/getLatestWarn")
    Call<List<WarningForecast>> getWarnDataByAdmincode(@Query("admincode") String areaCode);

}
