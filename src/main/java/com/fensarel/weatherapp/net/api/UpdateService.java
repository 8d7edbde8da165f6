/*
 * Checks for an app update at an absolute URL, which bypasses the base URL.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpdateService {

    @GET("http://app-server.example/api/update/checkUpdate")
    Call<UpdateInfo> getUpdateInfo();
}
