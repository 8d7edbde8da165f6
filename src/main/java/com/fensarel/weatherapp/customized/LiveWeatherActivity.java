/*
 * Shows detailed weather for one saved city that the launching Intent supplies: current
 * conditions, a seven-day forecast, a scrollable hourly chart and a row of index tiles. onCreate
 * reads the FamilyCity extra, initView binds every view and sets the background from the app-wide
 * cached current weather, and initData then starts three independent asynchronous requests keyed
 * on the city's latitude and longitude. Each request callback fills only its own group of views,
 * so they may finish in any order. The current-conditions callback chains a second sunrise/sunset
 * request to choose a day or night icon. The prompt dialog built in initResourse is dismissed from
 * the hourly request's callbacks.
 */
package com.fensarel.weatherapp.customized;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.current.SunriseSunSet;
import com.fensarel.weatherapp.bean.current.SunriseSunsetResponse;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.bean.forecast.ForecastWeather;
import com.fensarel.weatherapp.bean.forecast.Main;
import com.fensarel.weatherapp.bean.forecast.Message;
import com.fensarel.weatherapp.bean.forecast.MessageDay;
import com.fensarel.weatherapp.bean.forecast.Rain;
import com.fensarel.weatherapp.bean.forecast.Weather;
import com.fensarel.weatherapp.bean.forecast.WeatherDay;
import com.fensarel.weatherapp.bean.forecast.Wind;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;
import com.fensarel.weatherapp.myview.chart24hweather.Chart24hWeatherView;
import com.fensarel.weatherapp.myview.chart24hweather.IndexHorizontalScrollView;
import com.fensarel.weatherapp.myview.chart24hweather.PerHourData;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveWeatherActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller must put a serializable FamilyCity; onCreate casts
     * it without a null check and later code dereferences it, so the extra is required.
     */
    public static final String LIVE_WEATHER = "data";
    private TextView tvTitle;
    private ImageView ivBack;

    private TextView current_temp_tv;
    private TextView current_wind_tv;
    private ImageView weather_iv;
    private TextView tvUpdateTime;
    private TextView today_wea_tv;
    private RelativeLayout background;

    private IndexHorizontalScrollView indexHorizontalScrollView;

    /**
     * Parallel lists: index i in each list refers to the same forecast day, filled 0 to 6 in
     * init5DaysWeather and written by that index in showForecastWea.
     */
    private List<TextView> dates;
    private List<TextView> weekLabels;
    private List<ImageView> dayweas;
    private List<ImageView> nightweas;
    private List<TextView> hlTemps;
    private List<TextView> winds;

    private ViewGroup layoutHour24;
    private Chart24hWeatherView today24HourView;

    /**
     * Index tiles register this activity as click listener, but onClick acts only on the back
     * button id, so taps here fall into its default branch.
     */
    LinearLayout ul_index_level_ll;
    TextView ul_index_level_tv;
    LinearLayout cold_index_level_ll;
    TextView cold_index_level_tv;
    LinearLayout wash_index_level_ll;
    TextView wash_index_level_tv;
    LinearLayout play_index_level_ll;
    TextView play_index_level_tv;
    LinearLayout airpollution_index_level_ll;
    TextView airpollution_index_level_tv;

    private static final String TAG = "LiveWeatherActivity";
    private me.leefeng.promptlibrary.PromptDialog promptDialog;

    private View status_bar_fix;
    private FamilyCity familyCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_weather);
        // familyCity must be assigned before initView and initData, because the title and all
        // three requests read it.
        familyCity = (FamilyCity) getIntent().getSerializableExtra(LIVE_WEATHER);
        initView();
        initData();

    }

    protected void initView() {
        // Runs first so the background and prompt dialog exist before any request can complete.
        initResourse();

        status_bar_fix = findViewById(R.id.status_bar_fix);
        // Gives the spacer exactly the status bar's height so the visible content starts below the
        // status bar area.
        int statusBarHeight = Utils.getStatusBarHeight(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        status_bar_fix.setLayoutParams(lp);

        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle.setText(familyCity.getCityName());


        weather_iv = findViewById(R.id.weather_iv);
        today_wea_tv = findViewById(R.id.today_wea_tv);
        current_temp_tv = findViewById(R.id.current_temp_tv);
        current_wind_tv = findViewById(R.id.current_wind_tv);
        tvUpdateTime = findViewById(R.id.tv_update_time);


        init5DaysWeather();
        init24HoursWeather();

        initLiveIndex();
    }

    private void initResourse() {
        background = (RelativeLayout) findViewById(R.id.scenic_detail_weather_ll);
        // The background follows the globally cached current weather rather than this city's
        // response; parseInt throws NumberFormatException if that code is not numeric, and
        // AppGlobal must already hold a current weather.
        int weatherCode = Integer.parseInt(AppGlobal.getInstance().getCurrentWeather().getWeather().getWeatherCode());
        Utils.setWeatherBackground(this, Utils.setWeatherInfor(weatherCode), background);
        promptDialog = new me.leefeng.promptlibrary.PromptDialog(this);
        me.leefeng.promptlibrary.Builder builder = promptDialog.getDefaultBuilder();
        builder.touchAble(true);
        builder.round(3.0f);

    }

    /**
     * Binds seven day slots, ids suffixed 0 to 6, which must all exist in the layout since
     * showForecastWea writes every index up to 6.
     */
    private void init5DaysWeather() {
        dates = new ArrayList<>();
        dates.add((TextView) findViewById(R.id.wea5days_date_0_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_1_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_2_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_3_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_4_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_5_tv));
        dates.add((TextView) findViewById(R.id.wea5days_date_6_tv));


        weekLabels = new ArrayList<>();
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_0_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_1_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_2_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_3_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_4_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_5_w));
        weekLabels.add((TextView) findViewById(R.id.wea5days_date_6_w));

        dayweas = new ArrayList<>();
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_0_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_1_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_2_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_3_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_4_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_5_tv));
        dayweas.add((ImageView) findViewById(R.id.wea5days_daywea_6_tv));

        nightweas = new ArrayList<>();
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_0_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_1_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_2_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_3_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_4_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_5_tv));
        nightweas.add((ImageView) findViewById(R.id.wea5days_nightwea_6_tv));

        hlTemps = new ArrayList<>();
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_0_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_1_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_2_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_3_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_4_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_5_tv));
        hlTemps.add((TextView) findViewById(R.id.wea5days_temp_6_tv));

        winds = new ArrayList<>();
        winds.add((TextView) findViewById(R.id.wea5days_wind_0_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_1_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_2_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_3_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_4_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_5_tv));
        winds.add((TextView) findViewById(R.id.wea5days_wind_6_tv));
    }

    private void init24HoursWeather() {
        layoutHour24 = findViewById(R.id.layout_hour24);
        indexHorizontalScrollView = findViewById(R.id.indexHorizontalScrollView);
        today24HourView = findViewById(R.id.today24HourView);

        // Hands the chart to the scroll view that contains it before any hourly data is set.
        indexHorizontalScrollView.setToday24HourView(today24HourView);
    }

    private void initLiveIndex() {
        ul_index_level_ll = findViewById(R.id.ul_index_level_ll);
        ul_index_level_ll.setOnClickListener(this);
        ul_index_level_tv = findViewById(R.id.ul_index_level_tv);
        cold_index_level_ll = findViewById(R.id.cold_index_level_ll);
        cold_index_level_ll.setOnClickListener(this);
        cold_index_level_tv = findViewById(R.id.cold_index_level_tv);
        wash_index_level_ll = findViewById(R.id.wash_index_level_ll);
        wash_index_level_ll.setOnClickListener(this);
        wash_index_level_tv = findViewById(R.id.wash_index_level_tv);
        play_index_level_ll = findViewById(R.id.play_index_level_ll);
        play_index_level_ll.setOnClickListener(this);
        play_index_level_tv = findViewById(R.id.play_index_level_tv);
        airpollution_index_level_ll = findViewById(R.id.airpollution_index_level_ll);
        airpollution_index_level_ll.setOnClickListener(this);
        airpollution_index_level_tv = findViewById(R.id.airpollution_index_level_tv);
    }

    /**
     * The three requests run concurrently with no ordering between them.
     */
    protected void initData() {
        requestLiveData(familyCity.getLat(),familyCity.getLon());
        requestForecastWea(familyCity.getLat(),familyCity.getLon());
        requestHourWea(familyCity.getLat(),familyCity.getLon());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; every other registered view reaches the default branch
        // and nothing happens.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    private void requestLiveData(double latitude,double longitude) {

        RetrofitUtil.getService(CurrentService.class).currentWeatherByLatLon(latitude,longitude).enqueue(new DefaultCallBack<MessageVis>(true) {
            @Override
            protected void onSuccess(MessageVis messageVis) {
                if (messageVis != null) {
                    final CurrentWeatherVis current = messageVis.getResult();
                    if (current != null) {

                        if (!TextUtils.isEmpty(current.getDtstr())) {
                            // Drops the seconds by reformatting yyyy-MM-dd HH:mm:ss to yyyy-MM-dd
                            // HH:mm, then appends "更新" ("updated").
                            tvUpdateTime.setText(DateUtils.reformat(current.getDtstr(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm") + " 更新");
                        }
                        if (current.getWeather() != null) {
                            today_wea_tv.setText(current.getWeather().getWeatherMsg());
                        }
                        if (current.getMain() != null) {
                            current_temp_tv.setText(current.getMain().getTemperature() + "℃");
                        }
                        // Captured when the current conditions arrive, so the day/night test below
                        // uses this moment, not the moment the sunrise reply arrives.
                        Date nowDate = new Date();
                        if (current.getWind() != null) {
                            current_wind_tv.setText(Utils.getWindDirection(current.getWind().getDirection()) + Utils.windSpeedToLavel(current.getWind().getSpeed()));
                        }
                        // day or night icon depending on today's sunrise and sunset
                        Services.getCurrentService().getSunriseSunset(latitude, longitude).enqueue(new DefaultCallBack<SunriseSunsetResponse>() {
                            @Override
                            protected void onSuccess(SunriseSunsetResponse sunriseSunsetBean) {
                                if (null != sunriseSunsetBean && current.getWeather() != null) {
                                    // Taking characters 0 to 11 keeps "yyyy-MM-dd " with its
                                    // trailing space (10 characters plus the space), so appending
                                    // an "HH:mm" sunrise or sunset string yields a complete
                                    // "yyyy-MM-dd HH:mm" value for parseDate.
                                    String nowdayDate = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                                    nowdayDate = nowdayDate.substring(0, 11);
                                    // getResult is used without a null check, so the sunrise reply
                                    // must contain a result.
                                    SunriseSunSet sunsetResult = sunriseSunsetBean.getResult();
                                    String sunriseTime = sunsetResult.getSunrise();
                                    String sunsetTime = sunsetResult.getSunset();
                                    String suntime = nowdayDate + sunriseTime;
                                    String moonTime = nowdayDate + sunsetTime;
                                    Date sundate = DateUtils.parseDate(suntime, "yyyy-MM-dd HH:mm");
                                    Date moondate = DateUtils.parseDate(moonTime, "yyyy-MM-dd HH:mm");
                                    // Daytime only when now is strictly after today's sunrise and
                                    // strictly before today's sunset; exactly at sunrise or
                                    // sunset, and any time outside that window, chooses the night
                                    // icon (false).
                                    if (nowDate.compareTo(sundate) > 0 && nowDate.compareTo(moondate) < 0) {
                                        // A weather code equal to the string "999999" hides the
                                        // icon; any other code is parsed as an int and mapped to a
                                        // day icon.
                                        if("999999".equals(current.getWeather().getWeatherCode())){
                                            weather_iv.setVisibility(View.INVISIBLE);
                                        }else {
                                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(current.getWeather()
                                                    .getWeatherCode()), true));
                                        }

                                    } else {
                                        // Same "999999" check as the daytime branch, but the
                                        // parsed code is mapped with the night flag.
                                        if("999999".equals(current.getWeather().getWeatherCode())){
                                            weather_iv.setVisibility(View.INVISIBLE);
                                        }else {
                                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(current.getWeather()
                                                    .getWeatherCode()), false));
                                        }

                                    }
                                }

                            }
                        });
                    }
                }
            }
        });
    }




    private void requestForecastWea(float latitude,float longitude) {

        Services.getForecastService().dailyGrid(latitude, longitude).enqueue(new DefaultCallBack<MessageDay>(this) {
            @Override
            protected void onSuccess(MessageDay messageDay) {
                // Only a response whose msg equals "ok" reaches showForecastWea; any other msg
                // leaves the seven-day row as it was.
                if (messageDay.getMsg().equals("ok")) {
                    ArrayList<ForecastDayWeather> list = messageDay.getList();
                    showForecastWea(list);
                }
            }
        });
    }



    /**
     * The prompt dialog is dismissed here in onComplete after the superclass handling, and again
     * at the end of showHourWea.
     */
    private void requestHourWea(float latitude,float longitude) {
        Services.getForecastService().hourGrid(latitude, longitude).enqueue(new DefaultCallBack<Message>(this) {
            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onSuccess(Message message) {
                if (message != null) {
                    List<ForecastWeather> list = message.getList();
                    // A null message, null list or empty list hides the whole 24-hour section
                    // instead of drawing an empty chart.
                    if (list != null && list.size() > 0) {
                        layoutHour24.setVisibility(View.VISIBLE);
                        showHourWea(list);
                    } else {
                        layoutHour24.setVisibility(View.GONE);
                    }
                } else {
                    layoutHour24.setVisibility(View.GONE);
                }
            }
        });

    }



    private void showForecastWea(List<ForecastDayWeather> list) {
        // Fewer than seven days renders nothing, leaving every slot at its layout default; entries
        // past the seventh are ignored.
        if (list == null || list.size() < 7) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            ForecastDayWeather fdw = list.get(i);
            WeatherDay weatherDay = fdw.getWeatherDay();
            Main main = fdw.getMain();
            Wind wind = fdw.getWind();

            dates.get(i).setText(getDate(fdw));
            weekLabels.get(i).setText(getWeek(DateUtils.parseDate(fdw.getDtstr(), "yyyy-MM-dd HH:mm:ss")));

            if (weatherDay == null) {
                // With no day weather block both icons use code -1 with a 0L time, a different
                // overload from the boolean day/night one below.
                dayweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, 0L));
                nightweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, 0L));
            } else {
                dayweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherDayCode(), true));
                nightweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherNightCode(), false));
            }

            // A maximum or minimum above 999 is treated as missing and shown as "--"; otherwise
            // both are rounded, max first, e.g. 23.6 and 14.2 give "24/14℃".
            if (main == null || main.getTemp_max() > 999 || main.getTemp_min() > 999) {
                hlTemps.get(i).setText("--");
            } else {
                hlTemps.get(i).setText(Math.round(main.getTemp_max()) + "/" + Math.round(main.getTemp_min()) + "℃");
            }

            if (wind == null) {
                winds.get(i).setText("--");
            } else {
                winds.get(i).setText(Utils.windSpeedToLavel(wind.getSpeed()));
            }
        }
    }

    /**
     * Returns "今天" (today) or "明天" (tomorrow) when Utils matches, else characters 5 to 10 of
     * "yyyy-MM-dd HH:mm:ss", which is the "MM-dd" part.
     */
    private String getDate(ForecastDayWeather day) {
        String dt = day.getDtstr();
        if (Utils.isToday(dt)) {
            return "今天";
        } else if (Utils.isTommorrow(dt)) {
            return "明天";
        } else {
            return dt.substring(5, 10);
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so subtracting one indexes the array 0
     * to 6; Wednesday is 4, giving index 3 and "星期三". The clamp keeps a negative index at 0.
     */
    public String getWeek(Date dt) {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int y = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (y < 0) {
            y = 0;
        }
        return weeks[y];
    }

    /**
     * Rebuilt as a new list on every showHourWea call and then handed to the chart.
     */
    List<PerHourData> hourDatas;


    private void showHourWea(List<ForecastWeather> hourWeas) {
        if (hourWeas == null) {
            return;
        }
        hourDatas = new ArrayList<>();
        for (int i = 0; i < hourWeas.size(); i++) {
            ForecastWeather hourWea = hourWeas.get(i);
            Main main = hourWea.getMain();
            Rain rain = hourWea.getRain();
            Weather weather = hourWea.getWeather();
            String dtString = hourWea.getDtstr();
            // A missing main or rain block plots as 0 temperature or 0 precipitation rather than
            // leaving a gap.
            double temp = main == null ? 0 : main.getTemperature();
            double rain1h = rain == null ? 0 : rain.getPre();
            int resId;
            // A missing weather block uses code -1 with the daytime flag; otherwise the icon is
            // chosen from the code and this entry's dt timestamp.
            if (weather == null) {
                resId = WeatherUtils.cvtWeatherCode2Icon(-1, true);
            } else {
                resId = WeatherUtils.cvtWeatherCode2Icon(weather.getWeatherCode(), hourWea.getDt());
            }
            // Characters 11 to 16 of "yyyy-MM-dd HH:mm:ss" are "HH:mm", used as the hour label; a
            // null date string gives an empty label.
            String time = dtString == null ? "" : dtString.substring(11, 16);
            PerHourData perHourData = new PerHourData(temp, rain1h, resId, time);
            hourDatas.add(perHourData);
        }
        today24HourView.setData(hourDatas);
        promptDialog.dismiss();
    }
}
