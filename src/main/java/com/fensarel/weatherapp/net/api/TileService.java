/*
 * Declares Retrofit calls for map tile images: paged satellite images, and radar images either as
 * a fixed list or filtered by element, height and region.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.bean.tile.ForecastTiles;
import com.fensarel.weatherapp.bean.tile.RadarResponse;
import com.fensarel.weatherapp.bean.tile.SateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TileService {
    @GET("tile/sate/img")
    Call<PageResult<SateResponse>> listSate(@Query("page") int page,
                                            @Query("size") int size);
    /**
     * Overload with no arguments, on the tile path rather than tile_nw, parsed as ForecastTiles.
     */
    @GET("tile/radar/img")
    Call<ForecastTiles> listRadar();
    /**
     * Filtered radar list on the tile_nw path, returning a paged result.
     */
    @GET("tile_nw/radar/img")
    Call<PageResult<RadarResponse>> listRadar(@Query("element")String element,
                                              @Query("height") String height,
                                              @Query("region") String region,
                                              @Query("page") int page,
                                              @Query("size") int size);
}
