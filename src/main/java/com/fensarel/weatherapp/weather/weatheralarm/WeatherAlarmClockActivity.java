/*
 * Keeps alarmClocks as the single list that the adapter, the long press and the row switches all
 * index. reload refills it from AlarmClockOperate on first data, on return to this screen and
 * after every change. Adding one takes two dialogs: the time picker hands the hour and minute to
 * chooseRepeat, and the repeat picked there builds and saves the alarm. Saving, deleting and
 * toggling all end in changed.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 天气闹钟: lists the stored alarms (AlarmClockOperate), switches them on and off, adds one (time,
 * then repeat) and deletes one on a long press. Every change posts AlarmClockEvent (the home
 * page's red point) and restarts DaemonAlarmService, which sets the next alarm.
 */
public class WeatherAlarmClockActivity extends BaseToolBarActivity {

    /**
     * The order matters. Index 2 is the one that gets WORK_DAYS in chooseRepeat, and the first two
     * strings are the ones DaemonAlarmService.nextRingTime treats as ringing on any day.
     */
    private static final String[] REPEATS = {"只响一次", "每天", "工作日"};
    /**
     * Calendar day numbers joined by commas, from Monday 2 through Friday 6, giving "2,3,4,5,6".
     * DaemonAlarmService.isWeekDayChosen splits this on commas and matches each part against
     * DAY_OF_WEEK.
     */
    private static final String WORK_DAYS = Calendar.MONDAY + "," + Calendar.TUESDAY + ","
            + Calendar.WEDNESDAY + "," + Calendar.THURSDAY + "," + Calendar.FRIDAY;

    private ListView lvAlarmClock;
    private TextView tvNoAlarm;
    private List<AlarmClock> alarmClocks;
    private AlarmClockAdapter adapter;

    public WeatherAlarmClockActivity() {
        super(R.layout.activity_weather_alarm_clock, R.string.title_activity_weather_alarm_clock);
    }

    @Override
    protected void initView() {
        super.initView();
        lvAlarmClock = findViewById(R.id.lv_alarm_clock);
        tvNoAlarm = findViewById(R.id.tv_no_alarm);
        findViewById(R.id.btn_add_alarm).setOnClickListener(this);
        adapter = new AlarmClockAdapter();
        lvAlarmClock.setAdapter(adapter);
        lvAlarmClock.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the dialog names the
                // alarm in the pressed row.
                confirmDelete(alarmClocks.get(position));
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // reload uses adapter and tvNoAlarm, which are set in initView, so it must run after that.
        reload();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add_alarm) {
            // The picker opens at the current hour and minute in 24-hour form; the alarm is
            // created only when a repeat is then chosen.
            Calendar now = Calendar.getInstance();
            new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    chooseRepeat(hourOfDay, minute);
                }
            }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
        }
    }

    private void chooseRepeat(final int hour, final int minute) {
        new AlertDialog.Builder(this)
                .setTitle("重复")
                .setItems(REPEATS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        AlarmClock alarmClock = new AlarmClock();
                        alarmClock.setHour(hour);
                        alarmClock.setMinute(minute);
                        alarmClock.setRepeat(REPEATS[which]);
                        // The two any-day repeats store an empty weeks string, which nextRingTime
                        // never reads for them.
                        alarmClock.setWeeks(which == 2 ? WORK_DAYS : "");
                        alarmClock.setTag("天气闹钟");
                        alarmClock.setRingName("默认铃声");
                        alarmClock.setRingUrl("default_ring_url");
                        // The multiplication comes before the division so integer arithmetic keeps
                        // a value. Example: a maximum of 15 gives 30 / 3 = 10; 2 / 3 first would
                        // give 0.
                        alarmClock.setVolume(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 2 / 3);
                        alarmClock.setWeaPrompt(true);
                        alarmClock.setOnOff(true);
                        AlarmClockOperate.getInstance().saveAlarmClock(alarmClock);
                        changed();
                    }
                })
                .show();
    }

    private void confirmDelete(final AlarmClock alarmClock) {
        new AlertDialog.Builder(this)
                .setMessage("删除" + formatTime(alarmClock) + "的闹钟？")
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlarmClockOperate.getInstance().deleteAlarmClock(alarmClock);
                        changed();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Back from the ring screen, which may have switched a ring-once alarm off. */
    @Override
    protected void onRestart() {
        super.onRestart();
        reload();
    }

    /**
     * The service is started last because its onStartCommand calls scheduleNext, which reads the
     * stored alarms again. Each caller has already saved, deleted or updated the store before
     * calling this.
     */
    private void changed() {
        reload();
        EventBus.getDefault().post(new AlarmClockEvent());
        startService(new Intent(this, DaemonAlarmService.class));
    }

    private void reload() {
        alarmClocks = AlarmClockOperate.getInstance().loadAlarmClocks();
        adapter.notifyDataSetChanged();
        // The hint shows only when the store holds no alarm.
        tvNoAlarm.setVisibility(alarmClocks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String formatTime(AlarmClock alarmClock) {
        return String.format(Locale.getDefault(), "%02d:%02d", alarmClock.getHour(), alarmClock.getMinute());
    }

    private class AlarmClockAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alarmClocks == null ? 0 : alarmClocks.size();
        }

        @Override
        public AlarmClock getItem(int position) {
            return alarmClocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The stored alarm's id serves as the row id, the same id that updateAlarmClock
            // receives from the switch.
            return alarmClocks.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(WeatherAlarmClockActivity.this).inflate(R.layout.item_alarm_clock, parent, false);
            }
            final AlarmClock alarmClock = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_alarm_time)).setText(formatTime(alarmClock));
            ((TextView) convertView.findViewById(R.id.tv_alarm_repeat)).setText(alarmClock.getRepeat());
            SwitchCompat swOnOff = convertView.findViewById(R.id.sw_on_off);
            // A recycled row still holds the previous row's listener. Without clearing it,
            // setChecked would fire that listener, updating the wrong alarm and restarting the
            // service.
            swOnOff.setOnCheckedChangeListener(null);
            swOnOff.setChecked(alarmClock.isOnOff());
            swOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only a user's toggle reaches this point, because the listener is attached
                    // after setChecked; it stores the new state by id and then refreshes through
                    // changed.
                    AlarmClockOperate.getInstance().updateAlarmClock(isChecked, alarmClock.getId());
                    changed();
                }
            });
            return convertView;
        }
    }
}
