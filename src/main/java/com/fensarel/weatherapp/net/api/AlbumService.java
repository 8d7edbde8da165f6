/*
 * Declares the Retrofit HTTP calls for the photo album: image lists filtered by a valid flag,
 * lists per consumer and per customer, image auditing, tag and activity lists, and a multipart
 * upload. Each method only builds a Call. Nothing is sent until that Call is executed or enqueued.
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.AlbumResponse;
import com.fensarel.weatherapp.bean.AuditImageResponse;
import com.fensarel.weatherapp.bean.ImageCount;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.bean.album.ActivityResponse;
import com.fensarel.weatherapp.bean.album.SpecialTagEntity;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;
import java.util.Map;

public interface AlbumService {

    /**
     * Uses the same path as imageAll but sends no valid parameter, so the request carries no valid
     * filter at all.
     */
    @GET("album/images/all")
    Call<Page<ImageResponse>> auditList();

    @GET("album/images/all")
    Call<Page<ImageResponse>> imageAll(@Query("valid")int valid);

    @GET("album/images/listByConsumerId")
    Call<Page<ImageResponse>> listByConsumerId(@Query("valid")int valid,
                                               @Query("consumerId")String consumerId);

    /**
     * Sends all five values as query parameters of a GET. Retrofit leaves a null reason or bset
     * String out of the URL.
     */
    @GET("album/audit/auditImage")
    Call<AuditImageResponse> auditImage(@Query("albumId") String albumId,
                                           @Query("administratorId") int administratorId,
                                           @Query("valid") int valid,
                                            @Query("reason") String reason,
                                            @Query("bset") String bset);


    /**
     * The customer id goes into the path segment and paging goes in the query. For example, id 7,
     * page 0 and size 20 give album/albums/7?page=0&size=20.
     */
    @GET("album/albums/{idcustomer}")
    Call<Page<AlbumResponse>> listCustomerAlbums(@Path("idcustomer") int customerid,
                                                 @Query("page") int page,
                                                 @Query("size") int size);
    /**
     * 获取相册分类总数
     */
    @GET("album/albums/getAlbumCount")
    Call<ImageCount> getAlbumCount(@Query("customerId") String customerId);

    @GET("album/tags")
    Call<Page<SpecialTagEntity>> listTags();

    /**
     * Paged overload of listTags. Size is written before page in the query string because Retrofit
     * keeps the declared parameter order.
     */
    @GET("album/tags")
    Call<Page<SpecialTagEntity>> listTags(@Query("size") int size,@Query("page") int page);

    //    file请求体封装在body中
    @Multipart
    @POST("album/albums/new")
    Call<ResponseBody> uploadImage(@PartMap Map<String, RequestBody> params,
                                  @Part MultipartBody.Part[] file);

    @GET("album/activity")
    Call<List<ActivityResponse>> activities();
}
