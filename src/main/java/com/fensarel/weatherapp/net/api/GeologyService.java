/*
 * Declares two Retrofit calls for geological data: the latest single record, and all current
 * records as a list. Each reply is wrapped in ResultMap.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.geology.GeologyData;
import com.fensarel.weatherapp.net.ResultMap;

import retrofit2.Call;
import retrofit2.http.GET;

import java.util.List;

public interface GeologyService {

    //获取最新地质相关数据
    @GET("geological/getGeological/latest")
    Call<ResultMap<GeologyData>> getLatestGeologyData();

    //获取所有地质相关数据
    @GET("geological/getGeological/now")
    Call<ResultMap<List<GeologyData>>> getGeologyData();


}
