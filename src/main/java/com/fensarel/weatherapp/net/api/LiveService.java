/*
 * Declares Retrofit calls for live observations: 24-hour rankings and searches by province,
 * 24-hour data by city, and current weather by city or coordinate.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.live.Message;
import com.fensarel.weatherapp.bean.live.RankMessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LiveService {
    /**
     * Same path as CurrentService.live24hByProvince, but the reply is parsed into RankMessage.
     */
    @GET("current/live24h")
    Call<RankMessage> live24h(@Query("province") String province);
    /**
     * The province fills the path segment, and the long timeParam is sent as its decimal text.
     */
    @GET("current/live24h/{province}")
    Call<Message> live24hSearch(@Path("province") String province,@Query("timeParam") long timeParam);

    @GET("current/live24hByName/{city}")
    Call<Message> current24hLive(@Path("city") String city);

    /**
     * Returns the Message type from the current package, not the live one imported above, so the
     * full name is written out.
     */
    @GET("current/weather")
    Call<com.fensarel.weatherapp.bean.current.Message> liveWeather(@Query("city") String city);

    @GET("current/weather_vis")
    Call<MessageVis> getLiveWeather(@Query("lat") double lat,
                                    @Query("lon") double lon);

}
