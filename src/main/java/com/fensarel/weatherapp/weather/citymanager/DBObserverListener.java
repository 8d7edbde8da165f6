package com.fensarel.weatherapp.weather.citymanager;

/**
 * Told by a city list adapter after it changed the database (a city deleted), so that the screen
 * can leave delete mode.
 */
public interface DBObserverListener {

    void onDBDataChanged();
}
