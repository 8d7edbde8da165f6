/*
 * Shows the weather for one chosen city on the main screen, with side menus, family-city cards,
 * product shortcuts, an embedded web page, sharing and a spoken report. initView binds the views
 * and reconciles the product switches with the database. It then starts requestWeibo, requestData
 * and requestProductPush for the cached default city. requestData fires independent Retrofit calls
 * whose callbacks each fill their own section, and four of them also call finishRefresh. The
 * fields cityName, lat and lon feed those requests, the share link, the speech text and the
 * air-quality screen, and EventBus events arrive on the main thread between registration in
 * initView and unregistering in onDestroyView.
 */
package com.fensarel.weatherapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jpush.android.api.JPushInterface;

import com.airbnb.lottie.LottieAnimationView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.fensarel.app.JCEyeActivity;
import com.fensarel.app.EmptyHolder;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.MapMetroWarnActivity;
import com.fensarel.weatherapp.MyApplication;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.SpaceItemDecoration;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.Customer;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.bean.Refresh;
import com.fensarel.weatherapp.bean.aqi.AqiData;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.HourGrid;
import com.fensarel.weatherapp.bean.current.HourGridMessage;
import com.fensarel.weatherapp.bean.current.MainVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.current.SunriseSunSet;
import com.fensarel.weatherapp.bean.current.SunriseSunsetResponse;
import com.fensarel.weatherapp.bean.current.Weather;
import com.fensarel.weatherapp.bean.current.Wind;
import com.fensarel.weatherapp.bean.customer.CustomerSwitch;
import com.fensarel.weatherapp.bean.forecast.DressAdvice;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.bean.forecast.ForecastWeather;
import com.fensarel.weatherapp.bean.forecast.Message;
import com.fensarel.weatherapp.bean.forecast.MessageDay;
import com.fensarel.weatherapp.bean.forecast.WeiboEntity;
import com.fensarel.weatherapp.bean.live.UpdateTime;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.DefaultCity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.cache.WeatherCache;
import com.fensarel.weatherapp.customized.CustomizedAdapter;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.ProductUtil;
import com.fensarel.weatherapp.customized.ScrollTopEvent;
import com.fensarel.weatherapp.customized.familyCity.AddFamilyCityActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCityDBOperate;
import com.fensarel.weatherapp.customized.familyCity.LoadFamilyCityEvent;
import com.fensarel.weatherapp.dialog.PushDialog;
import com.fensarel.weatherapp.myview.ImageTextView;
import com.fensarel.weatherapp.myview.SunriseView;
import com.fensarel.weatherapp.myview.WeatherView;
import com.fensarel.weatherapp.myview.chart24hweather.Chart24hWeatherView;
import com.fensarel.weatherapp.myview.chart24hweather.IndexHorizontalScrollView;
import com.fensarel.weatherapp.myview.chart24hweather.PerHourData;
import com.fensarel.weatherapp.myview.slideLayout.ISlideCallback;
import com.fensarel.weatherapp.myview.slideLayout.SlideDetailsLayout;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.DefaultResultMapCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.ResultMap;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.AqiService;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.net.api.WarnService;
import com.fensarel.weatherapp.net.api.WeChatNewsService;
import com.fensarel.weatherapp.net.api.WeiboService;
import com.fensarel.weatherapp.personage.event.CustomerRefreshEvent;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.fensarel.weatherapp.speaker.BaiduSpeaker;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;
import com.fensarel.weatherapp.util.CustomerDBOperate;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.GetPhotoHandler;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.ScreenUtil;
import com.fensarel.weatherapp.util.SpUtil;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.util.WeatherUtils;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;
import com.fensarel.weatherapp.weather.airquality.AirUtil;
import com.fensarel.weatherapp.weather.citymanager.CityManagerActivity;
import com.fensarel.weatherapp.weather.detailweather.CityDetailWeather;
import com.fensarel.weatherapp.weather.detailweather.WeatherDetailModel;
import com.fensarel.weatherapp.weather.headlinenews.NoticeView;
import com.fensarel.weatherapp.weather.news.NewsActivity;
import com.fensarel.weatherapp.weather.news.NewsBean;
import com.fensarel.weatherapp.weather.news.NewsResponse;
import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;
import com.fensarel.weatherapp.weather.weatheralarm.AlarmClock;
import com.fensarel.weatherapp.weather.weatheralarm.AlarmClockEvent;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import okhttp3.ResponseBody;

import retrofit2.Call;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Acts as the click listener for the views registered with setOnClickListener(this) in initView,
 * dispatching by view id in onClick. It is also the ISlideCallback that forwards open and close
 * requests to mSlideDetailsLayout.
 */
public class WeatherFragment extends BaseFragment implements View.OnClickListener, ISlideCallback {

    private SlideDetailsLayout mSlideDetailsLayout;
    private VideoView videoView;
    private ListView customized_lv;
    /**
     * Selects the share target in ShareQQWeiXinWeiBo. onClick sets it to 1 or 2 just before
     * calling that method, after checking that the matching client package is installed.
     */
    private int typeCode;
    /**
     * Switch rows shown by the CustomizedAdapter in the right-hand drawer list. requestListData
     * reloads it from CustomerDBOperate after its inserts and updates, so the adapter sees the
     * saved rows.
     */
    private List<CustomerSwitch> customerSwitchListLv;
    private CustomizedAdapter adapterLv;
    private DrawerLayout drawerMemu;
    /**
     * Marks that the next location fix should reload the page. Pull-to-refresh and the Refresh
     * event set it before getLocation, and the location callback clears it before requesting, so
     * later fixes reaching the same listener do not trigger more reloads.
     */
    private boolean isFresh;
    /**
     * Flips the titles from the hot-news request; loadNewsData fills it and maps a click position
     * back to the news item.
     */
    private NoticeView noticeview;
    /**
     * Flips warning texts built as "type --content"; the warning callbacks in requestData fill or
     * clear it.
     */
    private NoticeView warnView;
    private RefreshLayout mRefreshLayout;
    private TextView sunriseTv;
    private TextView sunsetTv;
    private IndexHorizontalScrollView indexHorizontalScrollView;
    private TextView tvOneHour;
    private TextView tvThreeHour;
    private RecyclerView rvOneHour;
    private View status_bar_fix;
    private ScrollView svRoot;
    private ImageView iv_warn;
    private TextView tvHourWeatherUpdateTime;
    private RecyclerView rvRelationship;
    /**
     * Visible while at least one AlarmClock row has onOff equal to "1". It is set in initView and
     * recounted on each AlarmClockEvent.
     */
    private ImageView ivRedPoint;


    /**
     * Holds the four views of one cell in the hourly strip bound by MyHourAdapter.
     */
    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivWeather;
        TextView tvWeatherType;

