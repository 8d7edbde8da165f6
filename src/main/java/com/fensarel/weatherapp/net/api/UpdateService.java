package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.UpdateInfo;

import j.Call;
import j.y.GET;

public interface UpdateService {

    @GET("http://app-server.example/api/update/checkUpdate")
    Call<UpdateInfo> getUpdateInfo();
}
