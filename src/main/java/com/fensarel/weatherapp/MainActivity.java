/*
 * Runs the app's main screen: a pager of pages from MainPagerAdapter, plus a bottom bar whose tabs
 * open overlay panels of shortcut entries that each launch another activity. On creation it
 * registers with EventBus, builds the views, starts DaemonAlarmService and ends the process if a
 * debugger is attached. It then checks location and phone-state permissions. Once they are all
 * held, initLocation starts LocationService: each successful fix is stored in AppGlobal and
 * LocationCache and refreshes the pager, and a failure either falls back to the saved location or
 * asks the user to open location settings. Login events show or hide the decision tab, and on
 * every start the pager's measured height goes to an optional listener.
 */
package com.fensarel.weatherapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.fensarel.app.JCEyeActivity;
import com.fensarel.app.LocalServiceActivity;
import com.fensarel.app.MeteoScienceActivity;
import com.fensarel.app.PersonageActivity;
import com.fensarel.weatherapp.adapter.MainPagerAdapter;
import com.fensarel.weatherapp.bean.Refresh;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.customized.FarmWeatherActivity;
import com.fensarel.weatherapp.customized.LiveElementActivity;
import com.fensarel.weatherapp.customized.RadarActivity;
import com.fensarel.weatherapp.customized.RadioListActivity;
import com.fensarel.weatherapp.customized.ScrollTopEvent;
import com.fensarel.weatherapp.customized.airquality.AirQualityProActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCityActivity;
import com.fensarel.weatherapp.customized.geology.GeologyDisasterActivity;
import com.fensarel.weatherapp.customized.radarRain.RadarRainActivity;
import com.fensarel.weatherapp.customized.sateFullScreen.SateFullscreenActivity;
import com.fensarel.weatherapp.customized.travel.TravelScenicWeather;
import com.fensarel.weatherapp.customized.weathervideo.WeatherVideoActivity;
import com.fensarel.weatherapp.doc.PdfTxtSpinnerActivity;
import com.fensarel.weatherapp.doc.ProductCategory;
import com.fensarel.weatherapp.doc.news.SingleProductActivity;
import com.fensarel.weatherapp.doc.news.SingleProductImgActivity;
import com.fensarel.weatherapp.myview.GradationScrollView;
import com.fensarel.weatherapp.personage.event.LoginActEvent;
import com.fensarel.weatherapp.personage.message.MessageEvent;
import com.fensarel.weatherapp.personage.update.UpdateEvent;
import com.fensarel.weatherapp.personage.update.UpdateIgnoreEvent;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.weather.dress.IndexForecastActivity;
import com.fensarel.weatherapp.weather.weatheralarm.DaemonAlarmService;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;
import com.tencent.bugly.Bugly;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity  implements GradationScrollView.ScrollViewListener, View.OnClickListener {
    private static final String TAG = "MainActivity";

    /**
     * 请求码
     **/
    private static final int SETTING_REQUESTCODE = 1;
    // 判断有才获取请求权限的 请求码 (not 0: JCPhotoFragment asks through this activity with 0)
    private static final int PERMISSON_REQUESTCODE = 10;
    //设置网络的 请求码
    private static final int SETTING_NETWORK_REQUESTCODE = 2;
    /**
     * Request code used only by the location-failure dialog in initLocation when it opens the
     * system location settings.
     */
    private static final int SETTING_GPS_REQUESTCODE = 3;
    /**
     * 所需的全部权限
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,

    };
    /**
     * Pager that holds the main pages; created in initView and passed true through setNoScroll.
     */
    MyViewPager mainVp;
    /**
     * Created in initView before checkPermissions runs, because every successful fix in
     * initLocation calls notifyDataSetChanged on it.
     */
    MainPagerAdapter mainPagerAdapter;

    private LinearLayout llHome;
    private LinearLayout llLive;
    private LinearLayout llForecast;
    private LinearLayout llOther;
    private LinearLayout llDecision;

    private ImageView ivHome;
    private ImageView ivLive;
    private ImageView ivForecast;
    private ImageView ivOther;
    private ImageView ivDecision;

    private TextView tvHome;
    private TextView tvLive;
    private TextView tvForecast;
    private TextView tvOther;
    private TextView tvDecison;

    private RelativeLayout rlRoot;

    /**
     * Overlay panels, one per non-home tab. A tab tap shows its own panel and makes the others
     * INVISIBLE; a tap on any panel hides all four with GONE.
     */
    private RelativeLayout rlDecision;
    private RelativeLayout rlLive;
    private RelativeLayout rlForecast;
    private RelativeLayout rlOther;

    /**
     * Entries inside the other panel; each one starts a single activity from onClick and changes
     * no tab state.
     */
    private LinearLayout llOtherJc;
    private LinearLayout llOtherLive;
    private LinearLayout llOtherRadio;
    private LinearLayout llOtherUser;
    private LinearLayout llOtherMeteo;
    private LinearLayout llOtherLocal;
    private LinearLayout llOtherClock;

    private int[] imageResNomal = {R.mipmap.ic_home_nomal, R.mipmap.ic_camera_normal, R.mipmap.ic_diamond_normal,
            R.mipmap.ic_user_normal};
    private int[] imageResSelect = {R.mipmap.ic_home_select, R.mipmap.ic_camera_select, R.mipmap.ic_diamond_select,
            R.mipmap.ic_user_select};

    private int color0;
    private int color1;

    private static final int DEFAULT_POSITION = 0;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long firstTime = 0;
    private LinearLayout llLiveWeather;
    private LinearLayout llLiveRadar;
    private LinearLayout llLiveSate;
    private LinearLayout llLiveAirQuality;

    /**
     * Location service singleton, assigned in onCreate before checkPermissions, since initLocation
     * calls stop, registerListener and start on it.
     */
    private LocationService service;
    /**
     * Set to true only in onRequestPermissionsResult after every permission is granted. The next
     * successful fix posts one Refresh event and clears it, so a fix that follows permissions
     * already held at startup posts none.
     */
    private boolean isFresh;
    private LinearLayout ll_short_weather;
    private LinearLayout ll_local_weather;
    private LinearLayout ll_live_zhongda;
    private LinearLayout ll_live_qixiang;
    private LinearLayout ll_live_bendihua;
    private LinearLayout ll_live_kuaibao;
    private LinearLayout ll_live_dizhi;
    private LinearLayout llForecastWarn;
    private LinearLayout llForecastRadar;
    private LinearLayout llForecastGeo;
    private LinearLayout llForecastScience;
    private LinearLayout llForecastFarm;
    private LinearLayout llForecastClothes;
    private LinearLayout llForecastFamilyWeather;

    /**
     * Becomes true on the first fix with error code 0 and is never set back to false. It decides
     * whether a failed fix falls back to the saved location or shows the settings dialog.
     */
    private boolean isGetLocationSuccess = false;
    /**
     * Single listener told the pager height in onStart; null until setOnFragmentHeightListener is
     * called.
     */
    private OnFragmentHeightListener listener;
    /**
     * Measured height of the pager in pixels, written by the runnable posted in onStart. It is 0
     * until that runnable has run, and it is public so it can be read directly after the callback
     * has fired.
     */
    public int fragmentHeight;

    /**
     * Required by GradationScrollView.ScrollViewListener; scroll changes cause no action here.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {
    }

    /**
     * Callback that receives the pager's measured height in pixels each time onStart measures it.
     */
    public interface OnFragmentHeightListener {
        void fragmentHeightListener(int height);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this activity's own request starts location, and only when every result is
        // granted; if any permission is denied, nothing further happens here.
        if (requestCode == PERMISSON_REQUESTCODE && verifyPermissions(grantResults)) {
            isFresh = true;
            initLocation();
        }
    }

    /**
     * 所所有必须的权限
     *
     * @param permissions 必须的权限
     */
    private void checkPermissions(String... permissions) {
        // Builds the list of permissions that still need a request. If the list is not empty it
        // opens the system dialog, and the answer arrives in onRequestPermissionsResult with
        // PERMISSON_REQUESTCODE.
        List<String> needRequestPermissionList = findDeniedPermissions(permissions);
        if (null != needRequestPermissionList
                && needRequestPermissionList.size() > 0) {
            // The list is turned into an array whose size matches it exactly, so
            // requestPermissions receives only the permissions that still need asking.
            ActivityCompat.requestPermissions(this,
                    needRequestPermissionList.toArray(
                            new String[needRequestPermissionList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
            //若已经获取到权限了，则拷贝地图样式
            Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);
            // The map style copy happens only on this path, where nothing had to be requested.
            // After a grant in the dialog, onRequestPermissionsResult goes straight to
            // initLocation.
            initLocation();
        }
    }

    /**
     * 获取权限集合
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // A permission is added when it is not granted, or when the system says a rationale should
        // be shown. For example, if both location permissions are held and phone state is not, the
        // result is the single entry READ_PHONE_STATE.
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String perm : permissions) {
            // Either condition is enough to ask again, so the dialog includes every permission the
            // user has turned down before.
            if (ContextCompat.checkSelfPermission(this, perm)
                    != PackageManager.PERMISSION_GRANTED || ActivityCompat.
                    shouldShowRequestPermissionRationale(this, perm)) {
                needRequestPermissionList.add(perm);
            }
        }
        return needRequestPermissionList;
    }

    /**
     * Restarts location updates with a new listener. It stops the service, registers a listener
     * that handles each fix, then starts the service again. It is called from checkPermissions
     * when all permissions are already held and from onRequestPermissionsResult after all are
     * granted.
     */
    private void initLocation() {
        //定位启动
        service.stop();
        // The listener runs for each location result the service delivers. A null result is
        // ignored entirely.
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // An error code of 0 marks a usable fix in the AMap location API. Every other
                    // code takes the failure branch below.
                    if (aMapLocation.getErrorCode() == 0) {
                        isGetLocationSuccess = true;
                        // The fix is wrapped in AppLocation, marked as a located position rather
                        // than a chosen city by setCityForecast(false), saved through
                        // AppGlobal.save and put into LocationCache, so the pager pages can read
                        // the new position.
                        AppLocation location = new AppLocation(aMapLocation);
                        AppGlobal appGlobal = AppGlobal.getInstance();
                        appGlobal.setCityForecast(false);
                        appGlobal.setLocation(location);
                        appGlobal.save(MainActivity.this);
                        LocationCache.put(location);
                        // Rebuilds the pager pages after the cache holds the new location.
                        mainPagerAdapter.notifyDataSetChanged();
                        Log.e("test", "发送消息");
                        // Only the first fix after a permission grant broadcasts Refresh, because
                        // isFresh is cleared right after the post.
                        if (isFresh) {
                            EventBus.getDefault().post(new Refresh());
                            isFresh = false;
                        }
                    } else {
                        // A failed fix after an earlier success keeps the app on the last position
                        // AppGlobal saved, by loading it back into LocationCache; no dialog is
                        // shown in that case.
                        if (isGetLocationSuccess) {
                            AppGlobal appGlobal = AppGlobal.getInstance();
                            appGlobal.setCityForecast(false);
                            LocationCache.put(appGlobal.load(MainActivity.this));
                        } else {
                            // Without any earlier success the user gets a choice: open the
                            // location settings or close this activity.
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                            builder.setTitle("温馨提示");
                            builder.setMessage("由于未获取到位置信息,请开启位置服务,并选择高精确度GPS定位");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //开启手机定位服务
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    // The settings screen is started with SETTING_GPS_REQUESTCODE
                                    // so that its result comes back to this activity.
                                    startActivityForResult(intent, SETTING_GPS_REQUESTCODE);
                                }
                            });
                            builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Choosing exit closes only this activity.
                                    finish();
                                }
                            });
                            builder.show();
                        }
                    }
                }
            }
        });
        // The service starts only after the listener is registered, so the first fix already
        // reaches it.
        service.start();
    }

    /**
     * 判断是否所有权限获取
     *
     * @param grantResults
     * @return
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array means the request was interrupted, so it counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        // The check stops at the first result that is not granted; for example, results of
        // granted, denied and granted return false on the second one.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the bottom tabs, their icons and labels, the four panels and all the shortcut
     * entries, and makes this activity the click listener for every one of them, so onClick must
     * have a case for each id registered here.
     */
    private void initTab() {
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        llHome = (LinearLayout) findViewById(R.id.ll_home);
        llDecision = (LinearLayout) findViewById(R.id.ll_decision);
        llLive = (LinearLayout) findViewById(R.id.ll_live);
        llForecast = (LinearLayout) findViewById(R.id.ll_forecast);
        llOther = (LinearLayout) findViewById(R.id.ll_other);

        ivHome = (ImageView) findViewById(R.id.iv_home);
        ivDecision = (ImageView) findViewById(R.id.iv_decision);
        ivLive = (ImageView) findViewById(R.id.iv_live);
        ivForecast = (ImageView) findViewById(R.id.iv_forecast);
        ivOther = (ImageView) findViewById(R.id.iv_other);

        tvHome = (TextView) findViewById(R.id.tv_home);
        tvDecison = (TextView) findViewById(R.id.tv_decision);
        tvLive = (TextView) findViewById(R.id.tv_live);
        tvForecast = (TextView) findViewById(R.id.tv_forecast);
        tvOther = (TextView) findViewById(R.id.tv_other);

        // Tab taps switch which panel is visible in onClick.
        llHome.setOnClickListener(this);
        llDecision.setOnClickListener(this);
        llLive.setOnClickListener(this);
        llForecast.setOnClickListener(this);
        llOther.setOnClickListener(this);

        rlLive = (RelativeLayout) findViewById(R.id.rl_live);
        rlForecast = (RelativeLayout) findViewById(R.id.rl_forecast);
        rlDecision = (RelativeLayout) findViewById(R.id.rl_decision);
        rlOther = (RelativeLayout) findViewById(R.id.rl_other);

        // Panels are clickable so that a tap on a panel closes all of them and highlights home
        // again.
        rlLive.setOnClickListener(this);
        rlForecast.setOnClickListener(this);
        rlOther.setOnClickListener(this);
        rlDecision.setOnClickListener(this);

        llLiveWeather = (LinearLayout) findViewById(R.id.ll_live_weather);
        llLiveRadar = (LinearLayout) findViewById(R.id.ll_live_radar);
        llLiveSate = (LinearLayout) findViewById(R.id.ll_live_sate);
        llLiveAirQuality = (LinearLayout) findViewById(R.id.ll_live_air);

        llLiveWeather.setOnClickListener(this);
        llLiveRadar.setOnClickListener(this);
        llLiveSate.setOnClickListener(this);
        llLiveAirQuality.setOnClickListener(this);

        ll_live_zhongda = (LinearLayout) findViewById(R.id.ll_live_zhongda);
        ll_live_qixiang = (LinearLayout) findViewById(R.id.ll_live_qixiang);
        llForecastWarn = (LinearLayout) findViewById(R.id.ll_forecast_warn);
        llForecastRadar = (LinearLayout) findViewById(R.id.ll_forecast_radar);
        llForecastGeo = (LinearLayout) findViewById(R.id.ll_forecast_geo);
        llForecastScience = (LinearLayout) findViewById(R.id.ll_forecast_weather);


        ll_short_weather = (LinearLayout) findViewById(R.id.ll_short_weather);
        ll_local_weather = (LinearLayout) findViewById(R.id.ll_local_weather);
        llForecastFarm = (LinearLayout) findViewById(R.id.ll_forecast_farm);

        llForecastClothes = (LinearLayout) findViewById(R.id.ll_forecast_clothes);
        ll_live_bendihua = (LinearLayout) findViewById(R.id.ll_live_bendihua);
        ll_live_kuaibao = (LinearLayout) findViewById(R.id.ll_live_kuaibao);
        ll_live_dizhi = (LinearLayout) findViewById(R.id.ll_live_dizhi);
        llForecastFamilyWeather = (LinearLayout) findViewById(R.id.ll_forecast_ta);


        ll_live_zhongda.setOnClickListener(this);
        ll_live_qixiang.setOnClickListener(this);
        llForecastWarn.setOnClickListener(this);
        llForecastRadar.setOnClickListener(this);
        llForecastGeo.setOnClickListener(this);
        llForecastScience.setOnClickListener(this);
        ll_short_weather.setOnClickListener(this);
        ll_local_weather.setOnClickListener(this);
        llForecastFarm.setOnClickListener(this);
        ll_live_bendihua.setOnClickListener(this);
        ll_live_kuaibao.setOnClickListener(this);
        ll_live_dizhi.setOnClickListener(this);
        llForecastClothes.setOnClickListener(this);
        llForecastFamilyWeather.setOnClickListener(this);


        llOtherJc = (LinearLayout) findViewById(R.id.ll_other_jc);
        llOtherLive = (LinearLayout) findViewById(R.id.ll_other_live);
        llOtherRadio = (LinearLayout) findViewById(R.id.ll_other_radio);
        llOtherMeteo = (LinearLayout) findViewById(R.id.ll_other_science);
        llOtherLocal = (LinearLayout) findViewById(R.id.ll_other_local);
        llOtherUser = (LinearLayout) findViewById(R.id.ll_other_user);
        llOtherClock = (LinearLayout) findViewById(R.id.ll_other_clock);

        llOtherJc.setOnClickListener(this);
        llOtherLive.setOnClickListener(this);
        llOtherRadio.setOnClickListener(this);
        llOtherMeteo.setOnClickListener(this);
        llOtherLocal.setOnClickListener(this);
        llOtherUser.setOnClickListener(this);
        llOtherClock.setOnClickListener(this);

        // The decision tab is made visible only for a logged-in customer whose role info is not 0.
        // Otherwise its visibility stays as the layout defines it until a LoginActEvent arrives.
        if (CustomerCache.isLogin() && CustomerCache.read().getRoleInfo() != 0) {
            llDecision.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the two tab colors, creates the pager adapter with this activity and the support
     * fragment manager, and sets a translucent status bar.
     */
    private void initView() {
        Resources resource = getResources();
        color0 = resource.getColor(R.color.main_tab_normal);
        color1 = resource.getColor(R.color.main_tab_selected);

        mainVp = (MyViewPager) findViewById(R.id.main_vp);
        // The adapter has to exist before checkPermissions can reach initLocation, whose fix
        // handler uses it.
        mainPagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mainVp.setAdapter(mainPagerAdapter);
        mainVp.setNoScroll(true);

        // 设置状态栏颜色
        Utils.setStatusBarTranslucent(this);
    }


    /**
     * 用于检测手机是否已经root
     */
    public void checkRootPathSU() {
        // Checks for an su binary in each of five common system binary folders.
        String binPath = "/system/bin/";
        String xBinPath = "/system/xbin/";
        String sBinPath = "/system/sbin/";
        String sbinPath = "/sbin/";
        String vendorBinPath = "/vendor/bin/";
        String[] paths = {binPath, xBinPath, sBinPath, sbinPath, vendorBinPath};
        try {
            for (String path : paths) {
                // Each path tested is the folder with su appended, for example /system/xbin/su. A
                // hit shows a toast and calls finish.
                if (new File(path + "su").exists()) {
                    ToastUtil.showToast("e天气app无法在已经root的客户端上使用");
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If a debugger is attached at the moment of the call, the process is killed and the VM is
     * exited with status 1; otherwise nothing happens.
     */
    public void detectedDynamicDebug() {
        if (Debug.isDebuggerConnected()) {
            Process.killProcess(Process.myPid());
            System.exit(1);
        }

    }

    /**
     * Needs two back presses within 2000 ms to close the screen. For example, a press at t=10000
     * shows the hint and stores 10000; a press at 11500 gives a gap of 1500, which is below 2000,
     * so the activity finishes; a press at 12500 instead gives 2500, which shows the hint again
     * and stores the new time.
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A gap of exactly 2000 ms still counts as too slow and only shows the hint again.
        if (secondTime - firstTime >= 2000) {
            ToastUtil.showToast("再按一次退出程序");
            firstTime = secondTime;
        } else {
            finish();
        }
    }

    /**
     * Dispatches on the id of the clicked view. The five tab ids restyle the bottom bar and choose
     * which panel is shown, the four panel ids reset the screen to home, and each remaining id
     * starts one activity. None of these cases changes the pager's current page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home highlights its own icon and label, resets the other four and makes all panels
            // INVISIBLE.
            case R.id.ll_home:
                ivHome.setImageResource(R.mipmap.ic_home_select);
                ivLive.setImageResource(R.mipmap.ic_live_normal);
                ivForecast.setImageResource(R.mipmap.ic_diamond_normal);
                ivOther.setImageResource(R.mipmap.ic_other_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_normal);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_selected));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_normal));
                rlOther.setVisibility(View.INVISIBLE);

                rlLive.setVisibility(View.INVISIBLE);

                rlDecision.setVisibility(View.INVISIBLE);

                rlForecast.setVisibility(View.INVISIBLE);
                // Tells subscribers of ScrollTopEvent to scroll back to the top; only the home tab
                // posts it.
                EventBus.getDefault().post(new ScrollTopEvent());
                break;
            // Each of the other tabs selects its own icon and color, resets the rest, and shows
            // only its own panel. Tapping the same tab again shows that panel again rather than
            // closing it.
            case R.id.ll_live:
                ivHome.setImageResource(R.mipmap.ic_home_nomal);
                ivLive.setImageResource(R.mipmap.ic_live_select);
                ivForecast.setImageResource(R.mipmap.ic_diamond_normal);
                ivOther.setImageResource(R.mipmap.ic_other_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_normal);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_selected));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_normal));
                rlOther.setVisibility(View.INVISIBLE);

                rlDecision.setVisibility(View.INVISIBLE);

                rlLive.setVisibility(View.VISIBLE);

                rlForecast.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_forecast:
                ivHome.setImageResource(R.mipmap.ic_home_nomal);
                ivLive.setImageResource(R.mipmap.ic_live_normal);
                ivForecast.setImageResource(R.mipmap.ic_diamond_select);
                ivOther.setImageResource(R.mipmap.ic_other_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_normal);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_selected));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_normal));
                rlOther.setVisibility(View.INVISIBLE);
                rlDecision.setVisibility(View.INVISIBLE);
                rlLive.setVisibility(View.INVISIBLE);
                rlForecast.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_other:
                ivHome.setImageResource(R.mipmap.ic_home_nomal);
                ivLive.setImageResource(R.mipmap.ic_live_normal);
                ivForecast.setImageResource(R.mipmap.ic_diamond_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_normal);
                ivOther.setImageResource(R.mipmap.ic_other_select);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_selected));
                rlOther.setVisibility(View.VISIBLE);
                rlLive.setVisibility(View.INVISIBLE);
                rlDecision.setVisibility(View.INVISIBLE);
                rlForecast.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_decision:
                ivHome.setImageResource(R.mipmap.ic_home_nomal);
                ivLive.setImageResource(R.mipmap.ic_live_normal);
                ivForecast.setImageResource(R.mipmap.ic_diamond_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_select);
                ivOther.setImageResource(R.mipmap.ic_other_normal);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_selected));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_normal));
                rlOther.setVisibility(View.INVISIBLE);
                rlLive.setVisibility(View.INVISIBLE);
                rlForecast.setVisibility(View.INVISIBLE);
                rlDecision.setVisibility(View.VISIBLE);

                break;
            // A tap on any open panel switches the highlight back to home and hides all panels
            // with GONE instead of INVISIBLE. The decision icon and text are reset as well.
            case R.id.rl_live:
            case R.id.rl_forecast:
            case R.id.rl_other:
            case R.id.rl_decision:
                ivHome.setImageResource(R.mipmap.ic_home_select);
                ivLive.setImageResource(R.mipmap.ic_live_normal);
                ivForecast.setImageResource(R.mipmap.ic_diamond_normal);
                ivOther.setImageResource(R.mipmap.ic_other_normal);
                ivDecision.setImageResource(R.mipmap.ic_decision_normal);
                tvHome.setTextColor(getResources().getColor(R.color.main_tab_selected));
                tvLive.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvForecast.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvOther.setTextColor(getResources().getColor(R.color.main_tab_normal));
                tvDecison.setTextColor(getResources().getColor(R.color.main_tab_normal));
                rlOther.setVisibility(View.GONE);

                rlLive.setVisibility(View.GONE);

                rlDecision.setVisibility(View.GONE);

                rlForecast.setVisibility(View.GONE);
                break;
            // Entries from here down each start one activity; a few also attach extras that say
            // which product to show.
            case R.id.ll_other_jc:
                Intent jcIntent = new Intent(this, JCEyeActivity.class);
                startActivity(jcIntent);
                break;
            case R.id.ll_other_live:
                Intent liveIntent = new Intent(this, WeatherVideoActivity.class);
                startActivity(liveIntent);
                break;
            case R.id.ll_other_radio:
                Intent radioIntent = new Intent(this, RadioListActivity.class);
                startActivity(radioIntent);
                break;
            case R.id.ll_other_science:
                Intent scienceIntent = new Intent(this, MeteoScienceActivity.class);
                startActivity(scienceIntent);
                break;
            case R.id.ll_other_local:
                Intent localIntent = new Intent(this, LocalServiceActivity.class);
                startActivity(localIntent);
                break;
            case R.id.ll_other_user:
                Intent personageIntent = new Intent(this, PersonageActivity.class);
                startActivity(personageIntent);
                break;
            case R.id.ll_other_clock:
                Intent clockIntent = new Intent(this, WeatherAlarmClockActivity.class);
                startActivity(clockIntent);
                break;
            // The extras are name, title and catagory, spelled that way, so they must match the
            // keys the target activity reads.
            case R.id.ll_short_weather: {
                Intent intent = new Intent(this, PdfTxtSpinnerActivity.class);
                intent.putExtra("name", "公众预报");
                intent.putExtra("title", "短期天气预报");
                intent.putExtra("catagory", "天气预报");
                startActivity(intent);
                break;
            }
            case R.id.ll_live_zhongda: {
                Intent intent = new Intent(this, SingleProductActivity.class);
                ProductCategory category = new ProductCategory("重大气象信息专报",
                        "重大气象信息专报");
                // The ProductCategory is put in as an extra, which the putExtra overloads allow
                // only because it is Serializable or Parcelable; the two constructor arguments are
                // the same string here.
                intent.putExtra("data", category);
                intent.putExtra("name", "决策服务");
                intent.putExtra("title", "重大气象信息专报");
                startActivity(intent);
                break;
            }
            case R.id.ll_live_qixiang: {
                Intent intent = new Intent(this, SingleProductActivity.class);
                ProductCategory category = new ProductCategory("气象服务快报",
                        "气象服务快报");
                intent.putExtra("data", category);
                intent.putExtra("name", "决策服务");
                intent.putExtra("title", "气象服务快报");
                startActivity(intent);
                break;
            }
            case R.id.ll_forecast_warn: {
                Intent intent = new Intent(this, MapMetroWarnActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_forecast_radar: {
                Intent intent = new Intent(this, RadarRainActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_forecast_geo: {
                Intent intent = new Intent(this, GeologyDisasterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_forecast_weather: {
                Intent intent = new Intent(this, TravelScenicWeather.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_live_weather:
                Intent indexFoast = new Intent(this, LiveElementActivity.class);
                startActivity(indexFoast);
                break;
            case R.id.ll_local_weather:
                Intent localWeather = new Intent(this, MenuActivity.class);
                startActivity(localWeather);
                break;
            case R.id.ll_forecast_farm:
                Intent farmWeather = new Intent(this, FarmWeatherActivity.class);
                startActivity(farmWeather);
                break;
            case R.id.ll_live_radar:
                Intent radar = new Intent(this, RadarActivity.class);
                startActivity(radar);
                break;
            case R.id.ll_live_sate:
                Intent intentSate = new Intent(this, SateFullscreenActivity.class);
                startActivity(intentSate);
                break;
            case R.id.ll_forecast_clothes:
                Intent clothesWeather = new Intent(this,IndexForecastActivity.class);
                startActivity(clothesWeather);
                break;
            case R.id.ll_live_air:
                Intent airWeather = new Intent(this, AirQualityProActivity.class);
                startActivity(airWeather);
                break;
            case R.id.ll_live_bendihua: {
                Intent intent = new Intent(this,MenusActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.ll_live_kuaibao: {
                Intent intent = new Intent(this, PdfTxtSpinnerActivity.class);
                intent.putExtra("name", "天气快报");
                intent.putExtra("title", "天气快报");
                intent.putExtra("catagory", "决策服务");
                startActivity(intent);
                break;
            }
            // The picture variant of the single-product screen is used here, with a category whose
            // second string differs from its first.
            case R.id.ll_live_dizhi: {
                Intent intent = new Intent(this, SingleProductImgActivity.class);
                ProductCategory category = new ProductCategory("地质灾害",
                        "地质灾害图片");
                intent.putExtra("data", category);
                intent.putExtra("name", "地质灾害");
                intent.putExtra("title", "地质灾害气象风险");
                startActivity(intent);
                break;
            }
            case R.id.ll_forecast_ta: {
                Intent intent = new Intent(this, FamilyCityActivity.class);
                startActivity(intent);
                break;
            }


        }
    }

    /**
     * Only logs the new orientation value after the framework update done by the super call.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onConfigurationChanged: " + newConfig.orientation);
    }

    /**
     * Order matters here. EventBus registration comes first, so events from later steps and from
     * other screens reach this activity. initView creates the adapter and initTab binds the views
     * before location can start. The debugger check runs before the service is fetched and before
     * the permission check, which may start location at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);
        //初始化View
        initView();
        initTab();

        // DaemonAlarmService is started on every creation of this activity.
        startService(new Intent(this, DaemonAlarmService.class));

        Log.d(TAG, "onCreate: ");

        // Bugly gets the application context rather than the activity, so it does not keep a
        // reference to this screen.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        //判断手机动态是否处于dubug模式
        detectedDynamicDebug();
        // The service must be assigned before checkPermissions, because when all permissions are
        // already held it calls initLocation straight away.
        service = LocationService.getInstance(this);
        //检查权限
        checkPermissions(needPermissions);
    }

    /**
     * Unregisters first, since EventBus keeps a strong reference to each registered subscriber and
     * would otherwise keep delivering to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    /**
     * Delivered on the main thread, so views can be changed here. The decision tab is shown only
     * while someone is logged in and the customer in the event has role info other than 0;
     * otherwise it is removed with GONE.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginActEvent event) {
        // Unlike initTab, which reads the cached customer, this check uses the customer carried by
        // the event.
        if (CustomerCache.isLogin() && event.getCustomer().getRoleInfo() != 0) {
            llDecision.setVisibility(View.VISIBLE);
        } else {
            llDecision.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgChanged(MessageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateIgnoreEvent(UpdateIgnoreEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

    /**
     * Measures the pager on every start and reports the height, because the height is only known
     * after layout has run.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //获取fragment高度
         final View viewpager = findViewById(R.id.main_vp);
         // The runnable is queued on the pager's main-thread message queue, so it runs after the
         // pending layout pass, when getMeasuredHeight returns the real size instead of 0.
         viewpager.post(new Runnable() {
            @Override
            public void run() {
                 fragmentHeight = viewpager.getMeasuredHeight();
                // Without a listener the height is still stored in fragmentHeight for later reads.
                if (listener != null)  {
                    listener.fragmentHeightListener(fragmentHeight);
                }
            }
        });
        Log.d(TAG, "onStart: ");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
    }


    /**
     * Holds one listener only: a new call replaces the previous one, and null turns the callback
     * off. A listener set after onStart has already run gets its first call at the next onStart.
     */
    public void setOnFragmentHeightListener(OnFragmentHeightListener listener){
        this.listener = listener;
    }
}
