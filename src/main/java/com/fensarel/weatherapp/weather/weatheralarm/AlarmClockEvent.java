package com.fensarel.weatherapp.weather.weatheralarm;

/**
 * Posted when alarms were switched on or off, so that the home page recounts the alarms that
 * are on (its red point).
 */
public class AlarmClockEvent {
}
