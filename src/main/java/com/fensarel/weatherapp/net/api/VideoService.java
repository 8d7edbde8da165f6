/*
 * Fetches the video list from the album menus path, whose trailing slash is kept, and parses it as
 * a list.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.VideoData;

import retrofit2.Call;
import retrofit2.http.GET;

import java.util.List;

public interface VideoService {
    @GET("album/menus/")
    Call<List<VideoData>> getVideoData();
}
