/*
 * Declares Retrofit calls for scenic spots. One takes a bounding box given as minimum and maximum
 * latitude and longitude. The other returns the spots around a point, capped by limit.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.scenic.ScenicList;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * getScenicListInfo takes lon before lat, the reverse of the latitude-first pairs in
 * getNationwideScenic.
 */
public interface ScenicInfoService {

    /**
     * 获取全国景区列表
     */
    @GET("scenery/nationwideScenic")
    Call<ScenicList<ScenicResponse>>getNationwideScenic(@Query("lat_min") double minLat,
                                                        @Query("lon_min") double minLon,
                                                        @Query("lat_max") double maxLat,
                                                        @Query("lon_max") double maxLon);

    /**
     * 根据经纬度获取周围景区列表
     */
    @GET("scenery/getScenicPic")
    Call<ScenicList<ScenicResponse>> getScenicListInfo(@Query("lon") double lon,
                                                       @Query("lat") double lat,
                                                       @Query("limit") int limit);

}
