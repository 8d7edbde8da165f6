/*
 * Stores CityManage2 rows through LitePal behind one lazily created shared instance, keyed by city
 * name. saveCityManage counts rows with the same name first and then either inserts or falls
 * through to updateCityManage, so a name saved through it maps to one row.
 */
package com.fensarel.weatherapp.weather.citymanager;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

/**
 * 说明：天气数据库操作
 */
public class WeatherDBOperate {
    private static WeatherDBOperate mWeatherDBOperate;

    private WeatherDBOperate() {
        // Asks LitePal for the database before any query runs, which creates it and its tables if
        // they don't yet exist.
        Connector.getDatabase();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static WeatherDBOperate getInstance() {
        if (mWeatherDBOperate == null) {
            mWeatherDBOperate = new WeatherDBOperate();
        }
        return mWeatherDBOperate;
    }

    /*删除一条数据*/
    public void deleteCityManage(CityManage2 cityManage) {
        if (cityManage != null) {
            // Matches on city name alone, so every row with that name is removed.
            LitePal.deleteAll(CityManage2.class, "cityname = ?", cityManage.getCityName());
        }
    }

    /*加载全部数据*/
    public List<CityManage2> loadCityManages() {
        List<CityManage2> list = LitePal.findAll(CityManage2.class);
        return list;
    }

    /*查询全部数据是否存在*/
    public int queryCityManage() {
        int count = LitePal.count(CityManage2.class);
        return count;
    }

    /*根据City字段来查询*/
    public int queryCityManage(String cityname) {
        int count = LitePal.where("cityName = ?", cityname).count(CityManage2.class);
        return count;
    }

    /*根据LocationCity字段来查询*/
    public int queryCityManageLocationCity(String locationCity) {
        int count = LitePal.where("locationCity = ?", locationCity).count(CityManage2.class);
        return count;
    }

    /*保存一条数据*/
    public boolean saveCityManage(CityManage2 cityManage) {
        // Returns true only when a new row was inserted. An existing name is updated in place and
        // returns false, and null also returns false.
        if (cityManage != null) {
            if (WeatherDBOperate.getInstance().queryCityManage(cityManage.getCityName()) == 0) {
                cityManage.save();
                return true;
            } else {
                updateCityManage(cityManage);
                return false;
            }
        }
        return false;

    }

    /*修改的其中某个字段*/
    public void updateCityManage(CityManage2 cityManage) {
        if (cityManage != null) {
            // Copies this object's values onto every row whose cityName matches.
            cityManage.updateAll("cityName = ?", cityManage.getCityName());
        }
    }
}
