/*
 * Shows the weather page for one scenic spot: its name, photo and description, current conditions,
 * a seven-day forecast, a 24-hour chart and five tappable life-index tiles. onCreate binds every
 * view first, then reads the spot from the launching intent. The spot arrives either as a
 * ScenicDetailModel that already carries current weather or as a bare ScenicResponse whose current
 * weather must be fetched. Either way, the spot's latitude and longitude start the daily and
 * hourly forecast requests, and a sunrise/sunset lookup picks a day or night icon. A loading
 * prompt shown before the requests is dismissed when the hourly request completes, and taps
 * forward the spot's data to the introduction and ticket screens.
 */
package com.fensarel.weatherapp.customized.travel.scenicdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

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
import com.fensarel.weatherapp.bean.scenic.ScenicDetailModel;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;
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

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One listener serves the back button, photo, introduction text, ticket button and the five index
 * tiles, and onClick dispatches them by view id.
 */
public class ScenicDetailWeatherActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "ScenicDetailWeatherActi";
    /**
     * These keys are used when forwarding to ScenicIntroduceActivity or BuyTicketActivity: the
     * first carries the full model and the second the bare response, matching whichever one this
     * screen received.
     */
    public static final String ToSIA_KEY = "SIA_KEY";
    public static final String ToSIA_KEY_RESPONSE = "SIA_KEY_response";
    private RelativeLayout background;
    private ImageView custom_satellite_back_iv;
    private ImageView scenic_pic_iv;
    private ImageView weather_iv;
    private TextView scenic_name_tv;
    private TextView today_wea_tv;
    private TextView current_temp_tv;
    private TextView current_wind_tv;
    private View status_bar_fix;
    private PromptDialog promptDialog;

    /**
     * Five parallel lists of seven views each, filled in init5DaysWeather. Index i in every list
     * is the row for forecast day i, so showForecastWea writes one day across all five lists with
     * the same index.
     */
    private List<TextView> dates;
    private List<ImageView> dayweas;
    private List<ImageView> nightweas;
    private List<TextView> hlTemps;
    private List<TextView> winds;

    private TextView tvUpdateTime;
    private TextView tvBuyTicket;
    private TextView introduce_tv;

    private ViewGroup layoutHour24;
    private IndexHorizontalScrollView indexHorizontalScrollView;
    private Chart24hWeatherView today24HourView;
    /**
     * Rebuilt from scratch on each showHourWea call and handed to the 24-hour chart.
     */
    List<PerHourData> hourDatas;
    /**
     * Set only when the intent had no model and the bare response extra was read instead; which of
     * model and scenicResponse is non-null decides what onClick forwards.
     */
    private ScenicResponse scenicResponse;
    /**
     * Read from the "SCENIC_DETAIL" extra. When it is non-null it supplies both the spot and its
     * current weather, so no current-weather request is made.
     */
    private ScenicDetailModel model;

    /* 紫外线, 感冒, 洗车 */
    LinearLayout ul_index_level_ll, cold_index_level_ll, wash_index_level_ll;
    LinearLayout airpollution_index_level_ll, play_index_level_ll;
    TextView ul_index_level_tv;
    TextView cold_index_level_tv;
    TextView wash_index_level_tv;
    TextView airpollution_index_level_tv;
    TextView play_index_level_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_detail_weather_layout);
        // Order matters: initResourse creates promptDialog and initView binds the views before
        // getIntentData, which shows the loading prompt and starts requests whose callbacks write
        // into those views.
        initResourse();
        initView();
        getIntentData();
    }

    private void initResourse() {
        background = (RelativeLayout) findViewById(R.id.scenic_detail_weather_ll);
        // The background follows the app-wide current weather held by AppGlobal, not the spot's
        // weather. Integer.parseInt throws NumberFormatException if that code is not numeric,
        // which stops onCreate.
        int code = Integer.parseInt(AppGlobal.getInstance().getCurrentWeather().getWeather().getWeatherCode());
        Utils.setWeatherBackground(this, Utils.setWeatherInfor(code), background);
        // This loading prompt is shared by getIntentData, showHourWea and the hourly request's
        // onComplete.
        promptDialog = new PromptDialog(this);
        Builder loadingAnim = promptDialog.getDefaultBuilder();

        loadingAnim.touchAble(true);
        loadingAnim.round(3.0F);
    }

    private void initView() {
        status_bar_fix = (View) findViewById(R.id.status_bar_fix);
        // A spacer exactly as tall as the system status bar, so the content below starts beneath
        // the bar.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.getStatusBarHeight(this));
        status_bar_fix.setLayoutParams(params);


        custom_satellite_back_iv = findViewById(R.id.custom_satellite_back_iv);
        custom_satellite_back_iv.setOnClickListener(this);
        scenic_name_tv = findViewById(R.id.scenic_name_tv);
        scenic_pic_iv = findViewById(R.id.scenic_pic_iv);
        scenic_pic_iv.setOnClickListener(this);
        weather_iv = findViewById(R.id.weather_iv);
        today_wea_tv = findViewById(R.id.today_wea_tv);
        current_temp_tv = findViewById(R.id.current_temp_tv);
        current_wind_tv = findViewById(R.id.current_wind_tv);
        introduce_tv = findViewById(R.id.tv_introduce);
        introduce_tv.setOnClickListener(this);
        tvUpdateTime = findViewById(R.id.tv_update_time);
        tvBuyTicket = findViewById(R.id.tv_buy_ticket);
        tvBuyTicket.setOnClickListener(this);
        init5DaysWeather();
        init24HoursWeather();
        initLiveIndex();
    }

    /**
     * Binds seven rows despite the method name; showForecastWea needs at least seven daily entries
     * and writes all seven.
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
        layoutHour24 = (ViewGroup) findViewById(R.id.layout_hour24);
        indexHorizontalScrollView = (IndexHorizontalScrollView) findViewById(R.id.indexHorizontalScrollView);
        today24HourView = (Chart24hWeatherView) findViewById(R.id.today24HourView);
        // Hands the chart to the scroll view that contains it; the chart's data is filled later by
        // showHourWea.
        indexHorizontalScrollView.setToday24HourView(today24HourView);
    }

    private void initLiveIndex() {
        ul_index_level_ll = (LinearLayout) findViewById(R.id.ul_index_level_ll);
        ul_index_level_ll.setOnClickListener(this);
        ul_index_level_tv = (TextView) findViewById(R.id.ul_index_level_tv);


        cold_index_level_ll = (LinearLayout) findViewById(R.id.cold_index_level_ll);
        cold_index_level_ll.setOnClickListener(this);
        cold_index_level_tv = (TextView) findViewById(R.id.cold_index_level_tv);


        wash_index_level_ll = (LinearLayout) findViewById(R.id.wash_index_level_ll);
        wash_index_level_ll.setOnClickListener(this);
        wash_index_level_tv = (TextView) findViewById(R.id.wash_index_level_tv);


        play_index_level_ll = (LinearLayout) findViewById(R.id.play_index_level_ll);
        play_index_level_ll.setOnClickListener(this);
        play_index_level_tv = (TextView) findViewById(R.id.play_index_level_tv);


        airpollution_index_level_ll = (LinearLayout) findViewById(R.id.airpollution_index_level_ll);
        airpollution_index_level_ll.setOnClickListener(this);
        airpollution_index_level_tv = (TextView) findViewById(R.id.airpollution_index_level_tv);
    }

    /**
     * The model extra wins, and the response extra is read only when the model is absent. When
     * both are missing, nothing is requested, no loading prompt appears and the page stays as laid
     * out. Coordinates arrive as strings and go through Float.parseFloat, so a non-numeric value
     * throws before any request starts.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        model = (ScenicDetailModel) intent.getSerializableExtra("SCENIC_DETAIL");

        if (model != null) {
            ScenicResponse response = model.getResponse();
            showScenicInfo();
            promptDialog.showLoading("加载中…");
            requestForecastWea(Float.parseFloat(response.getLat()), Float.parseFloat(response.getLon()));
            requestHourWea(Float.parseFloat(response.getLat()), Float.parseFloat(response.getLon()));
        } else if ((scenicResponse = (ScenicResponse) intent.getSerializableExtra("SCENIC_DETAIL_RESPONSE"))!=null){
            promptDialog.showLoading("加载中…");
            showScenicInfo(scenicResponse);
            requestForecastWea(Float.parseFloat(scenicResponse.getLat()), Float.parseFloat(scenicResponse.getLon()));
            requestHourWea(Float.parseFloat(scenicResponse.getLat()), Float.parseFloat(scenicResponse.getLon()));
        }
    }

    /**
     * Fills the header from the model's ready current weather without a weather request, then asks
     * for sunrise and sunset only to choose the day or night icon. It requires model to be
     * non-null. The update label takes the first 11 characters of the weather time string, so that
     * string must be at least 11 characters long.
     */
    private void showScenicInfo() {
        ScenicResponse response = model.getResponse();
        final CurrentWeatherVis weather = model.getWeather();

        // 更新时间
        tvUpdateTime.setText(weather.getDtstr().substring(0,11) + " 更新");
        scenic_name_tv.setText(response.getName());

        // Only the first image path is loaded. An empty array throws
        // ArrayIndexOutOfBoundsException before the description is set.
        String[] imgpath = response.getImgpath();
        Glide.with(this)
                .load(imgpath[0])
                .into(scenic_pic_iv);

        introduce_tv.setText(response.getDescri());
        Log.d(TAG, "showScenicInfo: " + weather.getDtstr());
        // The device clock at the moment the page is filled. The callback below captures it and
        // compares it with today's sunrise and sunset, so a slow reply still uses this earlier
        // instant.
        Date date = new Date();
        today_wea_tv.setText(weather.getWeather().getWeatherMsg());
        current_temp_tv.setText(weather.getMain().getTemperature() + "℃");
        current_wind_tv.setText(Utils.getWindDirection(weather.getWind().getDirection()) + Utils.windSpeedToLavel(weather.getWind().getSpeed()));

        // The coordinates are parsed here as doubles, while the forecast requests parse them as
        // floats.
        Services.getCurrentService().getSunriseSunset(
                Double.parseDouble(response.getLat()),
                Double.parseDouble(response.getLon())
        ).enqueue(new DefaultCallBack<SunriseSunsetResponse>() {
            @Override
            protected void onSuccess(SunriseSunsetResponse response) {
                if (response != null) {
                    SunriseSunSet sunriseSunSet = response.getResult();
                    // Cutting "yyyy-MM-dd HH:mm" to 11 characters keeps "yyyy-MM-dd " with its
                    // trailing space. Appending a sunrise of "06:15" then gives "yyyy-MM-dd
                    // 06:15", which parses back with the same pattern, so sunrise and sunset are
                    // placed on the device's current day.
                    String currentDate = DateUtils.formatNow("yyyy-MM-dd HH:mm").substring(0, 11);
                    String sunrise = sunriseSunSet.getSunrise();
                    String sunset = sunriseSunSet.getSunset();
                    String sunrisestr = currentDate + sunrise;
                    String sunsetstr = currentDate + sunset;

                    Date sunrisedate = DateUtils.parseDate(sunrisestr, "yyyy-MM-dd HH:mm");
                    Date sunsetdate = DateUtils.parseDate(sunsetstr, "yyyy-MM-dd HH:mm");

                    // Both comparisons are strict, so an instant exactly at sunrise or sunset
                    // counts as night. Example: with sunrise 06:15 and sunset 18:40, 12:00 takes
                    // the day icon and 18:40 takes the night icon.
                    if (date.compareTo(sunrisedate) > 0 && date.compareTo(sunsetdate) < 0) {
                        // The literal code "999999" hides the icon instead of being converted. Any
                        // other code must parse as an int, or Integer.parseInt throws.
                        if ("999999".equals(weather.getWeather().getWeatherCode())) {
                            weather_iv.setVisibility(View.INVISIBLE);
                        } else {
                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(weather.getWeather().getWeatherCode()), true));
                        }
                    } else {
                        if ("999999".equals(weather.getWeather().getWeatherCode())) {
                            weather_iv.setVisibility(View.INVISIBLE);
                        } else {
                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(weather.getWeather().getWeatherCode()), false));
                        }
                    }
                }
            }
        });
    }

    /**
     * Serves the bare-response path. Name, photo and description are set at once. Update time,
     * conditions and icon come from a current-weather request, followed by a nested sunrise/sunset
     * request that starts only after the first returns a non-null body.
     */
    private void showScenicInfo(ScenicResponse response) {
        scenic_name_tv.setText(response.getName());

        String[] imgpath = response.getImgpath();
        Glide.with(this)
                .load(imgpath[0])
                .into(scenic_pic_iv);

        introduce_tv.setText(response.getDescri());

        // This callback is built with the true flag, while the forecast callbacks receive this
        // activity.
        RetrofitUtil.getService(CurrentService.class)
                .currentWeatherByLatLon(Double.parseDouble(response.getLat()), Double.parseDouble(response.getLon()))
                .enqueue(new DefaultCallBack<MessageVis>(true) {
                    @Override
                    protected void onSuccess(final MessageVis vis) {
                        // Unlike the model path, the instant compared with sunrise and sunset is
                        // the observation time from this reply, converted from UTC to Beijing time
                        // and truncated to minutes, not the device clock.
                        if (vis != null) {
                            final CurrentWeatherVis weather = vis.getResult();
                            tvUpdateTime.setText(weather.getDtstr().substring(0,11) + " 更新");
                            Log.d(TAG, "showScenicInfo: " + weather.getDtstr());
                            /* 观测时间（北京时） */
                            Date date = DateUtils.parseDate(DateUtils.format(DateUtils.utcToBj(weather.getDt()), "yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm");
                            // The condition text stays unchanged when the reply has no weather
                            // block; temperature and wind are read without such a guard.
                            if (weather.getWeather() != null)
                                today_wea_tv.setText(weather.getWeather().getWeatherMsg());
                            current_temp_tv.setText(weather.getMain().getTemperature() + "℃");
                            current_wind_tv.setText(Utils.getWindDirection(weather.getWind().getDirection()) + Utils.windSpeedToLavel(weather.getWind().getSpeed()));

                            // Inside the callback below, the parameter named response is the
                            // sunrise/sunset reply and shadows the outer ScenicResponse; the
                            // latitude and longitude arguments here still read the outer one.
                            Services.getCurrentService().getSunriseSunset(
                                    Double.parseDouble(response.getLat()),
                                    Double.parseDouble(response.getLon())
                            ).enqueue(new DefaultCallBack<SunriseSunsetResponse>() {
                                @Override
                                protected void onSuccess(SunriseSunsetResponse response) {
                                    // Needs both the reply and the weather block; otherwise the
                                    // icon is left as laid out.
                                    if (response != null && weather.getWeather() != null) {
                                        SunriseSunSet sunriseSunSet = response.getResult();
                                        String currentDate = DateUtils.formatNow("yyyy-MM-dd HH:mm").substring(0, 11);
                                        String sunrise = sunriseSunSet.getSunrise();
                                        String sunset = sunriseSunSet.getSunset();
                                        String sunrisestr = currentDate + sunrise;
                                        String sunsetstr = currentDate + sunset;

                                        Date sunrisedate = DateUtils.parseDate(sunrisestr, "yyyy-MM-dd HH:mm");
                                        Date sunsetdate = DateUtils.parseDate(sunsetstr, "yyyy-MM-dd HH:mm");

                                        // Strict comparison against sunrise and sunset. Daytime
                                        // takes the day icon, any other time the night icon.
                                        if (date.compareTo(sunrisedate) > 0 && date.compareTo(sunsetdate) < 0) {
                                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(weather.getWeather().getWeatherCode()), true));
                                        } else {
                                            weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(Integer.parseInt(weather.getWeather().getWeatherCode()), false));
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Fetches daily forecasts for the spot's grid point. Only a msg exactly equal to "ok" fills
     * the rows; any other value leaves them as they are. This callback never dismisses the loading
     * prompt; that is left to the hourly request.
     */
    private void requestForecastWea(float lat, float lon) {
        Services.getForecastService().dailyGrid(lat, lon).enqueue(new DefaultCallBack<MessageDay>(this) {
            @Override
            protected void onSuccess(MessageDay messageDay) {
                if (messageDay.getMsg().equals("ok")) {
                    ArrayList<ForecastDayWeather> forecastDayWeathers = messageDay.getList();
                    showForecastWea(forecastDayWeathers);
                }
            }
        });
    }

    /**
     * The hourly reply decides both the chart's contents and whether the whole 24-hour section is
     * shown.
     */
    private void requestHourWea(float lat, float lon) {
        Services.getForecastService().hourGrid(lat, lon).enqueue(new DefaultCallBack<Message>(this) {
            @Override
            protected void onComplete() {
                // Runs apart from onSuccess, so promptDialog.dismiss() is also reached on the empty-list
                // branch, where showHourWea never runs.
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onSuccess(Message message) {
                List<ForecastWeather> list = message.getList();
                // A null or empty list hides the section with GONE so it takes no space. A
                // non-empty list makes the section visible before the chart is filled.
                if (list != null && list.size() > 0) {
                    layoutHour24.setVisibility(View.VISIBLE);
                    showHourWea(list);
                } else {
                    layoutHour24.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A null list or one with fewer than seven entries leaves every row untouched. With more than
     * seven entries, those after the seventh are ignored.
     */
    private void showForecastWea(List<ForecastDayWeather> forecastDayWeathers) {
        if (forecastDayWeathers == null || forecastDayWeathers.size() < 7) {
            return;
        }
        for (int i = 0; i < 7; i++) {
            ForecastDayWeather wea = forecastDayWeathers.get(i);
            WeatherDay weatherDay = wea.getWeatherDay();
            Main main = wea.getMain();
            Wind wind = wea.getWind();

            dates.get(i).setText(getDate(wea));
            // Without a day-weather block, both the day and night slots get the icon for code -1,
            // through the overload that takes a long of 0.
            if (weatherDay == null) {
                dayweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, 0L));
                nightweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, 0L));
            } else {
                dayweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherDayCode(), true));
                nightweas.get(i).setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDay.getWeatherNightCode(), false));
            }

            // A missing main block, or a max or min above 999, shows "--". Otherwise both values
            // are rounded with Math.round; for example, 23.6 and 14.4 become "24/14℃".
            if (main == null || main.getTemp_max() > 999 || main.getTemp_min() > 999) {
                hlTemps.get(i).setText("--");
            } else {
                hlTemps.get(i).setText(Math.round(main.getTemp_max()) + "/" + Math.round(main.getTemp_min()) + "℃");
            }
            // Each row shows only the wind speed level, not the direction used in the header.
            if (wind == null) {
                winds.get(i).setText("--");
            } else {
                winds.get(i).setText(Utils.windSpeedToLavel(wind.getSpeed()));
            }
        }
    }

    /**
     * Labels a forecast day as today, as tomorrow, or by month and day. For a dtstr laid out as
     * "yyyy-MM-dd ...", substring(5, 10) gives "MM-dd"; the string must be at least 10 characters,
     * or substring throws.
     */
    private String getDate(ForecastDayWeather wea) {
        String dtstr = wea.getDtstr();
        if (Utils.isToday(dtstr)) {
            return "今天";
        }
        if (Utils.isTommorrow(dtstr)) {
            return "明天";
        }

        return dtstr.substring(5, 10);
    }

    /**
     * Turns every hourly entry into a chart point, with no cap at 24. A missing main or rain block
     * becomes 0, a missing weather block becomes the day icon for code -1, and a null time becomes
     * an empty label.
     */
    private void showHourWea(List<ForecastWeather> forecastWeathers) {
        if (forecastWeathers == null) {
            return;
        }
        // Each call replaces the list, so a repeated reply redraws the chart with only the latest
        // entries.
        hourDatas = new ArrayList<>();
        for (int i = 0; i < forecastWeathers.size(); i++) {
            ForecastWeather weather = forecastWeathers.get(i);
            Main main = weather.getMain();
            Rain rain = weather.getRain();
            Weather wea = weather.getWeather();
            String dtstr = weather.getDtstr();

            // Zero temperature and zero rain fill in for missing blocks, so a gap is drawn as 0 on
            // the chart rather than skipped.
            double temperature = 0;
            double rainCapacity = 0;
            int weaIcon;
            String time;

            if (main != null) {
                temperature = main.getTemperature();
            }
            if (rain != null) {
                rainCapacity = rain.getPre();
            }
            if (wea == null) {
                weaIcon = WeatherUtils.cvtWeatherCode2Icon(-1, true);
            } else {
                // Passes the entry's own time instead of a day flag, so the day or night choice is
                // made by that overload of cvtWeatherCode2Icon.
                weaIcon = WeatherUtils.cvtWeatherCode2Icon(wea.getWeatherCode(), weather.getDt());
            }
            if (dtstr == null) {
                time = "";
            } else {
                // HH:mm
                time = dtstr.substring(11, 16);
            }

            PerHourData hour = new PerHourData(temperature, rainCapacity, weaIcon, time);
            hourDatas.add(hour);
        }
        today24HourView.setData(hourDatas);
        promptDialog.dismiss();
    }


    /**
     * Pairs the default back behaviour with the same zoomout exit animation that the on-screen
     * back button uses.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.zoomout);
    }

    /**
     * The photo and the introduction text share one case. Both target screens receive the model
     * when present, otherwise the bare response under the second key, matching what this screen
     * was given.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.scenic_pic_iv:
            case R.id.tv_introduce:
                Intent intent = new Intent(ScenicDetailWeatherActivity.this, ScenicIntroduceActivity.class);

                if (model != null) {
                    intent.putExtra(ToSIA_KEY, model);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, 0);
                } else {
                    intent.putExtra(ToSIA_KEY_RESPONSE, scenicResponse);
                    startActivity(intent);
                    overridePendingTransition(R.anim.zoomin, 0);
                }

                break;
            case R.id.tv_buy_ticket:
                Intent BT_intent = new Intent(ScenicDetailWeatherActivity.this, BuyTicketActivity.class);

                if (model != null) {
                    BT_intent.putExtra(ToSIA_KEY, model);
                    startActivity(BT_intent);
                    overridePendingTransition(R.anim.zoomin, 0);
                } else {
                    BT_intent.putExtra(ToSIA_KEY_RESPONSE, scenicResponse);
                    startActivity(BT_intent);
                    overridePendingTransition(R.anim.zoomin, 0);
                }
                break;
            // Closes the page with the zoomout exit, mirroring the zoomin used when opening the
            // child screens.
            case R.id.custom_satellite_back_iv:
                this.finish();
                overridePendingTransition(0, R.anim.zoomout);
                break;
            // All five tiles open the same dialog with fixed title and advice strings; the levels
            // shown in the tiles' TextViews are not used here.
            case R.id.ul_index_level_ll:
                showDialog("紫外线指数详情", "涂擦SPF大于15、PA+防晒护肤品");
                break;
            case R.id.cold_index_level_ll:
                showDialog("感冒指数详情", "昼夜温差很大，请注意预防感冒");
                break;
            case R.id.wash_index_level_ll:
                showDialog("洗车指数详情", "户外运动请注意防晒");
                break;
            case R.id.play_index_level_ll:
                showDialog("运动指数详情", "涂擦SPF大于15、PA+防晒护肤品");
                break;
            case R.id.airpollution_index_level_ll:
                showDialog("空气污染扩散指数详情", "易感人群应适当减少室外活动");
                break;
        }

    }

    /**
     * Builds an AlertDialog around a custom layout with a title, a body and a button that cancels
     * the dialog. The window's size and position are adjusted only after show() has been called.
     */
    private void showDialog(String title, String content) {
        AlertDialog dialog = new AlertDialog.Builder(ScenicDetailWeatherActivity.this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.scenic_detail_wea_live_dialog_layout, null);
        TextView title_tv = (TextView) dialogView.findViewById(R.id.scenic_title_tv);
        TextView content_tv = (TextView) dialogView.findViewById(R.id.scenic_content_tv);
        TextView known_btn = (TextView) dialogView.findViewById(R.id.known_btn);
        title_tv.setText(title);
        content_tv.setText(content);
        known_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // Adds 20-pixel padding on every side of the custom view inside the dialog frame.
        dialog.setView(dialogView, 20, 20, 20, 20);
        dialog.show();

        int screenwidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenheight = getWindowManager().getDefaultDisplay().getHeight();

        Window window = dialog.getWindow();

        //设置弹出位置
        window.setGravity(Gravity.CENTER);
        //设置弹出动画
        window.setWindowAnimations(R.style.dialog_anim_style);

        /* 设置对话框大小 */
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Full screen width and content height, centred with no offset.
        lp.width = screenwidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 9f;
        window.setAttributes(lp);
    }

}
