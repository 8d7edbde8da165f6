package com.fensarel.weatherapp.weather.citymanager;

import com.fensarel.weatherapp.CityLatlngBean;

import java.io.Serializable;

/**
 * AddCityActivity's answer under "city_name": the picked city, and whether it is the located one
 * ("定位") rather than a city from the list.
 */
public class IsLocationModel implements Serializable {

    private boolean isLocation;
    private CityLatlngBean cityLatlngBean;

    public IsLocationModel(boolean isLocation, CityLatlngBean cityLatlngBean) {
        this.isLocation = isLocation;
        this.cityLatlngBean = cityLatlngBean;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public CityLatlngBean getCityLatlngBean() {
        return cityLatlngBean;
    }
}
