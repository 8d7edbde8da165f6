package com.fensarel.weatherapp.net.api;

import h.ResponseBody;

import j.Call;
import j.y.GET;
import j.y.Url;

public interface DownloadService {
    @GET
    Call<ResponseBody> getPdf(@Url String fileUrl);
}
