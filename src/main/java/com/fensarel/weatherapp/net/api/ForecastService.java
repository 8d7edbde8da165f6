/*
 * Declares Retrofit calls for forecast data at a coordinate (dress advice, radar rain forecast and
 * tip, hourly and daily grids), file update times, warnings by time range, and forest fire
 * products. Several methods share one path and differ only in the type the reply is parsed into,
 * so the converter decides which fields are kept.
 */
package com.fensarel.weatherapp.net.api;

import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.bean.forecast.DressAdvice;
import com.fensarel.weatherapp.bean.forecast.Message;
import com.fensarel.weatherapp.bean.forecast.MessageDay;
import com.fensarel.weatherapp.bean.forecast.RainForecastMessage;
import com.fensarel.weatherapp.bean.live.UpdateTime;
import com.fensarel.weatherapp.customized.forestFire.PeriodForecastEntity;
import com.fensarel.weatherapp.customized.forestFire.SingleForestEntity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import java.util.List;

public interface ForecastService {

    @GET("forecast/dressAdvice")
    Call<List<DressAdvice>> dressAdvice(@Query("lat") float lat,
                                        @Query("lon") float lon);


    /**
     * Returns the tip as a raw body for the caller to read, not as a parsed object.
     */
    @GET("forecast/radar/tip")
    Call<ResponseBody> radarTip(@Query("lat") float lat, @Query("lon") float lon);

    @GET("forecast/radar")
    Call<RainForecastMessage> radar(@Query("lat") float lat, @Query("lon") float lon);

    /**
     * Returns the same Message type as hourGrid but calls a different path.
     */
    @GET("forecast/hour")
    Call<Message> hour(@Query("lat") float lat,
                       @Query("lon") float lon);

    @GET("forecast/hourGrid")
    Call<Message> hourGrid(@Query("lat") float lat, @Query("lon") float lon);

    @GET("forecast/dailyGrid")
    Call<MessageDay> dailyGrid(@Query("lat") float lat, @Query("lon") float lon);

    /**
     * All five filters are Strings sent as query values. Retrofit omits any that are null.
     */
    @GET("warn/getWarnData")
    Call<List<MetroWarnReponse>> getWarnData(@Query("startTime") String startTime, @Query("endTime") String endTime, @Query("warnClass") String warnClass,
                                             @Query("warnType") String warnType, @Query("administrateRank") String administrateRank);

    /**
     * updateDayTime and updateWeekTime build identical requests. Only the file value the caller
     * passes tells them apart.
     */
    @GET("forecast/latestFile")
    Call<UpdateTime> updateDayTime(@Query("file") String file,@Query("lat")float lat,
                                   @Query("lon")float lon);
    @GET("forecast/latestFile")
    Call<UpdateTime> updateWeekTime(@Query("file") String file,@Query("lat")float lat,
                                    @Query("lon")float lon);


    /**
     * Same path and query as getPeriodForestFire. Each parses the reply into its own entity type.
     */
    @GET("geological/getForestFire")
    Call<SingleForestEntity> getSingleForestFire(@Query("dateRange")String dateRange);

    @GET("geological/getForestFire")
    Call<PeriodForecastEntity> getPeriodForestFire(@Query("dateRange")String dateRange);

    /**
     * Returns the same PeriodForecastEntity type as getPeriodForestFire but calls a different path
     * with an imageType filter.
     */
    @GET("geological/getForestIndex")
    Call<PeriodForecastEntity>getForestIndex(@Query("imageType")String imageType);
}
