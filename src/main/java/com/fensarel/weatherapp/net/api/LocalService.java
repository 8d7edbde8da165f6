/*
 * Fetches the local services entity for one city, passed as the city query parameter.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.LocalServiceEntity;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocalService {

    @GET("weixinmp/nativeService")
    Call<LocalServiceEntity> getNativeService(@Query("city") String city);



}
