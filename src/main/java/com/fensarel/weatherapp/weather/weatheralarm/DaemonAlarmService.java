package com.fensarel.weatherapp.weather.weatheralarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Calendar;
import java.util.List;

/**
 * Keeps the next alarm set with AlarmManager. At its time AlarmManager broadcasts to
 * AlarmClockProcessReceiver with the alarm as extra "data"; the receiver posts
 * AlarmClockUpdateEvent(alarm), on which this service opens AlarmClockOntimeActivity and sets the
 * following alarm. An AlarmClockUpdateEvent without an alarm (the ring screen switched ring-once
 * alarms off) or a new start command sets the next alarm again from the stored ones.
 */
public class DaemonAlarmService extends Service {
    private static final String TAG = "DaemonAlarmService";

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleNext();
        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmClockUpdate(AlarmClockUpdateEvent event) {
        AlarmClock alarmClock = event.getAlarmClock();
        if (alarmClock != null) {
            Intent intent = new Intent(this, AlarmClockOntimeActivity.class);
            intent.putExtra("alarm_clock", alarmClock);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        scheduleNext();
    }

    /**
     * Sets the earliest next ring of the alarms that are on, or cancels the pending one if none is.
     */
    private void scheduleNext() {
        List<AlarmClock> alarmClocks = AlarmClockOperate.getInstance().loadAlarmClocks();
        long now = System.currentTimeMillis();
        AlarmClock next = null;
        long nextTime = Long.MAX_VALUE;
        for (AlarmClock alarmClock : alarmClocks) {
            if (!alarmClock.isOnOff()) {
                continue;
            }
            long time = nextRingTime(alarmClock, now);
            if (time > 0 && time < nextTime) {
                nextTime = time;
                next = alarmClock;
            }
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, AlarmClockProcessReceiver.class);
        if (next == null) {
            PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            alarmManager.cancel(pending);
            Log.d(TAG, "no alarm on");
            return;
        }
        intent.putExtra("data", next);
        PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextTime, pending);
        Log.d(TAG, "next alarm " + next.getHour() + ":" + next.getMinute() + " at " + nextTime);
    }

    /**
     * The first time after now at the alarm's hour and minute on a day its repeat allows: any day
     * for "只响一次" and "每天", otherwise only the days listed in weeks. 0 if no day is allowed.
     */
    static long nextRingTime(AlarmClock alarmClock, long now) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        c.set(Calendar.HOUR_OF_DAY, alarmClock.getHour());
        c.set(Calendar.MINUTE, alarmClock.getMinute());
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        String repeat = alarmClock.getRepeat();
        boolean anyDay = repeat == null || "只响一次".equals(repeat) || "每天".equals(repeat);
        for (int i = 0; i < 8; i++) {
            if (c.getTimeInMillis() > now && (anyDay || isWeekDayChosen(alarmClock.getWeeks(), c.get(Calendar.DAY_OF_WEEK)))) {
                return c.getTimeInMillis();
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return 0;
    }

    private static boolean isWeekDayChosen(String weeks, int dayOfWeek) {
        if (weeks == null) {
            return false;
        }
        for (String day : weeks.split(",")) {
            if (day.trim().equals(String.valueOf(dayOfWeek))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
