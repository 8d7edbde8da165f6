/*
 * EventBus message that may carry an AlarmClock; the no-argument form, posted by the ring screen,
 * carries null.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

public class AlarmClockUpdateEvent {
    private AlarmClock alarmClock;
    public AlarmClockUpdateEvent() {
    }
    public AlarmClockUpdateEvent(AlarmClock alarmClock) {
        this.alarmClock = alarmClock;
    }
    public AlarmClock getAlarmClock() {
        return alarmClock;
    }
}
