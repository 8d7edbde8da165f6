/*
 * Single no-argument callback that implementers receive when a change is signalled.
 */
package com.fensarel.weatherapp.weather.citymanager;

public interface NotifyListener {

    void onChanged();
}
