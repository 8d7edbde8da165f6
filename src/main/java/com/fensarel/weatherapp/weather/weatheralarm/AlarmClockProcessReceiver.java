/*
 * Forwards the AlarmClock in the broadcast's "data" extra to EventBus subscribers inside an
 * AlarmClockUpdateEvent; a missing extra yields an event holding null.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

public class AlarmClockProcessReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmClock alarmClock=intent.getParcelableExtra("data");
        EventBus.getDefault().post(new AlarmClockUpdateEvent(alarmClock));
    }

}
