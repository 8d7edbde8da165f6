package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.VideoData;

import j.Call;
import j.y.GET;

import java.util.List;

public interface VideoService {
    @GET("album/menus/")
    Call<List<VideoData>> getVideoData();
}
