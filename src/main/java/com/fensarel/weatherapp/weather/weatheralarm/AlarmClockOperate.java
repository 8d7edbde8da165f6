/*
 * Lazily created singleton that wraps LitePal storage of AlarmClock rows: saving, deleting,
 * loading in time order, and updating either only the on/off flag or every column by id. The
 * constructor calls Connector.getDatabase(), so the database exists before any operation runs.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.content.ContentValues;

import java.util.List;

import org.litepal.LitePal;
import org.litepal.tablemanager.Connector;

public class AlarmClockOperate {

    private static AlarmClockOperate mAlarmClockDBOperate;

    private AlarmClockOperate() {
        Connector.getDatabase();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized AlarmClockOperate getInstance() {
        if (mAlarmClockDBOperate == null) {
            mAlarmClockDBOperate = new AlarmClockOperate();
        }
        return mAlarmClockDBOperate;
    }

    public void updateAlarmClock(boolean isOn, int id) {
        ContentValues values = new ContentValues();
        values.put("onOff", isOn);
        // Only the onOff column of the row with this id changes.
        LitePal.update(AlarmClock.class, values, id);
    }

    public void updateAlarmClock(AlarmClock alarmClock) {
        if (alarmClock != null) {
            int id = alarmClock.getId();
            // Writes every column from setContentValues to the row with the alarm's id; a null
            // alarm does nothing.
            LitePal.update(AlarmClock.class, setContentValues(alarmClock), id);
        }
    }


    public void deleteAlarmClock(AlarmClock alarmClock) {
        if (alarmClock != null) {
            alarmClock.delete();
        }
    }

    public boolean saveAlarmClock(AlarmClock alarmClock) {
        if (alarmClock != null) return alarmClock.save();
        return false;
    }

    public List<AlarmClock> loadAlarmClocks() {
        // Sorted by hour, then minute: alarms at 7:30, 6:45 and 7:05 load as 6:45, 7:05, 7:30.
        return LitePal.order("hour,minute asc").find(AlarmClock.class);
    }

    /**
     * Keys are column names. The id is left out, so the row keeps its identity.
     */
    private ContentValues setContentValues(AlarmClock alarmClock) {
        ContentValues values = new ContentValues();
        values.put("hour", alarmClock.getHour());
        values.put("minute", alarmClock.getMinute());

        values.put("repeat", alarmClock.getRepeat());
        values.put("weeks", alarmClock.getWeeks());
        values.put("tag", alarmClock.getTag());

        values.put("ringName", alarmClock.getRingName());
        values.put("ringUrl", alarmClock.getRingUrl());
        values.put("ringPager", alarmClock.getRingPager());
        values.put("volume", alarmClock.getVolume());
        values.put("vibrate", alarmClock.isVibrate());

        values.put("nap", alarmClock.isNap());
        values.put("napInterval", alarmClock.getNapInterval());
        values.put("napTimes", alarmClock.getNapTimes());
        values.put("weaPrompt", alarmClock.isWeaPrompt());

        values.put("onOff", alarmClock.isOnOff());
        return values;
    }

}
