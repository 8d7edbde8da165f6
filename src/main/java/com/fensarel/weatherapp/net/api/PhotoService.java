package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.photo.TagsResponse;

import j.Call;
import j.y.GET;

public interface PhotoService {
     @GET("album/tags")
     Call<TagsResponse> getTagsData();

}
