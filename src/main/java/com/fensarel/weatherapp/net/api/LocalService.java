package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.LocalServiceEntity;

import j.Call;
import j.y.GET;
import j.y.Query;

public interface LocalService {

    @GET("weixinmp/nativeService")
    Call<LocalServiceEntity> getNativeService(@Query("city") String city);



}