        public HourHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivWeather = itemView.findViewById(R.id.iv_weather);
            tvWeatherType = itemView.findViewById(R.id.tv_weather_type);
        }
    }

    /**
     * Last list from the hourly grid request. loadOnHourDate inserts sunrise and sunset rows into
     * this same list before it is handed to MyHourAdapter.
     */
    private List<HourGrid> oneHourList;

    /**
     * Page loaded into webView when the weibo request returns an empty URL. It is also the target
     * the WebViewClient falls back to after a load error on another page.
     */
    private String weiboUrl = "https://m.weibo.cn/u/1000000000";
    private boolean flag = false;


    /**
     * Adapter for the one-hour strip. It keeps a reference to the list it is given, so rows
     * inserted into that list before setAdapter are shown.
     */
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {

        private List<HourGrid> list;
        /**
         * Recomputed on every bind from the row's hour and, for marker rows, from the sunrise or
         * sunset label; it then picks the day or night icon.
         */
        private boolean isDay = false;

        public MyHourAdapter(List<HourGrid> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each cell is one seventh of the screen width, so seven hours fill the visible strip.
            // For a 1080-pixel screen the integer division gives 154 pixels per cell.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_fragment_rv_hour_item, parent, false);
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int screenWidthPixels = displayMetrics.widthPixels;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            lp.width = screenWidthPixels / 7;
            return new HourHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull HourHolder holder, int position) {
            HourGrid item = list.get(position);

            //天气代码
            int weatherCode = item.getWeatherCode();

            //时间
            String hour = item.getHour();
            // Marker rows inserted by loadOnHourDate carry a full "HH:mm" time, so only the hour
            // part is kept for the day test. Ordinary rows already hold a two-digit hour.
            if (hour.contains(":")) {
                hour = item.getHour().split(":")[0];
            }
            // Day is decided by a string comparison on two-digit hours: "07" up to "18" count as
            // day, while "06" and "19" fall to night. This ordering only holds for zero-padded
            // values.
            if (hour.compareTo("19") < 0 && hour.compareTo("07") >= 0) {
                isDay = true;
            } else {
                isDay = false;
            }
            // Label rule: marker rows show their full time, such as "05:32", and the "00" row
            // shows the day of month from getDt as "dd日" to mark a new day. Any other hour, such
            // as "14", becomes "14时".
            String time;
            if (item.getHour().contains(":")) {
                time = item.getHour();
            } else if ("00".equals(item.getHour())) {
                time = DateUtils.format(item.getDt(), "dd日");
            } else {
                time = item.getHour() + "时";
            }
            holder.tvTime.setText(time);

            //温度
            String temperature = item.getTemperature();
            // Marker rows carry "日出" or "日落" in place of a temperature and force the day or night
            // icon. Every other row is parsed as a float and rounded, so "23.6" shows as 24℃; text
            // that is not a number throws NumberFormatException.
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else if ("日落".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = false;
            } else {
                int anInt = Math.round(Float.parseFloat(temperature));
                holder.tvTemp.setText(anInt + "℃");
            }

            //设置天气图片，天气描述
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));
            String weatherText = WeatherUtils.cvtWeatherCode2Text(weatherCode);
            holder.tvWeatherType.setText(weatherText);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    private WeatherView weatherView;
    private ImageView ivCamera;
    private TextView tvRainTip;
    private Chart24hWeatherView today24HourView;
    /**
     * Stops the voice-report icon animation. The speech listener posts it through handler, so the
     * drawable is touched from the handler's thread, and the guard makes a stop with no running
     * animation do nothing.
     */
    private Runnable stopAnimaRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != animationDrawable && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    };
    private List<FamilyCity> familyCities;
    private LottieAnimationView lavArrow;
    private LottieAnimationView lavArrow2;
    private WebView webView;
    private LinearLayout llRoot;
    /**
     * Counterpart posted on onSpeechStart; it only starts the animation when it is not already
     * running.
     */
    private Runnable startAnimRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != animationDrawable && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
    };

    /**
     * Configures the embedded page: JavaScript on, zoom with built-in controls, and wide viewport
     * with overview mode. The last two make pages laid out for wide screens scale down to the view
     * width.
     */
    public void setDefaultWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        //字体大小  100是正常尺寸
        webSettings.setTextZoom(100);
    }

    /**
     * 语音播报
     */
    private BaiduSpeaker baiduSpeaker;

    @Override
    public int getLayoutResourceId() {
        return R.layout.weather_layout;
    }

    /**
     * While baiduSpeaker is non-null, later calls do nothing. Of the listener callbacks, only
     * start, finish and error act: they drive the icon animation through handler. This keeps the
     * icon in step with playback, and the report button reads that animation state to decide
     * between speaking and stopping.
     */
    private void initialTts() {
        if (baiduSpeaker == null) {
            baiduSpeaker = new BaiduSpeaker(getActivity());
            baiduSpeaker.init(new SpeechSynthesizerListener() {
                @Override
                public void onSynthesizeStart(String utteranceId) {
                }

                @Override
                public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress, int engineType) {
                }

                @Override
                public void onSynthesizeFinish(String utteranceId) {
                }

                @Override
                public void onSpeechStart(String utteranceId) {
                    // Starts the icon animation when audio actually begins, not when speak is
                    // called.
                    handler.post(startAnimRunnable);
                }

                @Override
                public void onSpeechProgressChanged(String utteranceId, int progress) {
                }

                @Override
                public void onSpeechFinish(String utteranceId) {
                    // Finish and error both stop the animation, so the next tap on the report
                    // button speaks again.
                    handler.post(stopAnimaRunnable);
                }

                @Override
                public void onError(String utteranceId, SpeechError error) {
                    handler.post(stopAnimaRunnable);
                }
            });
        }
    }

    private TextView city_tv;
    private TextView update_time_tv;
    private TextView temperature_tv;

    private TextView none_data_24h;
    private TextView none_data_10d;
    private TextView windpower_tv;
    private TextView humidityvalue_tv;
    private ImageView todayweather_iv;
    private TextView todayweather_tv;
    private TextView todaytemp_tv;
    private ImageView tomorrowtemp_iv;
    private TextView tomorrowweather_tv;
    private TextView tomorrowtemp_tv;
    private RelativeLayout body_one_ll;
    private RelativeLayout weekweather_rl;
    private RecyclerView rvProducts;
    private RelativeLayout rlClock;
    private SlidingDrawer slidingDrawer;
    private ImageView ivPanel;
    private RelationshipAdapter relationshipAdapter;

    /**
     * Product list copied from MyApplication with one "森林火险" entry removed. requestListData
     * reconciles the stored switches against it and hands it to the drawer adapter.
     */
    private List<CustomerProductModel> list;
    private MyRecyclerAdapter adapter;

    /**
     * Request code passed to startActivityForResult in toCityManager and checked in
     * onActivityResult.
     */
    private static final int REQUEST_WEAFRAG_CITYMANAGER = 1;

    // 分享内容
    private String content = "e天气是示例机构推出的面向公众用户的一款app,旨为用户提供精准预报服务.";
    // 标题
    private String title = "您的好友给你分享了实时天气--来自e天气APP";
    /**
     * Items of the horizontal product strip: switches with isShow set, followed by a trailing
     * "更多精彩" entry with id 100, which getIcon maps to the add icon. MyRecyclerAdapter reads this
     * field on every bind, so reassigning it in the CustomerRefreshEvent handler is picked up by
     * notifyDataSetChanged.
     */
    private List<CustomerSwitch> customerSwitchList = new ArrayList<>();

    /**
     * Assigned in getLocation and destroyed in onDestroy; it stays null if no refresh ever asked
     * for a location.
     */
    private LocationService locationService;
    private TextView weather_tv;
    private TextView tvAddress;
    private TextView tvUpdateDayWeatherTime;
    private TextView tvUpdateWeekTime;
    private LinearLayout headnews_ll;

    private ImageView voicereport_iv;
    /**
     * Frame animation taken from voicereport_iv's background. Its running state serves as the
     * "speaking" flag for the report button.
     */
    private AnimationDrawable animationDrawable;
    private LinearLayout ll_weather;

    private ImageView main_top_logo_iv;

    /**
     * Coordinates of the city on screen. They are set from the default city in initView, from the
     * chosen city in onActivityResult and from the default city again after each location fix. The
     * share link and the air-quality screen read them.
     */
    private double lat;
    private double lon;
    private ImageView ivGps;
    private String cityName;
    /**
     * Filled by the dress-advice request; initSpeaker reads entry 0 for today and entry 1 for
     * tomorrow. It uses whatever the list holds when the daily forecast arrives, so advice that
     * lands later stays out of the spoken text until the next daily load.
     */
    private List<DressAdvice> dressAdviceList;


    /**
     * Created on the thread that builds the fragment; the speech callbacks post the animation
     * runnables through it.
     */
    private Handler handler = new Handler();
    /**
     * The city database from AssetsDatabaseManager, opened in initView before any getAdcode call
     * in that method.
     */
    private SQLiteDatabase db;
    private TextView tvShare;
    GetPhotoHandler getPhotoHandler;
    /**
     * Shares a link to the weather page for the current lat and lon through JShareInterface.
     * typeCode 1 picks the QQ platform name and 2 the Wechat one, with the same title, text, link
     * and launcher icon for both. Each outcome toast goes through runOnUiThread, so it is shown on
     * the UI thread whatever thread the listener is called on.
     */
    private void ShareQQWeiXinWeiBo() {
        String type;
        final ShareParams shareParams = new ShareParams();
        if (typeCode == 1) {
            type = QQ.Name;
            shareParams.setShareType(3);
            shareParams.setTitle(title);
            shareParams.setText(content);
            // The query appends the raw double values, for example lat=30.5&lon=114.3, so the
            // shared page opens at the coordinates shown here.
            shareParams.setUrl("http://share.example/web/weather/weather.html?lat=" + lat + "&lon=" + lon);
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        } else if (typeCode == 2) {
            type = Wechat.Name;
            shareParams.setTitle(title);
            shareParams.setText(content);
            shareParams.setShareType(3);
            shareParams.setUrl("http://share.example/web/weather/weather.html?lat=" + lat + "&lon=" + lon);
            shareParams.setImageData(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        } else {
            // Reached only if typeCode is neither 1 nor 2; onClick sets no other value before
            // calling here.
            type = null;
        }
        Log.e(TAG, "Share: " + typeCode);
        Log.e(TAG, "Share: " + type);
        JShareInterface.share(type, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                Log.e(TAG, "onComplete: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, int errorCode, Throwable error) {
                Log.e(TAG, "onError: " + platform + "\n" + i + "\n" + errorCode + "\n" + error.getMessage());
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.e(TAG, "onCancel: ");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("分享取消");
                    }
                });
            }
        });
    }

    private List<CustomerSwitch> customerSwitches;

    /**
     * Ends both the refresh and the load-more indicators, but only while a refresh is running.
     * Calls from request callbacks that finish with no refresh active therefore change nothing.
     */
    private void finishRefresh() {
        if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadmore(false);
        }
    }

    /**
     * 获取屏幕真实高度（包含虚拟按键栏）
     *
     * @return 屏幕真实高度，获取失败时为0
     */
    private int getHasVirtualKey() {
        int dpi;
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        try {
            Class<?> displayClass = Class.forName("android.view.Display");
            Method method = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, realDisplayMetrics);
            dpi = realDisplayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
            dpi = 0;
        }
        return dpi;
    }

    /**
     * Height as reported by Display.getHeight for the activity's default display, as opposed to
     * the real metrics read by getHasVirtualKey.
     */
    public int getNoHasVirtualKey() {
        return getActivity().getWindowManager().getDefaultDisplay().getHeight();
    }

    /**
     * Registers a height listener with the hosting activity, which must be a MainActivity or the
     * cast throws ClassCastException. The listener only logs the reported height and the screen
     * width.
     */
    private void setBodyHeight() {
        ((MainActivity) getActivity()).setOnFragmentHeightListener(new MainActivity.OnFragmentHeightListener() {
            @Override
            public void fragmentHeightListener(int height) {
                Log.d("长宽", height + "--" + ScreenUtil.getScreenWidth(getActivity()));
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with unregister in onDestroyView. EventBus rejects a second register of the same
        // subscriber, so initView must not run twice without that unregister in between.
        EventBus.getDefault().register(this);
        db = AssetsDatabaseManager.getManager().getDatabase("city.db");
        getPhotoHandler = new GetPhotoHandler(this);
        // Switches titled "森林火险" or containing "雷达短临" are hidden and saved before the visible
        // strip is built further down. This keeps those products out of customerSwitchList as
        // built here.
        customerSwitches = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        for (int i = customerSwitches.size() - 1; i >= 0; i--) {
            CustomerSwitch cs =  customerSwitches.get(i);
            if (cs.getTitle().equals("森林火险") || cs.getTitle().indexOf("雷达短临") != -1) {
                cs.setShow(false);
                cs.save();

            }
        }
        customized_lv = (ListView) $(R.id.customized_lv);
        drawerMemu = (DrawerLayout) $(R.id.drawer_menu);
        customized_lv.setDivider(new ColorDrawable(Color.WHITE));
        customized_lv.setDividerHeight(0);
        llRoot = (LinearLayout) $(R.id.weather_main);
        tvOneHour = (TextView) $(R.id.tv_one_hour);
        iv_warn = (ImageView) $(R.id.iv_warn);
        tvThreeHour = (TextView) $(R.id.tv_3_hour);
        rvOneHour = (RecyclerView) $(R.id.rv_one_hour_weather);
        tvHourWeatherUpdateTime = (TextView) $(R.id.tv_hourweather_update_time);
        rvOneHour.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        status_bar_fix = $(R.id.status_bar_fix);
        // The spacer gets the exact status-bar height, so the content below starts under the
        // status bar instead of behind it.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(getActivity()));
        status_bar_fix.setLayoutParams(layoutParams);
        svRoot = (ScrollView) $(R.id.sv_root);
        webView = (WebView) $(R.id.web_view);
        llBack = (LinearLayout) $(R.id.ll_back);
        mSlideDetailsLayout = (SlideDetailsLayout) $(R.id.slidedetails);
        // Pull-to-refresh is turned off while the details panel is open and back on otherwise, so
        // a refresh cannot start while the panel is open. The status is matched by its string
        // "OPEN".
        mSlideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatucChanged(SlideDetailsLayout.Status status) {
                if ("OPEN".equals(status.toString())) {
                    mRefreshLayout.setEnableRefresh(false);
                } else {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        });
        llRelationship = (LinearLayout) $(R.id.ll_relationship);
        ivGps = (ImageView) $(R.id.iv_gps);
        tvAddress = (TextView) $(R.id.tv_address);
        sunriseView = (SunriseView) $(R.id.sun_view);
        noticeview = (NoticeView) $(R.id.noticeview);
        warnView = (NoticeView) $(R.id.warn_view);
        todayweather_rl = (RelativeLayout) $(R.id.todayweather_rl);
        tomorrowweather_rl = (RelativeLayout) $(R.id.tomorrowweather_rl);
        todayweather_tv = (TextView) $(R.id.todayweather_tv);
        tomorrowweather_tv = (TextView) $(R.id.tomorrowweather_tv);
        todaytemp_tv = (TextView) $(R.id.todaytemp_tv);
        tomorrowtemp_tv = (TextView) $(R.id.tomorrowtemp_tv);
        todayweather_iv = (ImageView) $(R.id.todayweather_iv);
        tomorrowtemp_iv = (ImageView) $(R.id.tomorrowtemp_iv);
        head_rl = (LinearLayout) $(R.id.head_rl);
        city_tv = (TextView) $(R.id.city_tv);

        update_time_tv = (TextView) $(R.id.update_time_tv);
        temperature_tv = (TextView) $(R.id.temperature_tv);
        weather_tv = (TextView) $(R.id.weather_tv);
        airQualityTv = (TextView) $(R.id.tv_air_quality);
        aqiHeadingTv = (TextView) $(R.id.tv_aqi_heading);
        airQualityTv.setOnClickListener(this);
        aqiHeadingTv.setOnClickListener(this);

        tvOneHour.setOnClickListener(this);
        tvThreeHour.setOnClickListener(this);
        windpower_tv = (TextView) $(R.id.windpower_tv);
        humidityvalue_tv = (TextView) $(R.id.humidityvalue_tv);
        tvUpdateDayWeatherTime = (TextView) $(R.id.tv_dayweather_update_time);
        tvUpdateWeekTime = (TextView) $(R.id.tv_week_update_time);

        rvRelationship = (RecyclerView) $(R.id.rv_relationship);
        rlClock = (RelativeLayout) $(R.id.rl_clock);
        ivRedPoint = (ImageView) $(R.id.iv_red_point);
        // Counts alarms whose onOff column equals "1"; any such alarm shows the red dot.
        // onAlarmClockPointShow repeats the same query on AlarmClockEvent.
        int count = LitePal.where("onOff = ?", "1").count(AlarmClock.class);
        if (count > 0) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
        ivCamera = (ImageView) $(R.id.iv_camera);
        reportwea_ll = (LinearLayout) $(R.id.voicereport_ll);
        tvShare = (TextView) $(R.id.tv_share);
        slidingDrawer = (SlidingDrawer) $(R.id.sd_drawer);
        // The drawer starts open, which is why the panel icon is set to panel_right here. The open
        // and close listeners below keep the icon in step afterwards.
        slidingDrawer.open();
        ivPanel = (ImageView) $(R.id.iv_panel);
        ivPanel.setImageResource(R.mipmap.panel_right);
        rvProducts = (RecyclerView) $(R.id.rv_products);
        // Walks the switches from the end, so shown switches appear in reverse database order.
        // Stored A, B, C, all shown, give C, B, A, then "更多精彩". The CustomerRefreshEvent handler
        // rebuilds the list in forward order.
        for (int i = customerSwitches.size() - 1; i >= 0 ; i--) {
            if (customerSwitches.get(i).isShow()) {
                this.customerSwitchList.add(customerSwitches.get(i));
            }
        }
        customerSwitchList.add(new CustomerSwitch(100, "更多精彩", true));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvProducts.setLayoutManager(linearLayoutManager);
        rvProducts.addItemDecoration(new SpaceItemDecoration(20));
        adapter = new MyRecyclerAdapter();
        rvProducts.setAdapter(adapter);

//      亲情关联设置adpter
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvRelationship.setLayoutManager(llm);
        rvRelationship.addItemDecoration(new SpaceItemDecoration(20));
        // A blank FamilyCity is appended as the last item. RelationshipAdapter shows any entry
        // with an empty city name as the add tile that opens AddFamilyCityActivity.
        familyCities = FamilyCityDBOperate.getInstance().loadFamilyCity();
        FamilyCity familyCity = new FamilyCity();
        familyCities.add(familyCity);
        // For a logged-in customer, the relation record is sent with the fixed code "420100"
        // followed by the admin code of each named family city, for example "420100,codeA,codeB"
        // for two cities. The empty-name check skips the blank add entry.
        if (CustomerCache.isLogin()) {
            Customer customer = CustomerCache.read();
            String admincodes = "420100";
            if (familyCities != null && familyCities.size() > 0) {
                for (FamilyCity city : familyCities) {
                    if (!TextUtils.isEmpty(city.cityName)) {
                        admincodes += "," + MyApplication.getCityAdmincode(city.cityName);
                    }
                }
            }
            updateRelation(customer.getUsername(), admincodes);
        }
        relationshipAdapter = new RelationshipAdapter(familyCities);
        rvRelationship.setAdapter(relationshipAdapter);
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                ivPanel.setImageResource(R.mipmap.panel_right);
            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                ivPanel.setImageResource(R.mipmap.panel_left);
            }
        });
        voicereport_iv = (ImageView) $(R.id.voicereport_iv);
        // The layout must give voicereport_iv an AnimationDrawable background, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) voicereport_iv.getBackground();

        body_one_ll = (RelativeLayout) $(R.id.body_one_ll);
        dayweather_rl = (RelativeLayout) $(R.id.dayweather_rl);
        weekweather_rl = (RelativeLayout) $(R.id.weekweather_rl);
        none_data_24h = (TextView) $(R.id.none_data_24h);
        none_data_10d = (TextView) $(R.id.none_data_10d);
        // Both no-data labels start hidden. setDailyDefault shows none_data_10d when the daily
        // forecast is empty, and loadForecastData hides none_data_24h again when data arrives.
        none_data_24h.setVisibility(View.INVISIBLE);
        none_data_10d.setVisibility(View.INVISIBLE);
        tvShare.setOnClickListener(this);
        $(R.id.rl_position).setOnClickListener(this);
        todayweather_rl.setOnClickListener(this);
        tomorrowweather_rl.setOnClickListener(this);
        //回退
        llBack.setOnClickListener(this);
        iv_warn.setOnClickListener(this);
        rlClock.setOnClickListener(this);
        ivCamera.setOnClickListener(this);

        mRefreshLayout = (RefreshLayout) $(R.id.refresh);
        headnews_ll = (LinearLayout) $(R.id.headnews_ll);

        main_top_logo_iv = (ImageView) $(R.id.main_top_logo_iv);
        // Hides the top logo once the current time is after the fixed date parsed here. A parse
        // failure only prints the stack trace and leaves the logo visible.
        String str = "2021-07-08";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = df.parse(str);
            Date currentTime = new Date();
            if (currentTime.after(date)) {
                main_top_logo_iv.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Load-more is enabled but onLoadmore does nothing. A refresh sets isFresh and asks for a
        // location; the actual reload happens in the location callback in getLocation.
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isFresh = true;
                getLocation();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });
        indexHorizontalScrollView = (IndexHorizontalScrollView) $(R.id.indexHorizontalScrollView);
        today24HourView = (Chart24hWeatherView) $(R.id.today24HourView);
        indexHorizontalScrollView.setToday24HourView(today24HourView);
        sunriseTv = (TextView) $(R.id.tv_sunrise);
        sunsetTv = (TextView) $(R.id.tv_sunset);
        lavArrow = (LottieAnimationView) $(R.id.lav_arrow);
        lavArrow2 = (LottieAnimationView) $(R.id.lav_arrow2);
        videoView = (VideoView) $(R.id.video);
        // Both arrows use the same Lottie asset at twice the normal speed; onResume plays them
        // again and onStop pauses them.
        lavArrow.setAnimation("arrow_anim.json");
        lavArrow2.setAnimation("arrow_anim.json");
        lavArrow.setSpeed(2f);
        lavArrow2.setSpeed(2f);
        lavArrow.playAnimation();
        lavArrow2.playAnimation();
        weatherView = (WeatherView) $(R.id.weather_view);
        tvRainTip = (TextView) $(R.id.tv_rain_tip);
        setBodyHeight();
        // Starts with the code-0 sunny image and video until the current weather response picks
        // the real one.
        setWeatherBackground(0);
        setDefaultWebSettings(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error on any other page falls back to the default weibo page.
                if (!weiboUrl.equals(failingUrl)) {
                    // The URL check keeps a failing fallback page from reloading itself in a loop.
                    webView.loadUrl(weiboUrl);
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, error);
                Log.d("WeatherFragment", "onReceivedSslError: ");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("WeatherFragment", "shouldOverrideUrlLoading: 被执行了");
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Loads every clicked URL in this same WebView and returns true, so links stay inside
            // the embedded page instead of going to another app. ll_back then steps back through
            // that history.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("WeatherFragment", "shouldOverrideUrlLoading: " + url);
                view.loadUrl(url);
                return true;
            }
        });

        // Needs customized_lv from above; it builds the drawer list before any network request
        // starts.
        requestListData();

        // When the cached default city has no admin code, it is looked up in city.db and the
        // result is put on that DefaultCity object. lat and lon are copied into the fields that
        // later callbacks and clicks read.
        DefaultCity dareo = LocationCache.getDefaultCity();
        cityName = dareo.getCityName();
        String adcode = dareo.getAdminCode();
        if (TextUtils.isEmpty(adcode)) {
            adcode = getAdcode(cityName);
            dareo.setAdminCode(adcode);
        }
        lat = dareo.getLat();
        lon = dareo.getLon();
        requestWeibo(lat,lon);
        requestData(cityName, lat, lon, adcode);
        // Runs after familyCities was loaded above, since it builds its admin-code list from those
        // cities.
        requestProductPush();
    }

    /**
     * 请求微博接口
     * @param lat
     * @param lon
     */
    private void requestWeibo(double lat, double lon) {

        RetrofitUtil.getService(WeiboService.class).getWeiboUrl(lat, lon)
                .enqueue(new DefaultCallBack<WeiboEntity>() {
                    @Override
                    protected void onSuccess(WeiboEntity data) {
                        if (data!=null) {
                            String url =data.getResultData();
                            if (TextUtils.isEmpty(url)) {
                                webView.loadUrl(weiboUrl);
                            }else {
                                Log.d("WeatherFragment", "weiboUrl: "+url);
                                webView.loadUrl(url);
                            }
                        }
                    }
                });

    }

    /**
     * Returns true when any installed package name equals strPackageName exactly, and false for an
     * empty package list.
     */
    public static boolean hasApp(Context context, String strPackageName) {
        boolean bool = false;
        List<PackageInfo> packageInfo = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packageInfo.get(i).packageName.equals(strPackageName)) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Stores one hidden switch for product i, carrying its id and name. It is used on first run,
     * when no switches exist.
     */
    private void initDB(List<CustomerProductModel> list, int i) {


        CustomerProductModel customerProductModel = list.get(i);
        Integer prodcutId = customerProductModel.getId();
        String title = customerProductModel.getName();
        CustomerSwitch cs = new CustomerSwitch();
        cs.setProdcutId(prodcutId);
        cs.setTitle(title);
        cs.setShow(false);
        cs.save();

    }

    /**
     * Reconciles the stored switches with the product list. With none stored, each product gets a
     * hidden switch; with fewer stored than products, products lacking one get hidden switches and
     * "森林火险" is hidden. Equal counts only do the hiding, and more stored than products change
     * nothing. If 8 of 10 products already have a switch, the other 2 get new hidden rows.
     */
    private void requestListData() {
        // A copy, so that the removal below does not change the list MyApplication keeps for the
        // whole process. Scans from the end and removes only one "森林火险" entry, the last one;
        // break stops after that removal.
        list = new ArrayList<>(MyApplication.getProductList());
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getName().equals("森林火险")) {
                list.remove(i);
                break;
            }
        }
        customerSwitchListLv = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        // A null or empty result goes to the else branch and seeds the table from list.
        if (customerSwitchListLv != null && customerSwitchListLv.size() >= 1) {
            if (customerSwitchListLv.size() < list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    CustomerProductModel customerProductModel = list.get(i);
                    Integer prodcutId = customerProductModel.getId();
                    String name = customerProductModel.getName();
                    int j = 0;
                    while (j < customerSwitchListLv.size() && prodcutId != customerSwitchListLv.get(j).getProdcutId()) j++;
                    // Only a product that no stored switch has yet gets a new one.
                    if (j == customerSwitchListLv.size()) {
                            CustomerSwitch cs = new CustomerSwitch();
                            cs.setProdcutId(prodcutId);
                            cs.setTitle(name);
                            cs.setShow(false);
                            CustomerDBOperate.getInstance().saveCustomerSwitch(cs);
                    }
                }
                // After inserting, any switch titled "森林火险" is forced hidden and saved, matching
                // the entry removed from list above.
                for (int i = 0; i < customerSwitchListLv.size(); i++) {
                    CustomerSwitch cs = customerSwitchListLv.get(i);
                    if (cs.getTitle().equals("森林火险")) {
                        cs.setShow(false);
                        cs.save();
                    }
                }
                // Reloaded so customerSwitchListLv includes the rows just saved through
                // saveCustomerSwitch.
                customerSwitchListLv = CustomerDBOperate.getInstance().loadCustomerSwitchs();
            } else if (customerSwitchListLv.size() == list.size()) {
                for (int i = 0; i < customerSwitchListLv.size(); i++) {
                    CustomerSwitch cs = customerSwitchListLv.get(i);
                    if (cs.getTitle().equals("森林火险")) {
                        cs.setShow(false);
                        cs.save();
                    }
                }
                customerSwitchListLv = CustomerDBOperate.getInstance().loadCustomerSwitchs();
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                initDB(list, i);
            }
            customerSwitchListLv = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        }
        // The drawer adapter gets both the product list and the reconciled switches.
        adapterLv = new CustomizedAdapter(getActivity(), list, customerSwitchListLv);
        customized_lv.setAdapter(adapterLv);
    }

    private TextView airQualityTv;
    private TextView aqiHeadingTv;

    /**
     * 请求天气数据相关
     *
     * @param address
     * @param lat
     * @param lon
     * @param admincode
     */
    private void requestData(String address, double lat, double lon, String admincode) {

        // An empty address returns before any view change or request, so the screen keeps its
        // previous content.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Splits a compound address: "A_B" shows A as the city and B below it, and "A_B_C" shows A
        // and "BC". Other part counts leave both views unchanged, and an address without "_" hides
        // the second line.
        if (address.contains("_")) {
            String[] strs = address.split("_");
            if (strs.length == 2) {
                city_tv.setText(strs[0]);
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(strs[1]);
            } else if (strs.length == 3) {
                city_tv.setText(strs[0]);
                tvAddress.setVisibility(View.VISIBLE);
                tvAddress.setText(strs[1] + strs[2]);
            }
        } else {
            city_tv.setText(address);
            tvAddress.setVisibility(View.GONE);
        }

        String adminCode;
        // Without an admin code, the one from the last cached app location is used.
        if (TextUtils.isEmpty(admincode)) {
            admincode = LocationCache.getAppLocation().getAdCode();
        }
        // Copied into a local that is never reassigned, because the warning callbacks capture it
        // and Java only lets inner classes capture effectively final locals. admincode itself is
        // reassigned above.
        adminCode = admincode;
        Log.d("WeatherFragment", "adminCode: " + adminCode);

        // Dress advice is only stored for later use by initSpeaker; an empty result keeps the
        // previous list.
        Services.getForecastService().dressAdvice((float) lat, (float) lon)
                .enqueue(new DefaultCallBack<List<DressAdvice>>(true) {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    protected void onSuccess(List<DressAdvice> data) {
                        if (data != null && data.size() > 0) {
                            dressAdviceList = data;
                        }
                    }
                });

        // Hot-news titles feed noticeview; a null or unsuccessful response leaves it as it was.
        RetrofitUtil.getService(WeChatNewsService.class).getHotNewsData()
                .enqueue(new DefaultCallBack<NewsResponse>() {
                    @Override
                    protected void onSuccess(NewsResponse data) {
                        if (data != null && data.isSuccess()) {
                            List<NewsBean> resultData = data.getResultData();
                            loadNewsData(resultData);
                        }
                    }
                });

        // Current conditions are cached before rendering, and this call's onComplete also ends the
        // refresh.
        RetrofitUtil.getService(CurrentService.class).currentWeatherByLatLon(lat, lon)
                .enqueue(new DefaultCallBack<MessageVis>(true) {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        finishRefresh();
                    }

                    @Override
                    protected void onFail(Call<MessageVis> fail, Throwable t) {
                        super.onFail(fail, t);
                    }

                    @Override
                    protected void onSuccess(MessageVis data) {
                        if (data != null) {
                            WeatherCache.cacheCurrentMessage(data);
                            loadCurrentWeatherData(data);
                        }
                    }
                });
        // Hourly grid for the one-hour strip; its update time is shown whatever the list holds.
        RetrofitUtil.getService(CurrentService.class).getOnHourGrid(lat, lon).enqueue(new DefaultCallBack<HourGridMessage>() {
            @Override
            protected void onSuccess(HourGridMessage data) {
                if (data != null) {
                    oneHourList = data.getList();
                    String updateTime = data.getUpdateTime();
                    // The update time is reformatted from "yyyy-MM-dd HH:mm:ss" to "dd日HH时", so a
                    // stamp for day 09 at 14:05:00 shows "09日14时更新".
                    String formatDateTime = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "dd日HH时");
                    tvHourWeatherUpdateTime.setText(formatDateTime + "更新");
                    // An empty list only shows a toast and leaves the strip's previous adapter in
                    // place.
                    if (oneHourList != null && oneHourList.size() > 0) {
                        loadOnHourDate(oneHourList);
                    } else {
                        showToast("暂无小时预报");
                    }
                }
            }
        });

        // Warnings for the resolved admin code; each becomes a "type --content" text, and this
        // call's onComplete also ends the refresh.
        RetrofitUtil.getService(WarnService.class).getWarnDataByAdmincode(adminCode)
                .enqueue(new DefaultCallBack<List<WarningForecast>>(true) {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        finishRefresh();
                    }

                    @Override
                    protected void onSuccess(final List<WarningForecast> data) {
                        // Final so the nested "420100" callback can reuse and replace the texts
                        // built from the first response.
                        final List<String> warns = new ArrayList<>();
                        if (data != null && data.size() > 0) {
                            for (WarningForecast datum : data) {
                                warns.add(datum.getWarntype() + " --" + datum.getContent());
                            }

                            // For any admin code containing "420", warnings for "420100" are
                            // fetched as well. A non-empty second result replaces the first list;
                            // otherwise the first list is shown.
                            if (adminCode.indexOf("420") != -1) {
                                RetrofitUtil.getService(WarnService.class).getWarnDataByAdmincode("420100")
                                        .enqueue(new DefaultCallBack<List<WarningForecast>>(true) {
                                            @Override
                                            protected void onComplete() {
                                                super.onComplete();
                                            }

                                            @Override
                                            protected void onSuccess(List<WarningForecast> data2) {
                                                // The else-if can only clear the view when both
                                                // responses are empty. In this branch warns already
                                                // holds the first list's texts, so an empty second
                                                // result falls through and shows them.
                                                if (data2 != null && data2.size() > 0) {
                                                    warns.clear();
                                                    for (WarningForecast datum : data2) {
                                                        warns.add(datum.getWarntype() + " --" + datum.getContent());
                                                    }
                                                } else if (warns == null || warns.size() <= 0) {
                                                    warnView.removeAllViews();
                                                    return;
                                                }
                                                // Texts are added before loadWarnData starts the
                                                // flipping and sets the click handler.
                                                warnView.addNotice(warns);
                                                // 预警详情与显示的文字来自同一列表
                                                loadWarnData(data2 != null && data2.size() > 0 ? data2 : data, warns);
                                            }
                                        });
                            } else {
                                if (warns.size() > 0) {
                                    warnView.addNotice(warns);
                                    loadWarnData(data, warns);
                                } else {
                                    warnView.removeAllViews();
                                }
                            }

                        } else {
                            // The first response was empty here, so the "420100" result alone
                            // decides whether anything is shown.
                            if (adminCode.indexOf("420") != -1) {
                                RetrofitUtil.getService(WarnService.class).getWarnDataByAdmincode("420100")
                                        .enqueue(new DefaultCallBack<List<WarningForecast>>(true) {
                                            @Override
                                            protected void onComplete() {
                                                super.onComplete();
                                            }

                                            @Override
                                            protected void onSuccess(List<WarningForecast> data2) {
                                                if (data2 != null && data2.size() > 0) {
                                                    warns.clear();
                                                    for (WarningForecast datum : data2) {
                                                        warns.add(datum.getWarntype() + " --" + datum.getContent());
                                                    }
                                                } else if (warns == null || warns.size() <= 0) {
                                                    warnView.stopFlipping();
                                                    warnView.removeAllViews();
                                                    return;
                                                }
                                                warnView.addNotice(warns);
                                                // Reached only when data2 is non-empty, because an
                                                // empty data2 leaves warns empty and returns above.
                                                // The click handler therefore indexes the list the
                                                // texts came from.
                                                loadWarnData(data2, warns);
                                            }
                                        });
                            } else {
                                if (warns.size() > 0) {
                                    warnView.addNotice(warns);
                                    loadWarnData(data, warns);
                                } else {
                                    // Outside codes containing "420", an empty first response
                                    // reaches here, since warns was built from that empty list;
                                    // the view stops flipping and is cleared.
                                    warnView.stopFlipping();
                                    warnView.removeAllViews();
                                }
                            }
                        }
                    }
                });
        // The request is built first so its URL can be logged, then enqueued. A result is cached
        // before it is rendered.
        Call<ResultMap<AqiData>> aqiCall = RetrofitUtil.getService(AqiService.class).aqi((float) lat, (float) lon);
        Log.e("test", aqiCall.request().url().toString());
        aqiCall.enqueue(new DefaultResultMapCallBack<AqiData>() {
            @Override
            protected void onComplete() {
                super.onComplete();
                finishRefresh();
            }

            @Override
            protected void onResultSuccess(AqiData data) {
                if (data != null) {
                    WeatherCache.cacheAqiData(data);
                    loadAqiData(data);
                }
            }
        });
        // Three-hourly forecast for the 24-hour chart; once it arrives, the "dailyGrid" update
        // time is fetched and shown under the week section.
        Call<Message> forecastCall = Services.getForecastService().hour((float) lat, (float) lon);
        Log.e("test", forecastCall.request().url().toString());
        forecastCall.enqueue(new DefaultCallBack<Message>(true) {
            @Override
            protected void onComplete() {
                super.onComplete();
                finishRefresh();
            }

            @Override
            protected void onSuccess(Message data) {
                if (data != null) {
                    WeatherCache.cacheForecastMessage(data);
                    loadForecastData(data);

                    // Chained inside the success callback, so the week update time only appears
                    // after forecast data did.
                    Services.getForecastService().updateWeekTime("dailyGrid", (float) lat, (float) lon)
                            .enqueue(new DefaultCallBack<UpdateTime>() {
                                @Override
                                protected void onSuccess(UpdateTime data) {
                                    if (data != null) {
                                        String resultData = data.getResultData();
                                        if (!TextUtils.isEmpty(resultData)) {
                                            String formatDateTime = DateUtils.reformat(resultData, "yyyy-MM-dd HH:mm:ss", "dd日HH时");
                                            tvUpdateWeekTime.setText(formatDateTime + "更新");
                                        }
                                    }
                                }
                            });
                }
            }
        });
        // Daily forecast for the week view and the today/tomorrow cards. Its callback does not
        // call finishRefresh, and after it arrives the "hourGrid" update time fills
        // tvUpdateDayWeatherTime.
        Services.getForecastService().dailyGrid((float) lat, (float) lon)
                .enqueue(new DefaultCallBack<MessageDay>(true) {

                    @Override
                    protected void onSuccess(MessageDay data) {
                        if (data != null) {
                            WeatherCache.cacheMessageDay(data);
                            loadDailyGridData(data);

                            // Chained the same way, so this update time only appears after daily
                            // data arrived.
                            Services.getForecastService().updateDayTime("hourGrid", (float) lat, (float) lon)
                                    .enqueue(new DefaultCallBack<UpdateTime>() {
                                        @Override
                                        protected void onSuccess(UpdateTime data) {
                                            if (data != null) {
                                                String resultData = data.getResultData();
                                                if (!TextUtils.isEmpty(resultData)) {
                                                    String formatDateTime = DateUtils.reformat(resultData, "yyyy-MM-dd HH:mm:ss", "dd日HH时");
                                                    tvUpdateDayWeatherTime.setText(formatDateTime + "更新");
                                                }

                                            }
                                        }
                                    });
                        }
                    }
                });

        // Sets the sunrise and sunset labels, then takes the hour before ":" from each time, so
        // "05:32" and "19:10" give 5 and 19 for startSunAnim. A time without a numeric hour makes
        // parseInt throw.
        Services.getCurrentService().getSunriseSunset((float) lat, (float) lon)
                .enqueue(new DefaultCallBack<SunriseSunsetResponse>() {
                    @Override
                    protected void onSuccess(SunriseSunsetResponse data) {
                        if (null != data) {
                            SunriseSunSet result = data.getResult();
                            loadSunriseSunsetData(result);
                            String sunrise = result.getSunrise();
                            String sunset = result.getSunset();
                            String[] sunriseSplit = sunrise.split(":");
                            String[] sunsetSplit = sunset.split(":");
                            int sunriseHoutOfDay = Integer.parseInt(sunriseSplit[0]);
                            int sunsetHoutOfDay = Integer.parseInt(sunsetSplit[0]);
                            startSunAnim(sunriseHoutOfDay, sunsetHoutOfDay);
                        }
                    }
                });
    }

    /**
     * Shows the rain tip from the response body and hides the view on a failed call or an empty
     * body. An IOException while reading only prints the stack trace and leaves the view visible.
     */
    private void requestRadarTip(float lat, float lon) {
        Services.getForecastService().radarTip(lat, lon)
                .enqueue(new DefaultCallBack<ResponseBody>(true) {
                    @Override
                    protected void onFail(Call<ResponseBody> call, Throwable throwable) {
                        tvRainTip.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onSuccess(ResponseBody response) {
                        // ResponseBody.string() reads the whole body once and closes it, so it is
                        // read a single time here.
                        if (response != null) {
                            try {
                                tvRainTip.setVisibility(View.VISIBLE);
                                String string = response.string();
                                if (!TextUtils.isEmpty(string)) {
                                    tvRainTip.setText(string);
                                } else {
                                    tvRainTip.setVisibility(View.GONE);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void loadSunriseSunsetData(SunriseSunSet result) {
        sunriseTv.setText("日出" + result.getSunrise());
        sunsetTv.setText(result.getSunset() + "日落");
    }

    /**
     * Converts the hour of day into the sun's position on the arc: 0 before the sunrise hour, 1
     * after the sunset hour, otherwise the linear fraction between them. Sunrise 5, sunset 19 and
     * hour 12 give (12 - 5) / (19 - 5) = 0.5; the float parameters keep the division from
     * truncating to 0. At the sunrise hour itself the result is 0, and at the sunset hour it is 1.
     */
    public void startSunAnim(float sunriseHoutOfDay, float sunsetHoutOfDay) {
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        Log.d("WeatherFragment", "startSunAnim: " + hourOfDay);
        if (hourOfDay < sunriseHoutOfDay) {
            sunriseView.sunAnim(0f);
        } else if (hourOfDay > sunsetHoutOfDay) {
            sunriseView.sunAnim(1f);
        } else {
            sunriseView.sunAnim((hourOfDay - sunriseHoutOfDay) / (sunsetHoutOfDay - sunriseHoutOfDay));
        }
    }

    /**
     * Scrolls the root ScrollView to the top on each ScrollTopEvent; ThreadMode.MAIN keeps the
     * view call on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScrollTopEvent event) {
        svRoot.smoothScrollTo(0, 0);
    }


    /**
     * Requests sunrise and sunset again and inserts a marker after the first row whose hour equals
     * the sunrise hour, then does the same for sunset, in the list the strip shows. The adapter is
     * only set in onComplete of this call. Sunrise "05:32" gives "05"; if the "05" row is at index
     * 3, a row with hour "05:32", temperature "日出" and code -1 goes to index 4.
     */
    private void loadOnHourDate(final List<HourGrid> data) {
        if (data != null && data.size() > 0) {
            Call<SunriseSunsetResponse> call = Services.getCurrentService().getSunriseSunset((float) lat, (float) lon);
            call.enqueue(new DefaultCallBack<SunriseSunsetResponse>() {
                @Override
                protected void onComplete() {
                    super.onComplete();
                    rvOneHour.setAdapter(new MyHourAdapter(data));
                }

                @Override
                protected void onSuccess(SunriseSunsetResponse response) {
                    if (response != null) {
                        SunriseSunSet result = response.getResult();
                        String sunrise = result.getSunrise();
                        String sunset = result.getSunset();
                        // A sunrise or sunset without ":" leaves "00", which then matches the
                        // midnight row if the list has one.
                        String sr = "00";
                        String ss = "00";
                        if (!TextUtils.isEmpty(sunrise) && sunrise.contains(":")) {
                            sr = sunrise.split(":")[0];
                        }
                        if (!TextUtils.isEmpty(sunset) && sunset.contains(":")) {
                            ss = sunset.split(":")[0];
                        }
                        for (int i = 0; i < data.size(); i++) {
                            HourGrid hourGrid = data.get(i);
                            if (sr.equals(hourGrid.getHour())) {
                                HourGrid sunriseHourgrid = new HourGrid();
                                sunriseHourgrid.setWeatherCode(-1);
                                sunriseHourgrid.setTemperature("日出");
                                sunriseHourgrid.setHour(sunrise);
                                data.add(i + 1, sunriseHourgrid);
                                // Breaks after the first match, so each marker is inserted at most
                                // once.
                                break;
                            }
                        }
                        // When sunrise contains ":", its marker's hour keeps the ":" and so cannot
                        // equal ss, which is taken from before the ":".
                        for (int i = 0; i < data.size(); i++) {
                            HourGrid hourGrid = data.get(i);
                            if (ss.equals(hourGrid.getHour())) {
                                HourGrid sunsetHourgrid = new HourGrid();
                                sunsetHourgrid.setWeatherCode(-2);
                                sunsetHourgrid.setTemperature("日落");
                                sunsetHourgrid.setHour(sunset);
                                data.add(i + 1, sunsetHourgrid);
                                break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns news titles into the flipping notice list. A position in the notice view indexes both
     * dataList and notices, since they share order, and the item's link and title go to
     * WebviewActivity. A null or empty list leaves the view untouched.
     */
    private void loadNewsData(final List<NewsBean> dataList) {
        if (dataList == null || dataList.size() == 0) {
            return;
        }

        final List<String> notices = new ArrayList<>();
        for (NewsBean newsBean : dataList) {
            notices.add(newsBean.getTitle());
        }
        noticeview.addNotice(notices);
        noticeview.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(int position, String text) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("EXTRA_URL", dataList.get(position).getLink());
                intent.putExtra("TITLE", notices.get(position));
                startActivity(intent);
            }
        });
        headnews_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
            }
        });
        noticeview.startFlipping();
    }
    /**
     * Starts flipping and sets the click handler only when there are texts. A click at position p
     * opens WarningDetailActivity with warnList entry p, which relies on warnTexts having been
     * built from warnList in the same order.
     */
    private void loadWarnData(final List<WarningForecast> warnList, final List<String> warnTexts) {
        if (warnTexts.size() > 0) {
            warnView.startFlipping();
            warnView.setOnNoticeClickListener(new NoticeView.OnNoticeClickListener() {
                @Override
                public void onNoticeClick(int position, String text) {
                    Intent intent = new Intent(getActivity(), WarningDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("warning_data", warnList.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Shows one warning as an icon-and-text view chosen by its warning type, and opens
     * WarningDetailActivity with that warning when tapped.
     */
    private void showWarnView(ImageTextView view, final WarningForecast warn) {
        view.setDrawableLeft(WarningPicUtil.getWarningPic(warn.getWarntype()), getActivity());
        view.setText(warn.getWarntype());
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WarningDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("warning_data", warn);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds one PerHourData per forecast entry: temperature, rain amount from getRain().getPre(),
     * an icon, and a "dd日HH时" label from getDt in milliseconds. An entry without a weather object
     * gets the wp_na icon. An empty list clears the chart without touching the placeholder label.
     */
    public void loadForecastData(Message data) {
        List<PerHourData> datas;
        List<ForecastWeather> list = data.getList();
        if (list != null && list.size() > 0) {

            datas = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ForecastWeather weather = list.get(i);
                int tempRes;

                if (weather.getWeather() == null) {
                    tempRes = R.mipmap.wp_na;
                } else {
                    // The icon overload used here takes the forecast time rather than a day flag.
                    tempRes = WeatherUtils.cvtWeatherCode2Icon(weather.getWeather().getWeatherCode(), weather.getDt());
                }

                // getMain and getRain must be non-null for every entry, or this line throws
                // NullPointerException.
                PerHourData perHourData = new PerHourData(weather.getMain().getTemperature(), weather.getRain().getPre(), tempRes, new SimpleDateFormat("dd日HH时").format(new Date(weather.getDt())));
                datas.add(perHourData);
            }
            dayweather_rl.setVisibility(View.VISIBLE);
            none_data_24h.setVisibility(View.INVISIBLE);
            today24HourView.setData(datas);
        } else {
            today24HourView.setData(new ArrayList<PerHourData>());
        }
    }

    /**
     * 加载逐日预报数据
     *
     * @param data
     */
    public void loadDailyGridData(MessageDay data) {
        // Finds today and tomorrow by the day interval from now to each entry's dt. A later match
        // overwrites an earlier one, and with no match an index stays 0, so both cards then show
        // the first entry. If the entries' intervals are 0, 1, 2, the cards use indexes 0 and 1.
        if (data != null && data.getList() != null && data.getList().size() > 0) {
            final ArrayList<ForecastDayWeather> weathers = data.getList();
            weatherView.setData(data.getList());
            none_data_10d.setVisibility(View.INVISIBLE);
            int todayIndex = 0;
            int tomorrowIndex = 0;
            for (int i = 0; i < weathers.size(); i++) {
                ForecastDayWeather weather = weathers.get(i);
                int daysInterval = DateUtils.calcDaysInterval(System.currentTimeMillis(), weather.getDt());
                if (daysInterval == 0) {
                    todayIndex = i;
                }
                if (daysInterval == 1) {
                    tomorrowIndex = i;
                }
            }
            initTodayAndTommorrow(weathers.get(todayIndex), weathers.get(tomorrowIndex));
            // The speech text is rebuilt from the same two entries each time daily data loads.
            initSpeaker(weathers.get(todayIndex), weathers.get(tomorrowIndex));
            final int finalTodayIndex = todayIndex;
            // Tapping the temperature or the today card opens CityDetailWeather at today's index;
            // the model is built at tap time from the captured list.
            temperature_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CityDetailWeather.class);
                    WeatherDetailModel todayModel = new WeatherDetailModel(weathers, finalTodayIndex, getActivity());
                    Log.d("WeatherFragment", "todayModel: " + todayModel.getCity());
                    intent.putExtra("weather_data", todayModel);
                    startActivity(intent);
                }
            });
            // Replaces the fragment-wide listener set in initView. onClick has no case for these
            // ids, so before daily data arrives a tap does nothing.
            todayweather_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CityDetailWeather.class);
                    WeatherDetailModel todayModel = new WeatherDetailModel(weathers, finalTodayIndex, getActivity());
                    Log.d("WeatherFragment", "todayModel: " + todayModel.getCity());
                    intent.putExtra("weather_data", todayModel);
                    startActivity(intent);
                }
            });
            final int finalTomorrowIndex = tomorrowIndex;
            tomorrowweather_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CityDetailWeather.class);
                    intent.putExtra("weather_data", new WeatherDetailModel(weathers, finalTomorrowIndex, getActivity()));
                    startActivity(intent);
                }
            });
            // The week view reports its own list and position, so the detail screen opens at the
            // tapped day.
            weatherView.setOnItemClickListener(new WeatherView.OnItemClickListener() {
                @Override
                public void onItemSelect(int position, ArrayList<ForecastDayWeather> list) {
                    Intent intent = new Intent(getActivity(), CityDetailWeather.class);
                    intent.putExtra("weather_data", new WeatherDetailModel(list, position, getActivity()));
                    startActivity(intent);
                }
            });
        } else {
            setDailyDefault();
        }
    }

    /**
     * Rounds min and max separately, so 12.4 and 20.6 show as "12/21℃"; both icons use the day
     * variant.
     */
    private void initTodayAndTommorrow(ForecastDayWeather today, ForecastDayWeather tomorrow) {
        String todayText = WeatherUtils.cvtWeatherCode2Text(today.getWeatherDay().getWeatherDayCode());
        int todayMin = Math.round(today.getMain().getTemp_min());
        int todayMax = Math.round(today.getMain().getTemp_max());
        todayweather_tv.setText(todayText);
        todaytemp_tv.setText(todayMin + "/" + todayMax + "℃");
        todayweather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(today.getWeatherDay().getWeatherDayCode(), true));
        String tomorrowText = WeatherUtils.cvtWeatherCode2Text(tomorrow.getWeatherDay().getWeatherDayCode());
        int tomorrowMin = Math.round(tomorrow.getMain().getTemp_min());
        int tomorrowMax = Math.round(tomorrow.getMain().getTemp_max());
        tomorrowweather_tv.setText(tomorrowText);
        tomorrowtemp_tv.setText(tomorrowMin + "/" + tomorrowMax + "℃");
        tomorrowtemp_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(tomorrow.getWeatherDay().getWeatherDayCode(), true));
    }

    /**
     * 组装今明两天的播报文字
     */
    private void initSpeaker(ForecastDayWeather today, ForecastDayWeather tomorrow) {
        // Builds one sentence per day from the weather text, the rounded min and max spoken
        // through cvtTempSpeakText, the wind direction and level, and dress advice when present. A
        // day whose text contains "雨" or "雪" gets the umbrella reminder appended.
        String todayText = WeatherUtils.cvtWeatherCode2Text(today.getWeatherDay().getWeatherDayCode());
        int todayMin = Math.round(today.getMain().getTemp_min());
        int todayMax = Math.round(today.getMain().getTemp_max());
        String todayMinText = WeatherUtils.cvtTempSpeakText(todayMin);
        String todayMaxText = WeatherUtils.cvtTempSpeakText(todayMax);
        String todayDress = dressAdviceList != null && dressAdviceList.size() > 0
                ? "今天" + dressAdviceList.get(0).getAdvice() : "";
        String todaySpeak = "e天气为您播报实时天气，" + cityName + "今天，" + todayText + "，气温，" + todayMinText
                + "，到，" + todayMaxText + "℃，" + Utils.getWindDirection(today.getWind().getDirection()) + "，"
                + Utils.windSpeedToLavel(today.getWind().getSpeed()) + "," + todayDress + "。";
        if (todayText.contains("雨") || todayText.contains("雪")) {
            todaySpeak = todaySpeak + ",温馨提醒,出门请带雨伞";
        }
        String tomorrowText = WeatherUtils.cvtWeatherCode2Text(tomorrow.getWeatherDay().getWeatherDayCode());
        int tomorrowMin = Math.round(tomorrow.getMain().getTemp_min());
        int tomorrowMax = Math.round(tomorrow.getMain().getTemp_max());
        String tomorrowMinText = WeatherUtils.cvtTempSpeakText(tomorrowMin);
        String tomorrowMaxText = WeatherUtils.cvtTempSpeakText(tomorrowMax);
        String tomorrowDress = dressAdviceList != null && dressAdviceList.size() > 1
                ? "明天" + dressAdviceList.get(1).getAdvice() : "";
        String tomorrowSpeak = "明天，" + tomorrowText + "，气温，" + tomorrowMinText + "，到，" + tomorrowMaxText
                + "℃，" + Utils.getWindDirection(tomorrow.getWind().getDirection()) + "，"
                + Utils.windSpeedToLavel(tomorrow.getWind().getSpeed()) + "," + tomorrowDress + "。";
        if (tomorrowText.contains("雨") || tomorrowText.contains("雪")) {
            tomorrowSpeak = tomorrowSpeak + ",温馨提醒,出门请带雨伞";
        }
        // Final because the click listener below captures it. The listener toggles: with the icon
        // animation stopped it speaks the text, and with it running it stops both the animation
        // and the speaker.
        final String wea_text = todaySpeak + tomorrowSpeak;
        reportwea_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!animationDrawable.isRunning()) {
                    baiduSpeaker.speak(wea_text);
                } else {
                    animationDrawable.stop();
                    baiduSpeaker.stop();
                }
            }
        });
    }

    /**
     * Placeholder state for an empty daily forecast: "--" texts, the icon for code -1, an empty
     * week view, the no-data label, and no report click handler.
     */
    private void setDailyDefault() {
        todayweather_tv.setText("--");
        todaytemp_tv.setText("--/--℃");
        todayweather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, true));
        tomorrowweather_tv.setText("--");
        tomorrowtemp_tv.setText("--/--℃");
        tomorrowtemp_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(-1, true));
        reportwea_ll.setOnClickListener(null);
        weatherView.setData(new ArrayList<ForecastDayWeather>());
        none_data_10d.setVisibility(View.VISIBLE);
    }

    /**
     * The argument is a place name such as cityName. Text from the first "_" on and a trailing "市"
     * are dropped, so "A市_B" becomes "A". The first matching row's adcode is returned; the result
     * is "" when no row matches and null for empty input.
     */
    public String getAdcode(String adcode) {

        if (TextUtils.isEmpty(adcode)) {
            return null;
        }
        Log.d("WeatherFragment", "getAdcode: " + adcode);
        if (adcode.contains("_")) {
            adcode = adcode.substring(0, adcode.indexOf("_"));
        }
        if (adcode.endsWith("市")) {
            adcode = adcode.substring(0, adcode.length() - 1);
        }
        // The inner query adds two joined columns, "province,city" and "province,city,county", so
        // the bound name can match as a substring at either level. With no ORDER BY, the first
        // match is whichever row SQLite returns first.
        String searchSql = "select * from  (select *, province||','||city as citypy,  province||','||city||','||county as py from city) as p where p.citypy like '%'||?||'%' or p.py like '%'||?||'%'";
        Log.d("WeatherFragment", "getAdcode: " + searchSql);
        Cursor cursor = db.rawQuery(searchSql, new String[]{adcode, adcode});
        Log.d("WeatherFragment", "getAdcode: " + (cursor == null ? true : false));
        String adCode;
        if (cursor.moveToFirst()) {
            adCode = cursor.getString(cursor.getColumnIndex("adcode"));
            Log.d("WeatherFragment", "adcode: " + adCode);
        } else {
            adCode = "";
        }
        cursor.close();

        return adCode;
    }
    /**
     * Recomputes the red dot with the same query as initView whenever an AlarmClockEvent arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlarmClockPointShow(AlarmClockEvent event) {
        int count = LitePal.where("onOff = ?", "1").count(AlarmClock.class);
        if (count > 0) {
            ivRedPoint.setVisibility(View.VISIBLE);
        } else {
            ivRedPoint.setVisibility(View.GONE);
        }
    }

    private static final String TAG = "WeatherFragment";

    /**
     * Takes the same path as pull-to-refresh: set isFresh, then ask for a location fix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReFresh(Refresh event) {
        Log.e("test", "接收到消息");
        isFresh = true;
        getLocation();
    }

    /**
     * Each EmptyHolder event toggles the right-hand drawer that holds customized_lv.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawerShow(EmptyHolder holder) {
        if (drawerMemu.isDrawerOpen(Gravity.RIGHT)) {
            drawerMemu.closeDrawer(Gravity.RIGHT);
        } else {
            drawerMemu.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Reloads family cities from the database, re-appends the blank add entry and gives the strip
     * a new adapter over the new list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadFamilyCityEvent familyCityEvent) {
        familyCities.clear();
        familyCities = FamilyCityDBOperate.getInstance().loadFamilyCity();
        FamilyCity familyCity = new FamilyCity();
        familyCities.add(familyCity);
        relationshipAdapter = new RelationshipAdapter(familyCities);
        rvRelationship.setAdapter(relationshipAdapter);
    }
    /**
     * Rebuilds the strip from the stored switches in database order, keeping the shown ones and
     * appending "更多精彩". The list holds at least that entry, so the drawer is made visible each
     * time. notifyDataSetChanged works because MyRecyclerAdapter reads the field, not a copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomerRefreshEvent event) {
        customerSwitches = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        this.customerSwitchList.clear();
        customerSwitchList = new ArrayList<>();
        for (int i = 0; i < customerSwitches.size(); i++) {
            if (customerSwitches.get(i).isShow()) {
                customerSwitchList.add(customerSwitches.get(i));
            }
        }

        this.customerSwitchList.add(new CustomerSwitch(100, "更多精彩", true));
        if (customerSwitchList != null && customerSwitchList.size() > 0) {
            slidingDrawer.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the device UUID from SpUtil, the given name, the JPush registration id and the
     * comma-joined admin codes; the response is not used.
     */
    public void updateRelation(String nickname, String admincodes) {
        String putcode = "";
        putcode = SpUtil.getMyUuid(getContext());

        Call<RestResult> call = Services.getUserService().updateRelation(putcode, nickname, JPushInterface.getRegistrationID(getContext()), admincodes);
        call.enqueue(new DefaultCallBack<RestResult>() {
            @Override
            protected void onSuccess(RestResult result) {

            }
        });
    }

    /**
     * Adapter for the family-city strip. Each bind of a named city starts its own current-weather
     * and AQI requests, so rebinding an item requests it again. The callbacks write into the
     * holder they captured and store the weather code and temperature back onto the FamilyCity.
     */
    class RelationshipAdapter extends RecyclerView.Adapter<MyRelationshipHolder> {

        private List<FamilyCity> familyCities;

        public RelationshipAdapter(List<FamilyCity> familyCities) {
            this.familyCities = familyCities;
        }

        @NonNull
        @Override
        public MyRelationshipHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = View.inflate(parent.getContext(), R.layout.rv_main_relationship_item, null);
            return new MyRelationshipHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyRelationshipHolder holder, int position) {
            final FamilyCity familyCity = familyCities.get(position);
            // An empty city name marks the add tile appended as the last entry.
            if (TextUtils.isEmpty(familyCity.getCityName())) {
                holder.llAdd.setVisibility(View.VISIBLE);
                holder.llBackground.setVisibility(View.INVISIBLE);
                holder.llAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), AddFamilyCityActivity.class));
                    }
                });
            } else {
                holder.llAdd.setVisibility(View.INVISIBLE);
                holder.llBackground.setVisibility(View.VISIBLE);
                final String cityName = familyCity.getCityName();
                holder.tvCity.setText(cityName);
                final float lat = familyCity.getLat();
                float lon = familyCity.getLon();
                RetrofitUtil.getService(CurrentService.class).currentWeatherByLatLon(lat, lon)
                        .enqueue(new DefaultCallBack<MessageVis>(true) {
                            @Override
                            protected void onSuccess(MessageVis data) {
                                if (data != null) {
                                    CurrentWeatherVis result = data.getResult();
                                    Weather weather = result.getWeather();
                                    if (weather != null) {
                                        // A message of "-" is treated like no message.
                                        if (!TextUtils.isEmpty(weather.getWeatherMsg()) && !"-".equals(weather.getWeatherMsg())) {
                                            holder.tvWeather.setText(weather.getWeatherMsg());
                                        } else {
                                            holder.tvWeather.setText("");
                                        }
                                        // The code arrives as a string: 999999 hides the icon, and
                                        // any other value selects the day icon. A non-numeric code
                                        // makes parseInt throw.
                                        int weatherCode = Integer.parseInt(weather.getWeatherCode());
                                        if (weatherCode == 999999) {
                                            holder.ivWeather.setVisibility(View.INVISIBLE);
                                        } else {
                                            holder.ivWeather.setVisibility(View.VISIBLE);
                                            int weatherIconRes = WeatherUtils.cvtWeatherCode2Icon(weatherCode, true);
                                            holder.ivWeather.setImageResource(weatherIconRes);
                                        }
                                        familyCity.setWeatherCode(weatherCode + "");
                                    }
                                    MainVis main = result.getMain();
                                    if (main != null) {
                                        // The cast truncates, so 23.8 shows as 23℃, while the full
                                        // value is stored on the FamilyCity and saved through
                                        // updateFamilyCity. A humidity above 100 is not shown.
                                        holder.tvTemp.setText((int)main.getTemperature() + "℃");
                                        familyCity.setTemp(main.getTemperature() + "");
                                        FamilyCityDBOperate.getInstance().updateFamilyCity(familyCity);
                                        float humidity = main.getHumidity();
                                        if (humidity <= 100) {
                                            holder.tvHum.setText("湿度" + Math.round(humidity) + "%");
                                        }
                                    }
                                    Wind wind = result.getWind();
                                    if (wind != null) {
                                        holder.tvWind.setText(Utils.getWindDirection(wind.getDirection()) + Utils.windSpeedToLavel(wind.getSpeed()));
                                    }
                                    // A dt of 0 leaves the update label unchanged.
                                    if (result.getDt() != 0) {
                                        holder.tvUpdateTime.setText(DateUtils.format(result.getDt(), "HH:mm更新"));
                                    }
                                }
                            }
                        });
                RetrofitUtil.getService(AqiService.class).aqi((float)lat, (float)lon).enqueue(new DefaultResultMapCallBack<AqiData>() {
                    @Override
                    protected void onResultSuccess(AqiData data) {
                        if (data != null) {
                            // A null AQI, or one above 99999, hides the badge. A value in range
                            // shows its level text on the matching colour background from AirUtil.
                            if (data.getAqi() == null) {
                                holder.tvAqi.setVisibility(View.GONE);
                                holder.tvAqi.setText("--");
                            } else if (data.getAqi() > 99999) {
                                holder.tvAqi.setVisibility(View.GONE);
                                holder.tvAqi.setText("--");
                                holder.tvAqi.setBackgroundDrawable(getResources().getDrawable(R.drawable.aqi_bg_round));
                            } else {
                                holder.tvAqi.setVisibility(View.VISIBLE);
                                holder.tvAqi.setText(AirUtil.getAqiLevelText(data.getAqi()));
                                holder.tvAqi.setBackgroundDrawable(getResources().getDrawable(AirUtil.getAqiLevelColorDrawable(data.getAqi())));
                            }
                        }
                    }
                });
                // Opens LiveWeatherActivity with the FamilyCity serialized into the bundle,
                // including any code and temperature the callbacks above stored first.
                holder.llBackground.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), LiveWeatherActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", familyCity);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
            }
        }

        @Override
        public int getItemCount() {
            return familyCities == null ? 0 : familyCities.size();
        }
    }

    /**
     * Views of one family-city card. llAdd and llBackground are the two faces of a card: one is
     * visible and the other invisible.
     */
    class MyRelationshipHolder extends RecyclerView.ViewHolder {
        TextView tvNickname;
        TextView tvCity;
        TextView tvUpdateTime;
        TextView tvTemp;
        TextView tvHum;
        TextView tvWind;
        TextView tvWeather;
        TextView tvAqi;
        ImageView ivWeather;
        LinearLayout llBackground;
        LinearLayout llAdd;

        public MyRelationshipHolder(View itemView) {
            super(itemView);
            tvNickname = itemView.findViewById(R.id.tv_nickname);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvUpdateTime = itemView.findViewById(R.id.tv_update_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            tvHum = itemView.findViewById(R.id.tv_hum);
            tvWind = itemView.findViewById(R.id.tv_wind);
            tvWeather = itemView.findViewById(R.id.tv_weather);
            tvAqi = itemView.findViewById(R.id.tv_aqi);
            ivWeather = itemView.findViewById(R.id.iv_weather);
            llBackground = itemView.findViewById(R.id.ll_relationship_item);
            llAdd = itemView.findViewById(R.id.ll_relationship_item_add);
        }
    }

    /**
     * Creates the speaker on the first resume after view creation and restarts the arrow
     * animations paused in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        initialTts();
        Log.d("WeatherFragment", "onResume: ");
        lavArrow.playAnimation();
        lavArrow2.playAnimation();
    }

    /**
     * Ends any running refresh indicator when the fragment pauses; onStop does the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        mRefreshLayout.finishRefresh();
    }

    /**
     * Restores AppGlobal state from the activity; onDestroyView saves it back.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppGlobal.getInstance().load(getActivity());
        Log.d("WeatherFragment", "onViewCreated: ");
    }

    /**
     * Only RESULT_OK from the city manager is handled. If the default city is the located city,
     * its coordinates and the GPS icon are used; otherwise the default city's coordinates are. A
     * missing admin code is looked up in city.db in both branches and stored on defaultCity, and
     * then the web page and all sections are requested again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (requestCode == REQUEST_WEAFRAG_CITYMANAGER) {
            DefaultCity defaultCity = LocationCache.getDefaultCity();
            String defaultCityName = defaultCity.getCityName();
            DefaultCity locationCity = LocationCache.getLocationCity();
            String locationCityName = locationCity.getCityName();
            String adcode;
            if (!TextUtils.isEmpty(defaultCityName) && defaultCityName.equals(locationCityName)) {//当前位置
                ivGps.setVisibility(View.VISIBLE);
                lon = locationCity.getLon();
                lat = locationCity.getLat();
                cityName = locationCity.getCityName();
                adcode = locationCity.getAdminCode();
                if (TextUtils.isEmpty(adcode)) {
                    adcode = getAdcode(cityName);
                    defaultCity.setAdminCode(adcode);
                }
            } else {
                ivGps.setVisibility(View.GONE);
                lon = defaultCity.getLon();
                lat = defaultCity.getLat();
                cityName = defaultCity.getCityName();
                adcode = defaultCity.getAdminCode();
                if (TextUtils.isEmpty(adcode)) {
                    adcode = getAdcode(cityName);
                    defaultCity.setAdminCode(adcode);
                }
            }
            requestWeibo(lat,lon);
            requestData(cityName, lat, lon, adcode);
        }
    }

    /**
     * Ends the refresh and pauses both arrow animations; onResume plays them again.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.d("WeatherFragment", "onStop");
        mRefreshLayout.finishRefresh();
        lavArrow.pauseAnimation();
        lavArrow2.pauseAnimation();
    }

    /**
     * Unregisters before super, so no event handler runs against a destroyed view. It also
     * releases the speaker and saves AppGlobal state.
     */
    @Override
    public void onDestroyView() {
        Log.d("WeatherFragment", "onDestroyView");
        EventBus.getDefault().unregister(this);
        AppGlobal.getInstance().save(getActivity());
        if (baiduSpeaker != null) {
            baiduSpeaker.deinit();
            baiduSpeaker = null;
        }
        super.onDestroyView();
    }

    /**
     * Releases the location service if getLocation ever created one.
     */
    @Override
    public void onDestroy() {
        // 定位销毁
        if (null != locationService) {
            locationService.destroy();
        }
        super.onDestroy();
    }


    /**
     * Stops any running location session, registers a listener and starts again. On a good fix it
     * stores the location in AppGlobal and LocationCache, then reads the default city from
     * LocationCache rather than the fix itself. It reloads only if isFresh is set, and a non-zero
     * error code only shows a network toast.
     */
    private void getLocation() {

        //开始定位
        locationService = LocationService.getInstance(getActivity());
        locationService.stop();
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (null != aMapLocation) {
                    //解析定位结果
                    if (aMapLocation.getErrorCode() == 0) {
                        // 设置位置信息到全局变量
                        AppGlobal.getInstance().setCityForecast(false);
                        AppLocation appLoc = new AppLocation(aMapLocation);
                        AppGlobal.getInstance().setLocation(appLoc);
                        LocationCache.put(appLoc);
                        String adcode;
                        DefaultCity defaultCity = LocationCache.getDefaultCity();
                        cityName = defaultCity.getCityName();
                        lon = defaultCity.getLon();
                        lat = defaultCity.getLat();
                        adcode = defaultCity.getAdminCode();

                        if (TextUtils.isEmpty(adcode)) {
                            adcode = getAdcode(cityName);
                            defaultCity.setAdminCode(adcode);
                        }
                        if (isFresh) {
                            isFresh = false;
                            requestWeibo(lat,lon);
                            requestData(cityName, lat, lon, adcode);
                        }
                    } else {
                        //定位失败
                        ToastUtil.showToast("网络异常,请检查网络!");
                    }
                }

            }
        });
        //开始定位
        locationService.start();
    }

    /**
     * Dispatches by id the clicks of the views registered with this listener in initView.
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.rl_clock:
                startActivity(new Intent(getActivity(), WeatherAlarmClockActivity.class));
                break;
            case R.id.rl_position: {
                // Repeated taps inside the fast-double-click window are ignored, so the city
                // manager is not opened twice.
                if (Utils.isFastDoubleClick()) {
                    break;
                }
                toCityManager();
                break;
            }
            case R.id.iv_camera:
                startActivity(new Intent(getActivity(), JCEyeActivity.class));
                break;
            case R.id.iv_warn:
                startActivity(new Intent(getActivity(), MapMetroWarnActivity.class));
                break;
            case R.id.tv_share:
                // Shows a full-screen popup over a translucent background. The ll_qq_share and
                // ll_wx_share rows check the client package before sharing, and both the
                // background and the cancel button dismiss the popup.
                View view = View.inflate(getActivity(), R.layout.pop_share_main, null);

                final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
                popupWindow.setAnimationStyle(R.style.AnimBottom);
                popupWindow.setClippingEnabled(false);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
                popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

                view.findViewById(R.id.ll_qq_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (hasApp(getActivity(), "com.tencent.mobileqq")) {
                            typeCode = 1;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装腾讯QQ客户端");
                        }
                    }
                });

                view.findViewById(R.id.ll_wx_share).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasApp(getActivity(), "com.tencent.mm")) {
                            typeCode = 2;
                            ShareQQWeiXinWeiBo();
                        } else {
                            showToast("未安装微信客户端");
                        }
                    }
                });
                view.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                break;
            // Shows the one-hour strip with its update time and dims the three-hour tab; the
            // tv_3_hour case below is the exact reverse.
            case R.id.tv_one_hour:
                tvOneHour.setTextColor(getResources().getColor(R.color.white));
                tvThreeHour.setTextColor(getResources().getColor(R.color.white_2));
                rvOneHour.setVisibility(View.VISIBLE);
                indexHorizontalScrollView.setVisibility(View.GONE);
                tvHourWeatherUpdateTime.setVisibility(View.VISIBLE);
                tvUpdateDayWeatherTime.setVisibility(View.GONE);
                break;
            case R.id.tv_3_hour:
                rvOneHour.setVisibility(View.GONE);
                indexHorizontalScrollView.setVisibility(View.VISIBLE);
                tvOneHour.setTextColor(getResources().getColor(R.color.white_2));
                tvThreeHour.setTextColor(getResources().getColor(R.color.white));
                tvHourWeatherUpdateTime.setVisibility(View.GONE);
                tvUpdateDayWeatherTime.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_air_quality:
            case R.id.tv_aqi_heading:
                // The air-quality screen receives the current cityName and the coordinates cast to
                // float.
                Intent intent = new Intent(getActivity(), AirQualityActivity.class);
                intent.putExtra("address", cityName);
                intent.putExtra("lat", (float) lat);
                intent.putExtra("lon", (float) lon);
                startActivity(intent);

                break;
            case R.id.ll_back:
                Log.d("WeatherFragment", "canGoBack: " + webView.canGoBack());
                // Steps back in the embedded page history only if there is one; otherwise the tap
                // does nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
        }
    }

    /**
     * 打开城市管理
     */
    private void toCityManager() {

        // The result comes back to onActivityResult under REQUEST_WEAFRAG_CITYMANAGER.
        startActivityForResult(new Intent(getActivity(), CityManagerActivity.class), REQUEST_WEAFRAG_CITYMANAGER);

    }

    /**
     * 加载当前天气实况数据
     *
     * @param data
     */
    public void loadCurrentWeatherData(MessageVis data) {
        Log.d("WeatherFragment", "loadCurrentWeatherData: " + data.toString());
        // A missing response or result shows a toast and leaves the views as they were. Otherwise
        // the result is published to AppGlobal before any view changes.
        if (null == data) {
            showToast("获取数据失败");
            return;
        } else if (data.getResult() == null) {
            showToast("获取数据失败");
            return;
        }
        final CurrentWeatherVis current = data.getResult();
        AppGlobal.getInstance().setCurrentWeather(current);

        //天气现象数据
        final Weather weather = current.getWeather();
        if (weather != null) {

            // For code "999999", the day code of the first daily forecast entry is fetched here
            // and replaces it. That code sets the background and text and is written back into the
            // weather object published to AppGlobal.
            if ("999999".equals(weather.getWeatherCode())) {
                //获取当日天气预报数据
                Services.getForecastService().dailyGrid((float) lat, (float) lon)
                        .enqueue(new DefaultCallBack<MessageDay>(true) {
                            @Override
                            protected void onSuccess(MessageDay data) {
                                if (data != null) {
                                    ArrayList<ForecastDayWeather> gridList = data.getList();
                                    if (gridList != null && gridList.size() > 0) {
                                        int weatherDayCode = gridList.get(0).getWeatherDay().getWeatherDayCode();
                                        setWeatherBackground(weatherDayCode);
                                        weather.setWeatherCode(weatherDayCode + "");
                                        current.setWeather(weather);
                                        AppGlobal.getInstance().setCurrentWeather(current);
                                        weather_tv.setText(WeatherUtils.cvtWeatherCode2Text(weatherDayCode));
                                    }
                                }
                            }
                        });

            } else {
                // Any other code is parsed and picks the background; non-numeric text throws
                // NumberFormatException. A message of "-" is shown as empty text.
                setWeatherBackground(Integer.parseInt(weather.getWeatherCode()));

                if (!TextUtils.isEmpty(weather.getWeatherMsg()) && !"-".equals(weather.getWeatherMsg())) {
                    weatherMsg = weather.getWeatherMsg();
                    weather_tv.setText(weatherMsg);
                } else {
                    weatherMsg = "";
                    weather_tv.setText(weatherMsg);
                }
            }

        } else {
            setWeatherBackground(0);
            weather_tv.setText("");
        }

        //温度
        MainVis main = current.getMain();
        if (main != null) {
            // The int cast truncates, so 23.8 shows as "23°C"; a humidity above 100 leaves the
            // previous text.
            temperature_tv.setText((int)main.getTemperature() + "°C");
            float humidity = main.getHumidity();
            if (humidity <= 100) {
                humidityvalue_tv.setText("湿度" + Math.round(humidity) + "%");
            }
        } else {
            temperature_tv.setText("- -");
            humidityvalue_tv.setText("-");
        }
        Wind wind = current.getWind();

        if (wind != null) {
            windpower_tv.setText(Utils.getWindDirection(wind.getDirection()) + Utils.windSpeedToLavel(wind.getSpeed()));
        } else {
            windpower_tv.setText("--");
        }
        //天气现象更新时间
        if (current.getDt() != 0) {
            // dt is formatted as HH:mm, and 0 shows "-".
            update_time_tv.setText(DateUtils.format(current.getDt(), "HH:mm"));
        } else {
            update_time_tv.setText("-");
        }
    }

    /**
     * Maps a weather code to a background image and a looping video. The default label sits before
     * case 0 with no statement of its own, so any unlisted code, such as 19 or -1, runs the sunny
     * branch. Code 7 runs the rain branch and 27 the snow branch.
     */
    private void setWeatherBackground(int weatherCode) {
        int resId;
        switch (weatherCode) {
            default:
            case 0://晴
                //设置背景图片
                setWeatherBitmap(R.mipmap.weather_bg_sunshine);
                resId = R.raw.sun;
                setBgAnim(resId);
                return;
            case 1://多云
                setWeatherBitmap(R.mipmap.weather_bg_cloudy);
                resId = R.raw.cloudy;
                setBgAnim(resId);
                return;
            case 2://阴
                setWeatherBitmap(R.mipmap.weather_bg_overcast);
                resId = R.raw.overcast;
                setBgAnim(resId);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                setWeatherBitmap(R.mipmap.weather_bg_rain);
                resId = R.raw.rain;
                setBgAnim(resId);
                return;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 26:
            case 27:
            case 28:
                setWeatherBitmap(R.mipmap.weather_bg_snow);
                resId = R.raw.snow;
                setBgAnim(resId);
                return;
            case 18://雾
                setWeatherBitmap(R.mipmap.weather_bg_fog);
                resId = R.raw.fog;
                setBgAnim(resId);
                return;
        }
    }

    /**
     * Plays a raw resource through an android.resource URI built from the package name and resId.
     * Once prepared, the player loops, and the controller is created but hidden, so no controls
     * appear over the background.
     */
    private void setBgAnim(int resId) {
        Log.d("weatherfragment", "天气动画");
        // 设置播放加载路径
        String uri = "android.resource://" + getActivity().getPackageName() + "/" + resId;
        videoView.setVideoPath(uri);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.start();
            }
        });
        MediaController mediaController = new MediaController(getContext());
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.start();
    }

    /**
     * The argument is used as a raw resource id. The image is decoded as RGB_565, at two bytes per
     * pixel, the stream is closed after decoding, and the bitmap is wrapped in a BitmapDrawable.
     */
    private void setWeatherBitmap(int weatherCode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;// 防止出现黑色底
        options.inPurgeable = true;
        options.inInputShareable = true;
        final InputStream is = getResources().openRawResource(weatherCode);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Drawable drawable = new BitmapDrawable(getResources(), bmp);
    }


    /**
     * 加载空气质量数据
     *
     * @param data
     */
    public void loadAqiData(AqiData data) {
        // A value that is present and not above 99999 makes both AQI views visible with level text
        // and colour. Otherwise only the text becomes "--" and visibility is left as it was.
        if (data != null) {
            if (data.getAqi() != null && !(data.getAqi() > 99999)) {
                airQualityTv.setVisibility(View.VISIBLE);
                aqiHeadingTv.setVisibility(View.VISIBLE);
                airQualityTv.setText(AirUtil.getAqiLevelText(data.getAqi()));
                airQualityTv.setBackgroundDrawable(getActivity().getResources().getDrawable(AirUtil.getAqiLevelColorDrawable(data.getAqi())));
            } else {
                airQualityTv.setText("--");
            }
        }
    }


    private RelativeLayout dayweather_rl;
    private SunriseView sunriseView;
    private LinearLayout head_rl;
    private RelativeLayout todayweather_rl, tomorrowweather_rl;
    private LinearLayout llBack;
    private LinearLayout llRelationship;
    private LinearLayout reportwea_ll;
    /**
     * Last current-weather message shown in weather_tv; it is set to "" when the message is empty
     * or "-".
     */
    private String weatherMsg = "";

    /**
     * Runs only for a logged-in customer whose roleInfo is not 0. It sends the same
     * "420100"-plus-family-codes list as initView, with the customer id, and shows a PushDialog
     * when either returned list is non-empty.
     */
    private void requestProductPush() {
        String admincodes = "420100";
        if (familyCities != null && familyCities.size() > 0) {
            for (FamilyCity city : familyCities) {
                if (!TextUtils.isEmpty(city.cityName)) {
                    admincodes += "," + MyApplication.getCityAdmincode(city.cityName);
                }
            }
        }
        Customer customer = null;
        if (CustomerCache.isLogin()) {
            customer = CustomerCache.read();
            if (customer.getRoleInfo() == 0) {
                return;
            }
        } else {
            return;
        }
        Call<ProductPushResponse> call = RetrofitUtil.getService(WarnService.class).productPush(admincodes, customer.getId() + "");
        Log.e("test", call.request().url().toString());
        call.enqueue(new DefaultCallBack<ProductPushResponse>() {
            @Override
            protected void onSuccess(ProductPushResponse data) {
                if (data != null) {
                    if ((data.getWarningForecastList() != null && data.getWarningForecastList().size() > 0)
                            || (data.getForecastProductEntityList() != null && data.getForecastProductEntityList().size() > 0)) {
                        PushDialog pushDialog = new PushDialog();
                        pushDialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
                        pushDialog.setData(data);
                        pushDialog.show(getActivity().getSupportFragmentManager(), "tag");
                    }
                }
            }
        });
    }

    /**
     * Part of ISlideCallback; the boolean is passed straight through to the slide layout.
     */
    @Override
    public void closeDetails(boolean smooth) {
        mSlideDetailsLayout.smoothClose(smooth);
    }
    @Override
    public void openDetails(boolean smooth) {
        mSlideDetailsLayout.smoothOpen(smooth);
    }

    /**
     * 获取产品图标
     *
     * @param prodcutId
     * @return
     */
    private int getIcon(int prodcutId) {
        int tempRes;
        // Maps a product id to its strip icon. Id 100 is the trailing "更多精彩" entry, and any
        // unknown id gets ca_need_update.
        switch (prodcutId) {
            case 28:
                tempRes = R.mipmap.ic_local_service;
                break;
            case 5:
                tempRes = R.mipmap.ca_geowarn_img;
                break;
            case 2://气象预警
                tempRes = R.mipmap.ca_warn_img;
                break;
            case 1://气象要素
                tempRes = R.mipmap.ca_element;
                break;
            case 24://个人中心
                tempRes = R.mipmap.ic_user_img;
                break;
            case 16://空气质量
                tempRes = R.mipmap.ca_air_img;
                break;
            case 18:
                tempRes = R.mipmap.ic_clothes_img;
                break;
            case 15:
                tempRes = R.mipmap.ca_live_img;
                break;

            case 14:
                tempRes = R.mipmap.ca_sate_img;
                break;
            case 20://农业气象
                tempRes = R.mipmap.ic_farm_img;
                break;
            case 13:
                tempRes = R.mipmap.ca_scenery_img;
                break;
            case 22:
                tempRes = R.mipmap.ic_weather_img;
                break;
            case 17://亲情关联
                tempRes = R.mipmap.ca_family_city_img;
                break;
            case 21:
                tempRes = R.mipmap.ic_jc_img;
                break;
            case 8://短临
                tempRes = R.mipmap.ic_radar_short;
                break;
            case 23:
                tempRes = R.mipmap.ic_meteo_img;
                break;
            case 25:
                tempRes = R.mipmap.ic_forest_fire_img;
                break;
            case 100:
                tempRes = R.mipmap.ic_add_product;
                break;
            case 19:
                tempRes = R.mipmap.ca_radar_img;
                break;
            case 26: tempRes = R.mipmap.ic_clock_img; //天气闹钟
                break;
            case 27: tempRes = R.mipmap.ic_weather_weibo;
                break;
            default:
                tempRes = R.drawable.ca_need_update;
                break;
        }
        return tempRes;
    }

    /**
     * Adapter for the product strip; items are inflated without a parent, and a tap hands the
     * bound switch to ProductUtil.openProductActivity.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<MyHolder> {
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(getActivity(), R.layout.weather_fragment_recycler_item, null);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            final CustomerSwitch customerSwitch = customerSwitchList.get(position);
            final Integer prodcutId = customerSwitch.getProdcutId();
            int icon = getIcon(prodcutId);
            holder.ivProductIcon.setImageResource(icon);
            // Names are cut to their first four characters; a shorter title is shown whole.
            // "更多精彩" is exactly four.
            holder.tvProductName.setText(customerSwitch.getTitle().substring(0, Math.min(4, customerSwitch.getTitle().length())));
            holder.llProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductUtil.openProductActivity(getActivity(), customerSwitch);
                }
            });
        }

        @Override
        public int getItemCount() {
            return customerSwitchList == null ? 0 : customerSwitchList.size();
        }
    }

    /**
     * Views of one product tile: icon, shortened name and the tappable container.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivProductIcon;
        TextView tvProductName;
        LinearLayout llProduct;

        public MyHolder(View itemView) {
            super(itemView);
            ivProductIcon = itemView.findViewById(R.id.iv_product_icon);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            llProduct = itemView.findViewById(R.id.ll_product);
        }
    }

}
