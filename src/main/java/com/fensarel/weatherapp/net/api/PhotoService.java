/*
 * Fetches the album tag list, parsed as a TagsResponse, with no parameters.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.photo.TagsResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PhotoService {
     @GET("album/tags")
     Call<TagsResponse> getTagsData();

}
