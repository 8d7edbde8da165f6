/*
 * Full-screen ring screen shown when an alarm goes off. It plays the ring, shows a clock that a
 * background thread keeps current, locates the device, fetches today's and tomorrow's forecast and
 * dress advice, then speaks a weather summary through text-to-speech. Three events gate the speech
 * through mHandler: TTS ready (message 0), five seconds passed since onStart (message 1) and the
 * forecast text built (message 3). Whichever arrives last starts speaking, and message 2 after
 * speech replays the ring. The screen closes on a completed slide, after about three minutes, or
 * whenever it is stopped.
 */
package com.fensarel.weatherapp.weather.weatheralarm;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.WeatherConstants;
import com.fensarel.weatherapp.bean.forecast.DressAdvice;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.bean.forecast.MessageDay;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.ForecastService;
import com.fensarel.weatherapp.speaker.BaiduSpeaker;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.util.WeatherUtils;

import retrofit2.Call;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class AlarmClockOntimeActivity extends Activity {
    private final static String LOG_TAG = "AlarmClockOntimeFragment";

    private static final int UPDATE_TIME = 1;
    /**
     * Keeps TimeUpdateThread looping; onDestroy clears it so the thread ends on its next check.
     */
    private boolean mIsRun = true;
    private TextView mTimeTv;
    /**
     * Last time string shown. The update thread compares against it, so the handler is only
     * messaged when the minute changes.
     */
    private String mCurrentTimeDisplay = "";
    /**
     * Assigned in onStart, after the update thread was started in onCreate.
     */
    private ShowTimeHandler mShowTimeHandler;

    private ViewGroup mWeatherInfoGroup;
    private ProgressBar mWeatherPbar;
    private TextView mWeatherTypeTv;
    private TextView temperature_tv;
    private TextView wind_type_tv;
    private TextView humidity_type_tv;
    private AlarmClock mAlarmClock;
    private int mCurrentVolume;
    private AudioManager mAudioManager;
    private TextView cityName;
    private LocationService locationService;
    private BaiduSpeaker speaker;
    /**
     * Joined speech text. It stays null until initSpeechText runs, and the handler only speaks
     * once textIsUpload is set.
     */
    private String wea_text;
    /**
     * Set when TTS setup finishes (message 0) or when a synthesis completes.
     */
    private boolean isCanSpeak = false;
    /**
     * Set by message 1 five seconds after onStart, so the ring plays for at least that long before
     * speech stops it.
     */
    private boolean isAriFiveMill = false;
    /**
     * Set by initSpeechText once wea_text holds the joined parts.
     */
    private boolean textIsUpload = false;
    private List<DressAdvice> dressAdviceList;
    /**
     * Speech fragments for today (tod_) and tomorrow (tom_), filled by the forecast and
     * dress-advice callbacks in requestWeatherInfor.
     */
    private String tod_weather_spe = "";
    private String tod_Tem_spe = "";
    private String tod_wind_spe ="" ;
    private String tod_Dress_ad ="";
    private String tom_wind_spe ="";
    private String tod_is_rain ="";
    private String tom_weather_spe ="";
    private String tom_Tem_spe ="";
    private String tom_Dress_ad ="";
    private String tom_is_rain ="";

    /**
     * The back key is swallowed, so the screen closes only by sliding, the timeout or being
     * stopped.
     */
    @Override
    public void onBackPressed() {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_alarm_clock_ontime);
        Log.d("闹钟响起", "onCreate");
        // TTS setup runs off the main thread. When it ends, initialTts posts message 0 to
        // mHandler, which handles it on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initialTts();
            }
        }).start();

        mTimeTv = findViewById(R.id.ontime_time);
        // Shows the current time at once instead of waiting for the first one-second tick of
        // TimeUpdateThread.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mTimeTv.setText(df.format(new Date()));
        mCurrentTimeDisplay = mTimeTv.getText().toString();
        new Thread(new TimeUpdateThread()).start();

        // 显示不停滑动的图片
        TextView sliding_tip_tv = findViewById(R.id.sliding_tip_tv);
        // Index 0 is the left compound drawable. Starting it inside post defers the start until
        // the view has been laid out.
        final AnimationDrawable ad = (AnimationDrawable) sliding_tip_tv.getCompoundDrawables()[0];
        sliding_tip_tv.post(new Runnable() {
            @Override
            public void run() {
                ad.start();
            }
        });

        // Runs once at creation, against the hour and minute at that moment.
        isCloseAlarm();

        final MySlidingView my_sliding_view = findViewById(R.id.my_sliding_view);
        // A completed slide stops the ring and closes the screen; finishActivity also releases the
        // speaker.
        my_sliding_view.setSlidingTipListener(new MySlidingView.SlidingTipListener() {
            @Override
            public void onSlidFinish() {
                Log.d("滑动", "锁屏滑动");
                AudioPlayer.getInstance(AlarmClockOntimeActivity.this).stop();
                finishActivity();
            }
        });

        mWeatherInfoGroup = findViewById(R.id.weather_info_group);
        mWeatherPbar = findViewById(R.id.progress_bar);

        mWeatherTypeTv = findViewById(R.id.weather_type_tv);

        temperature_tv = findViewById(R.id.temperature_tv);
        wind_type_tv = findViewById(R.id.wind_type_tv);
        humidity_type_tv = findViewById(R.id.humidity_type_tv);
        cityName = findViewById(R.id.city_name_tv);

        if (mAlarmClock != null) {
            if (mAlarmClock.isWeaPrompt()) {
            }
        }

        // The location result flows to afterLocation, then to requestWeatherInfor.
        getLocation();
    }

    //获取位置变化
    private void afterLocation(AMapLocation mapLocation) {
        if (mapLocation != null) {
            if (mapLocation.getErrorCode() == 0) {
                String address = mapLocation.getAddress();//地址
                String locationCityName = mapLocation.getCity();//城市名称
                cityName.setText(locationCityName);
                if (address != null) {
                    Utils.saveData(AlarmClockOntimeActivity.this, WeatherConstants.LOCATION_ADDRESS, address);
                }
                double latitude = mapLocation.getLatitude();
                double longitude = mapLocation.getLongitude();
                requestWeatherInfor(latitude, longitude);
            }
        }
    }

    /**
     * Releases the TTS engine before finishing; the zero animation ids make the screen close
     * without a transition.
     */
    private void finishActivity() {
        if (speaker != null) {
            speaker.deinit();
        }
        AlarmClockOntimeActivity.this.finish();
        AlarmClockOntimeActivity.this.overridePendingTransition(0, 0);
    }

    /**
     * Stops any running session before registering this screen's listener, then starts locating.
     * onDestroy later stops and destroys the service.
     */
    private void getLocation() {
        locationService = LocationService.getInstance(this);
        locationService.stop();
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                afterLocation(aMapLocation);
            }
        });
        locationService.start();
    }

    /**
     * Polls about once a second. Example: with 07:29 displayed and the clock reading 07:30, it
     * sends one UPDATE_TIME message. The handler then sets mCurrentTimeDisplay to 07:30, so later
     * ticks in that minute send nothing.
     */
    private class TimeUpdateThread implements Runnable {
        /**
         * Timeout in one-second ticks: 3 * 60 = 180 ticks, about three minutes after the screen
         * opens.
         */
        private final static int TIME = 3 * 60;
        private int startedTime = 0;//当前运行的时长

        @Override
        public void run() {
            //每隔一秒检查时间，有变化时给Handler发送消息
            while (mIsRun) {
                try {
                    //超过$TIME秒时间到结束界面
                    if (startedTime == TIME) {
                        AlarmClockOntimeActivity.this.finishActivity();
                    }
                    Thread.sleep(1000);
                    startedTime++;

                    SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    String curTime = df.format(System.currentTimeMillis());

                    // 只有时间发生变化时，才去刷新UI
                    if (!mCurrentTimeDisplay.equals(curTime)) {
                        Message msg = mShowTimeHandler.obtainMessage(UPDATE_TIME, curTime);
                        mShowTimeHandler.sendMessage(msg);
                    }
                } catch (InterruptedException | NullPointerException e) {
                }
            }
        }
    }


    /**
     * Static, with a weak reference, so queued messages do not hold the activity itself.
     */
    static class ShowTimeHandler extends Handler {
        private WeakReference<AlarmClockOntimeActivity> mWeakReference;

        public ShowTimeHandler(AlarmClockOntimeActivity activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlarmClockOntimeActivity acActivity = mWeakReference.get();
            switch (msg.what) {
                case UPDATE_TIME:
                    acActivity.mTimeTv.setText(msg.obj.toString());
                    // Stores what the view now shows, which is the value the update thread
                    // compares against.
                    acActivity.mCurrentTimeDisplay = acActivity.mTimeTv.getText().toString();
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        if (locationService != null) {
            locationService.stop();
            locationService.destroy();
        }
        super.onDestroy();
        mIsRun = false;
        Log.d("闹钟", "销毁");
        // sActivityNumber counts ring screens; onStart raises it and this method lowers it. The
        // shared player is stopped only by the last one. Example: with two screens the count is 2,
        // so the first one destroyed leaves the ring playing, and the second, seeing 1, stops it.
        if (WeacStatus.sActivityNumber <= 1) {
            AudioPlayer.getInstance(this).stop();
        }
        WeacStatus.sActivityNumber--;
        if (mShowTimeHandler != null) {
            // Drops pending UPDATE_TIME messages.
            mShowTimeHandler.removeCallbacksAndMessages(null);
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("闹钟响起页面", "onStart");
        WeacStatus.sActivityNumber++;
        //设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        mAlarmClock = getIntent().getParcelableExtra("alarm_clock");
        //播放铃声
        playRing();
        /************************* 开启定时器,5秒后允许播报天气 ************************/
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5 * 1000);
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        mShowTimeHandler = new ShowTimeHandler(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("闹钟", "停止");
        AudioPlayer.getInstance(this).stop();
        finishActivity();
    }

    /**
     * The current music volume is saved on the first call so onDestroy can restore it; the call
     * after speech finds the alarm volume on the stream and keeps the saved one. The alarm's own
     * volume is then applied to the music stream.
     */
    private void playRing() {
        Log.d("playRing", "播放铃声");
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) AlarmClockOntimeActivity.this.getSystemService(Context.AUDIO_SERVICE);
            mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        //播放xx/默认铃声
        if (mAlarmClock != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAlarmClock.getVolume(), 0);
            // Ring choice: the marker "default_ring_url" or an empty URL plays the bundled raw
            // ring, "no_ring_url" plays nothing, and any other value is played as a URL.
            if (mAlarmClock.getRingUrl().equals("default_ring_url")
                    || TextUtils.isEmpty(mAlarmClock.getRingUrl())) {
                AudioPlayer.getInstance(AlarmClockOntimeActivity.this)
                        .playRaw(R.raw.ring_weac_alarm_clock_default, true, false);
            } else {
                if (mAlarmClock.getRingUrl().equals("no_ring_url")) {//没有铃声
                    //无铃声
                    AudioPlayer.getInstance(AlarmClockOntimeActivity.this).stop();
                } else {
                    AudioPlayer.getInstance(AlarmClockOntimeActivity.this).play(mAlarmClock.getRingUrl(), true, false);
                }
            }
        } else {//没有闹钟信息，播放默认铃声
            AudioPlayer.getInstance(AlarmClockOntimeActivity.this)
                    .playRaw(R.raw.ring_weac_alarm_clock_default, true, true);
        }
    }

    /**
     * Parts are joined in a fixed order: today's weather, temperature, wind, dress advice and rain
     * reminder, then the same for tomorrow. Parts never filled stay "" and drop out. Sets
     * textIsUpload so the handler may speak, and sends message 3, which speaks at once if TTS is
     * ready and the five seconds have passed.
     */
    private void initSpeechText() {
        wea_text = tod_weather_spe + tod_Tem_spe + tod_wind_spe + tod_Dress_ad + tod_is_rain + tom_weather_spe + tom_Tem_spe + tom_wind_spe + tom_Dress_ad+ tom_is_rain;
        textIsUpload = true;
        // This may run before the five seconds have passed or before TTS setup is done. In that
        // case message 1 or 0 speaks later, because textIsUpload is already set.
        mHandler.sendEmptyMessage(3);
    }

    private void initialTts() {

        // Runs on the background thread started in onCreate and creates the speaker only once.
        if (null == speaker) {
            this.speaker = new BaiduSpeaker(this);
            speaker.init(new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String s) {
                    Log.d("SpeakUtil", "onSynthesizeStart");
                }

                @Override
                public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

                }

                @Override
                public void onSynthesizeFinish(String s) {
                    // A finished synthesis also marks TTS as ready.
                    isCanSpeak = true;
                }

                @Override
                public void onSpeechStart(String s) {

                }

                @Override
                public void onSpeechProgressChanged(String s, int i) {

                }

                @Override
                public void onSpeechFinish(String s) {
                    // After the summary is spoken, message 2 restarts the ring through playRing.
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onError(String s, SpeechError speechError) {
                    Log.d("语音报错", speechError.code + "," + speechError.description);
                }
            });
        }

        // Sent whether or not the speaker was newly created, marking TTS as ready.
        Message msg = new Message();
        msg.what = 0;
        mHandler.sendMessage(msg);
    }

    /**
     * Created during activity construction on the main thread, so its cases run there. Each
     * speaking case stops the ring before speaking.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isCanSpeak = true;
                    if (isAriFiveMill && textIsUpload) {
                        Log.d("语音播放", "0");
                        AudioPlayer.getInstance(AlarmClockOntimeActivity.this).stop();
                        speaker.speak(wea_text);
                    }
                    break;
                case 1:
                    isAriFiveMill = true;
                    if (isCanSpeak && textIsUpload) {
                        Log.d("语音播放", "1");
                        AudioPlayer.getInstance(AlarmClockOntimeActivity.this).stop();
                        speaker.speak(wea_text);
                    }
                    break;
                case 2:
                    playRing();
                    break;
                case 3:
                    // No textIsUpload check is needed here, because initSpeechText sets it before
                    // sending message 3.
                    if (isAriFiveMill && isCanSpeak) {
                        Log.d("语音播放", "3");
                        AudioPlayer.getInstance(AlarmClockOntimeActivity.this).stop();
                        speaker.speak(wea_text);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //关闭当前时间响起的只响一次的闹钟
    private void isCloseAlarm() {
        List<AlarmClock> alarmClockList = LitePal.findAll(AlarmClock.class);
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.MINUTE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        for (int i = 0; i < alarmClockList.size(); i++) {
            AlarmClock curAlarmClock = alarmClockList.get(i);
            int mHour = curAlarmClock.getHour();
            int mMinute = curAlarmClock.getMinute();
            if (hour == mHour && mMinute == minute) {
                String repeat = curAlarmClock.getRepeat();
                if ("只响一次".equals(repeat)) {
                    curAlarmClock.setOnOff(false);
                    curAlarmClock.save();
                }
            }
        }
        EventBus.getDefault().post(new AlarmClockEvent());
        EventBus.getDefault().post(new AlarmClockUpdateEvent());
    }

    /**
     * 检测网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                // 当前网络是连接的
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    // 当前所连接的网络可用
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Without a network it returns before any request, so no speech text is built. Otherwise,
     * dress advice and the daily forecast are requested in parallel. Only the forecast callbacks
     * call initSpeechText, so advice that arrives after them is not in wea_text.
     */
    private void requestWeatherInfor(double latitude, double longitude) {
        if (!isNetworkAvailable(AlarmClockOntimeActivity.this)) return;

        ForecastService forecastService = Services.getForecastService();
        // Coordinates are narrowed to float, the type the service takes.
        Call<List<DressAdvice>> model = forecastService.dressAdvice((float) latitude, (float) longitude);
        model.enqueue(new DefaultCallBack<List<DressAdvice>>(true) {
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onSuccess(List<DressAdvice> data) {
                // Index 0 is used as today and index 1 as tomorrow; a one-item list fills only
                // today's advice.
                if (data != null && data.size() > 0) {
                    dressAdviceList = data;
                    tod_Dress_ad = "今天" + dressAdviceList.get(0).getAdvice();
                    if (dressAdviceList.size() > 1) {
                        tom_Dress_ad = "明天" + dressAdviceList.get(1).getAdvice();
                    }
                }
            }
        });

        final Call<MessageDay> call = Services.getForecastService().dailyGrid((float) latitude, (float) longitude);
        // Placeholder no-data texts are set before the request, so a failed call still speaks them
        // through onFail.
        tod_weather_spe = "e天气为您播报实时天气，今日天气暂无，";
        tom_weather_spe = "明日天气暂无，";
        call.enqueue(new DefaultCallBack<MessageDay>(AlarmClockOntimeActivity.this) {
            @Override
            protected void onFail(Call<MessageDay> call, Throwable error) {
                super.onFail(call, error);
                initSpeechText();
            }

            @Override
            protected void onSuccess(MessageDay messageDay) {
                // Each item is matched by its date string. Items for other days are ignored, and a
                // later item for the same day overwrites an earlier one.
                List<ForecastDayWeather> list = messageDay.getList();
                for (ForecastDayWeather weather : list) {
                    String date = weather.getDtstr();
                    long weatherDate = DateUtils.parseLongDate(date, "yyyy-MM-dd");
                    String weaType = WeatherUtils.cvtWeatherCode2Text(weather.getWeatherDay().getWeatherDayCode());
                    float maxTemp = weather.getMain().getTemp_max();
                    float minTemp = weather.getMain().getTemp_min();
                    float windDirection = weather.getWind().getDirection();
                    float windSpeed = weather.getWind().getSpeed();
                    float fHum = weather.getMain().getHumidity();

                    //判断当前是否为今天，或者明天(根据日期)
                    if (DateUtils.isToday(weatherDate)) {
                        if (TextUtils.isEmpty(weaType)) {
                            mWeatherTypeTv.setText("--");
                            tod_weather_spe = "e天气为您播报实时天气，今日天气暂无，";
                        } else {
                            mWeatherTypeTv.setText(weaType);
                            tod_weather_spe = "e天气为您播报实时天气，" + LocationCache.getLocationCity().getCityName() + "今天，" + weaType + "，";
                            // A type containing the rain or snow character adds the umbrella
                            // reminder.
                            if (weaType.contains("雨")||weaType.contains("雪")) {
                                tod_is_rain = "温馨提醒,出门请带雨伞!";
                            }

                        }

                        // Example: a minimum of 12.4 and a maximum of 20.6 show as "12-21℃".
                        temperature_tv.setText(String.format("%.0f-%.0f℃", minTemp, maxTemp));
                        tod_Tem_spe ="气温，" + WeatherUtils.cvtTempSpeakText(minTemp)+ "，到，" + WeatherUtils.cvtTempSpeakText(maxTemp)+ "℃，" ;
                        wind_type_tv.setText(String.format("%s %s", Utils.getWindDirection(windDirection),
                                Utils.windSpeedToLavel(windSpeed)));
                        tod_wind_spe = Utils.getWindDirection(windDirection)+"，"+Utils.windSpeedToLavel(windSpeed)+"，";
                        // Humidity over 100 shows "--". Otherwise the float is printed with %s, so
                        // 65 shows as "湿度65.0%".
                        if (fHum > 100) {
                            humidity_type_tv.setText("--");
                        } else {
                            humidity_type_tv.setText(String.format("湿度%s%%", fHum));
                        }

                        //明天天气
                    } else if (DateUtils.isTomorrow(weatherDate)) {
                        if (TextUtils.isEmpty(weaType)) {
                            tom_weather_spe = "明日天气暂无，";
                        } else {
                            tom_weather_spe = "明天，" + weaType + "，";
                            if (weaType.contains("雨")||weaType.contains("雪")) {
                                tom_is_rain = "温馨提醒,出门请带雨伞!";
                            }
                        }
                        tom_Tem_spe ="气温，" + WeatherUtils.cvtTempSpeakText(minTemp)+ "，到，" + WeatherUtils.cvtTempSpeakText(maxTemp)+ "℃，" ;
                        tom_wind_spe = Utils.getWindDirection(windDirection) + "，" + Utils.windSpeedToLavel(windSpeed)+ "，";
                    }
                }
                // Runs after the whole list, even if no item matched today or tomorrow; in that
                // case the placeholders are spoken.
                initSpeechText();
            }
        });
    }
}
