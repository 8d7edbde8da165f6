/*
 * String keys and default values for app preferences. EXTRA_WEAC_SHARE names a preferences file,
 * and the other entries are keys within it or default values. The location and air-quality keys
 * are not final, so any code can reassign them.
 */
package com.fensarel.weatherapp;

public class WeatherConstants {
    public static final String EXTRA_WEAC_SHARE = "extra_weac_shared_preferences_file";
    public static final String WALLPAPER_NAME = "wallpaper_name";
    public final static String DEFAULT_WALLPAPER_NAME = "wallpaper_0";
    public static final String WALLPAPER_PATH = "wallpaper_path";
    public static String LOCATION_CITY = "location_city";//当前城市名
    public static String LOCATION_ADDRESS = "location_address";//当前详细地址
    public static String LOCATION_INFO = "location_city_info";//当前城市信息
    public static String CURRENT_CITY_INFO = "current_city_info";//当前城市实况数据
    public static String AIRQUALITY_REAL_INFO = "airquality_real_info";//当前城市空气质量实况数据
}
