/*
 * Stores the last AppLocation and the chosen CityManage2 city in one ACache store, and turns them
 * into DefaultCity values. getDefaultCity prefers the chosen city unless its name is 自动定位, then
 * falls back to the stored location, and then to fixed coordinates. getLocationCity uses only the
 * stored location.
 */
package com.fensarel.weatherapp.cache;

import android.text.TextUtils;

import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.util.ACache;
import com.fensarel.weatherapp.weather.citymanager.CityManage2;

import org.litepal.LitePalApplication;

public class LocationCache {

    private static final String TAG = "LocationCache";

    private static final String LOCATION_CITY = "location_city";
    private static final String LOCATION_CACHE = TAG;
    private static final String DEFAULT_CITY = "default_city";

    private static ACache aCache = ACache.get(LitePalApplication.getContext(), LOCATION_CACHE);

    public static AppLocation getAppLocation() {
        return (AppLocation) aCache.getAsObject(LOCATION_CITY);
    }

    public static CityManage2 getCityManager() {
        return (CityManage2) aCache.getAsObject(DEFAULT_CITY);
    }

    public static DefaultCity getDefaultCity() {
        CityManage2 cityManage = getCityManager();
        String cityName = "";
        double lat = 30.6f;
        double lon = 114.05f;
        String adminCode = "420100";
        // TextUtils.equals gives false for a null name here, so a stored city with a null name
        // still counts as chosen, and its values are used.
        if (cityManage != null && !TextUtils.equals(cityManage.getCityName(), "自动定位")) {
            cityName = cityManage.getCityName();
            lat = cityManage.getLat();
            lon = cityManage.getLon();
            adminCode = cityManage.getAdcode();
        } else {
            AppLocation appLocation = getAppLocation();

            if (appLocation != null) {
                String aoiName = appLocation.getAoiName();
                String street = appLocation.getStreet();
                String city = appLocation.getCity();
                adminCode = appLocation.getAdCode();
                lat = appLocation.getLat();
                lon = appLocation.getLon();
                // Each part is concatenated as is, so a null field becomes the text null; for
                // example, city Wuhan, a null street and aoi Park give Wuhan_null_Park.
                cityName = city + "_" + street + "_" + aoiName;
            } else {
                // With no location at all, the name keeps the three-part shape with empty parts,
                // while lat, lon and adminCode keep their fallback values.
                cityName = "" + "_" + "" + "_" + "";
            }
        }
        DefaultCity customer = new DefaultCity(lat, lon, cityName, adminCode);
        return customer;
    }

    public static DefaultCity getLocationCity() {
        AppLocation appLocation = getAppLocation();
        if (appLocation != null) {
            String aoiName = appLocation.getAoiName();
            String street = appLocation.getStreet();
            String city = appLocation.getCity();
            String cityName = city + "_" + street + "_" + aoiName;
            double lat = appLocation.getLat();
            double lon = appLocation.getLon();
            String adCode = appLocation.getAdCode();
            DefaultCity customer = new DefaultCity(lat, lon, cityName, adCode);
            return customer;
        }

        // Fallback used when no location is stored; its values differ from getDefaultCity's
        // fallback, and both the city name and the code are the literal wuhan.
        return new DefaultCity(30.6, 114.279, "wuhan", "wuhan");
    }

    public static void put(AppLocation appLocation) {
        aCache.put(LOCATION_CITY, appLocation);
    }

    public static void put(CityManage2 cityManage) {
        aCache.put(DEFAULT_CITY, cityManage);
    }

}
