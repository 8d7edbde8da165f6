/*
 * Keeps one process-wide holder for the current location, the weather shown for it and the
 * city-forecast flag. load fills these from the private "global" SharedPreferences file and save
 * writes them back under the same keys, so load (or setLocation) must run before save. setLocation
 * also hands the district, city and province codes of the new location to LocationTags.
 */
package com.fensarel.weatherapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.cache.LocationTags;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用级别的全局变量类
 */
public class AppGlobal {

    /**
     * These differ from the fallback coordinates that load uses (30.6, 114.05) when nothing has
     * been saved yet.
     */
    public static final float DEFAULT_LAT = 30.5f;
    public static final float DEFAULT_LON = 114.4f;
    //单例
    private static final AppGlobal instance = new AppGlobal();

    //当前定位
    private AppLocation location;

    //当前定位的当前天气
    private CurrentWeatherVis currentWeather;

    //当前城市天气预报模式
    private boolean isCityForecast;

    private AppGlobal() {
    }

    public static AppGlobal getInstance() {
        return instance;
    }

    public CurrentWeatherVis getCurrentWeather() {
        return currentWeather;
    }

    public AppLocation getLocation() {
        return location;
    }

    public boolean isCityForecast() {
        return isCityForecast;
    }

    /**
     * Each missing key falls back to a fixed default location, so this always returns a non-null
     * AppLocation. Cached weather is cleared, so getCurrentWeather returns null until
     * setCurrentWeather is called again.
     */
    public AppLocation load(Context context) {
        SharedPreferences sp = context.getSharedPreferences("global", Context.MODE_PRIVATE);
        isCityForecast = sp.getBoolean("isCityForecast", false);
        location = new AppLocation(
                sp.getString("description", ""),
                sp.getFloat("lat", 30.6f),
                sp.getFloat("lon", 114.05f),
                sp.getString("adCode", "430040"),
                sp.getString("province", "湖北省"),
                sp.getString("city", "武汉市"),
                sp.getString("building", "--"),
                sp.getString("district", "东西湖区"),
                sp.getString("address", "湖北省武汉市东西湖区"),
                sp.getString("street", ""),
                sp.getString("aoiName", ""));
        currentWeather = null;
        return location;
    }

    /**
     * location must already be set, since every field is read from it. Coordinates are narrowed to
     * float for storage, and apply writes asynchronously.
     */
    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isCityForecast", isCityForecast);
        editor.putString("description", location.getDescription());
        editor.putFloat("lat", (float) location.getLat());
        editor.putFloat("lon", (float) location.getLon());
        editor.putString("adCode", location.getAdCode());
        editor.putString("province", location.getProvince());
        editor.putString("city", location.getCity());
        editor.putString("building", location.getBuilding());
        editor.putString("district", location.getDistrict());
        editor.putString("address", location.getAddress());
        editor.putString("street", location.getStreet());
        editor.putString("aoiName", location.getAoiName());
        editor.apply();
    }

    public void setCityForecast(boolean cityForecast) {
        isCityForecast = cityForecast;
    }

    public void setCurrentWeather(CurrentWeatherVis currentWeather) {
        this.currentWeather = currentWeather;
    }

    /**
     * 设置当前定位
     *
     * @param location
     */
    public void setLocation(AppLocation location) {
        // The location is stored even when its code is empty; only the tagging is skipped then.
        this.location = location;
        //只标记区县、城市、省
        HashSet<String> locationTags = new HashSet<>();
        String adcode = location.getAdCode();
        if (!TextUtils.isEmpty(adcode)) {
            locationTags.add(adcode);
            // Assumes a code of at least four characters; for example "420112" yields the tags
            // "420112", "420100" and "420000".
            locationTags.add(adcode.substring(0, 4) + "00");
            locationTags.add(adcode.substring(0, 2) + "0000");
            LocationTags.add(locationTags);
        }
    }
}
