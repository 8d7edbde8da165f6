package com.fensarel.weatherapp.weather.weatheralarm;

/**
 * Process-wide alarm state.
 */
public class WeacStatus {
    /**
     * Number of ring screens (AlarmClockOntimeActivity) started and not yet destroyed.
     */
    public static int sActivityNumber = 0;
}
