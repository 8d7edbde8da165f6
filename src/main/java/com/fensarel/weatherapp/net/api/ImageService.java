/*
 * Declares Retrofit calls for album images: the best image, one image's details for a user, and
 * paged or tag-filtered lists.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.ImageProResponse;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ImageService {

    @GET("album/images/bestImage")
    Call<ImageResponse> bestImage();


    @GET("album/images/app/pro")
    Call<ImageProResponse> appPro(@Query("id") int id, @Query("userid") int userid);


    /**
     * valid=1 is fixed in the path, and Retrofit appends tag and size after it.
     */
    @GET("album/images/tag?valid=1")
    Call<Page<ImageResponse>> getImagesByTag(@Query("tag") String tag,@Query("size")int size);

    @GET("album/images/tag?valid=1")
    Call<Page<ImageResponse>> getImagesByTagNew(@Query("tag") String tag, @Query("valid")String valid);

    /**
     * Paging is appended after the fixed valid=1. For example, page 2 and size 10 give
     * album/images?valid=1&page=2&size=10.
     */
    @GET("album/images?valid=1")
    Call<Page<ImageResponse>> listImages(@Query("page") int page, @Query("size") int size);

}
