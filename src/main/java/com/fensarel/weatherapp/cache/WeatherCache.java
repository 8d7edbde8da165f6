/*
 * Saves the latest weather data in one ACache store, each kind under its own key: current
 * conditions, forecast, rain forecast, warnings, AqiData, news and the day message. Each cache
 * method overwrites the previous value for its key, and each getter reads back and casts whatever
 * was last stored there.
 */
package com.fensarel.weatherapp.cache;

import com.fensarel.weatherapp.bean.aqi.AqiData;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.forecast.Message;
import com.fensarel.weatherapp.bean.forecast.MessageDay;
import com.fensarel.weatherapp.bean.forecast.RainForecastMessage;
import com.fensarel.weatherapp.bean.news.WeChatNewsData;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.util.ACache;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class WeatherCache {

    /**
     * All seven keys share the store named by CACHE_KEY, so each key must stay distinct, or one
     * kind of data would overwrite another.
     */
    private static final String CACHE_KEY = "home_weather";
    private static final String KEY_CURRENT = "current";
    private static final String KEY_FORECAST = "forecast";
    private static final String KEY_RAIN_FORECAST = "rain_forecast";
    private static final String KEY_WARNING = "warning";
    private static final String KEY_AQI = "aqi";
    private static final String KEY_NEWS = "news";
    private static final String KEY_MESSAGE_DAY = "message_day";

    private static ACache aCache = ACache
            .get(LitePalApplication.getContext(), CACHE_KEY);

    public static void cacheAqiData(AqiData aqiData) {
        aCache.put(KEY_AQI, aqiData);
    }

    public static void cacheCurrentMessage(MessageVis currentMessage) {
        aCache.put(KEY_CURRENT, currentMessage);
    }

    public static void cacheForecastMessage(Message forecastMessage) {
        aCache.put(KEY_FORECAST, forecastMessage);
    }

    public static void cacheMessageDay(MessageDay messageDay) {
        aCache.put(KEY_MESSAGE_DAY, messageDay);
    }

    public static void cacheNews(List<WeChatNewsData> newsList) {
        // The list must really be an ArrayList, which is Serializable, or this cast throws
        // ClassCastException; the same holds for cacheWarningForecast.
        aCache.put(KEY_NEWS, (ArrayList) newsList);
    }

    public static void cacheRainForecastMessage(RainForecastMessage rainForecastMessage) {
        aCache.put(KEY_RAIN_FORECAST, rainForecastMessage);
    }

    public static void cacheWarningForecast(List<WarningForecast> warningForecastList) {
        aCache.put(KEY_WARNING, (ArrayList) warningForecastList);
    }

    public static AqiData getAqiData() {
        // The getters cast without checking, so anything else stored under the same key would
        // throw ClassCastException here.
        return (AqiData) aCache.getAsObject(KEY_AQI);
    }

    public static MessageVis getCurrentMessage() {
        return (MessageVis) aCache.getAsObject(KEY_CURRENT);
    }

    public static Message getForecastMessage() {
        return (Message) aCache.getAsObject(KEY_FORECAST);
    }

    public static MessageDay getMessageDay() {
        return (MessageDay) aCache.getAsObject(KEY_MESSAGE_DAY);
    }

    public static List<WeChatNewsData> getNews() {
        // The cast to a List of WeChatNewsData is unchecked, so element types are only checked
        // when items are read.
        return (List<WeChatNewsData>) aCache.getAsObject(KEY_NEWS);
    }

    public static RainForecastMessage getRainForecastMessage() {
        return (RainForecastMessage) aCache.getAsObject(KEY_RAIN_FORECAST);
    }

    public static List<WarningForecast> getWarningForecastList() {
        return (List<WarningForecast>) aCache.getAsObject(KEY_WARNING);
    }
}
