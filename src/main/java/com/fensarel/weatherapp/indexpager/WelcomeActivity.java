/*
 * Launch screen that waits for a network connection, then either asks first-time users to accept a
 * privacy policy or sends returning users to the main screen. A connectivity broadcast receiver
 * registered in onCreate drives checkNetwork. That method shows a blocking no-network dialog when
 * offline; when online it syncs product display switches, starts the push, share and location SDKs
 * and picks the next screen. Agreeing to the policy leads through the location permission check to
 * WelcomeGuideActivity, while returning users reach MainActivity after two seconds. Location fixes
 * are stored in AppGlobal and LocationCache, and addPosition saves the current weather at that fix
 * as the auto-located city.
 */
package com.fensarel.weatherapp.indexpager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.MyApplication;
import com.fensarel.weatherapp.PolicyActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.CustomerProductModel;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.customer.CustomerSwitch;
import com.fensarel.weatherapp.cache.AppSettings;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.cache.ProductCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.CurrentService;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;
import com.fensarel.weatherapp.util.CustomerDBOperate;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.weather.citymanager.CityManage2;
import com.fensarel.weatherapp.weather.citymanager.WeatherDBOperate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎界面
 * 功能:设置程序首次默认显示界面,定位权限认证
 */
public class WelcomeActivity extends AppCompatActivity {

    private final static String TAG = "WelcomeActivity";
    /**
     * Holds the connectivity action that the receiver is registered for in onCreate.
     */
    private IntentFilter filter;

    /**
     * 系统设置界面Request Code
     */
    private static final int SETTING_REQUESTCODE = 1;
    /**
     * 系统网络设置界面Request Code
     */
    private static final int SETTING_NETWORK_REQUESTCODE = 2;
    /**
     * 系统GPS设置界面Request Code
     */
    private static final int SETTING_GPS_REQUESTCODE = 3;
    /**
     * Set on the first successful fix and only ever set to true in this class; once true, a failed
     * fix reuses the location saved in AppGlobal instead of showing the settings dialog.
     */
    private boolean isGetLocationSuccess = false;

    /**
     * 定位服务
     */
    private LocationService service;
    /**
     * 系统权限管理页面的参数
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Check permission
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * 无网络提示框
     */
    private AlertDialog dialog;
    /**
     * 延迟启动主界面的Handler
     */
    private final Handler handler = new Handler();
    /**
     * 启动主界面
     */
    private final Runnable runnable = new Runnable(){
        // Run by startMainActivity after two seconds; finishing removes the welcome screen from
        // the back stack.
        @Override
        public void run() {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            WelcomeActivity.this.finish();
        }
    };
    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast it receives reruns
     * checkNetwork.
     */
    private NetworkChange networkChange;

    /**
     * 产品列表
     */
    private List<CustomerProductModel> list;
    /**
     * 显示弹出窗体
     */
    PopupWindow popupWindow;

    /**
     * 延迟显示隐私协议弹窗
     */
    private Handler popupHandler = new Handler() {
        // Message 0 is sent one second after the popup is built; the null check skips it if no
        // popup exists.
        public void handleMessage(Message msg) {
            if (msg.what == 0)
            {
                if (popupWindow != null)
                {
                    popupWindow.showAtLocation(rlWelcome, Gravity.CENTER, 0, 0);
                }
            }
        }
    };

    /**
     * Root view of welcome_layout, used as the anchor view that showAtLocation needs to place the
     * policy popup.
     */
    private RelativeLayout rlWelcome;

    /**
     * 添加定位城市
     *
     * @param appLocationInfo
     */
    private void addPosition(final AppLocation appLocationInfo)
    {
        // With no position there is nothing to request, so no city is saved.
        if (appLocationInfo == null) return;

        //通过Retrofit请求位置当前天气
        RetrofitUtil.getService(CurrentService.class)
                .currentWeatherByLatLon(appLocationInfo.getLat(), appLocationInfo.getLon())
                .enqueue(new DefaultCallBack<MessageVis>() {
                    @Override
                    protected void onSuccess(MessageVis gpsConditionBeanMessageVis) {
                        //保存定位城市天气
                        CityManage2 vo = new CityManage2();
                        // Any reply whose msg is not "ok" leaves the cache and the database
                        // unchanged.
                        if ("ok".equals(gpsConditionBeanMessageVis.getMsg())) {
                            CurrentWeatherVis current = gpsConditionBeanMessageVis.getResult();
                            vo.setCityName("自动定位");
                            // Missing main data gives "--℃"; otherwise the temperature is turned
                            // into text and ℃ is appended.
                            vo.setTemp(current.getMain() != null ? String.valueOf(current.getMain().getTemperature()) + "℃" : "--℃");
                            if (current.getWeather() != null) {
                                // An empty or "-" description is stored as 无, while the weather
                                // code is stored as received.
                                if (TextUtils.isEmpty(current.getWeather().getWeatherMsg()) || "-".equals(current.getWeather().getWeatherMsg())) {
                                    vo.setWeatherType("无");
                                } else {
                                    vo.setWeatherType(current.getWeather().getWeatherMsg());
                                }
                                vo.setWeatherCode(current.getWeather().getWeatherCode());
                            } else {
                                vo.setWeatherType("无");
                                vo.setWeatherCode("无");
                            }
                            vo.setLat(appLocationInfo.getLat());
                            vo.setLon(appLocationInfo.getLon());
                            vo.setLocationCity("自动定位");
                            vo.setAdcode(appLocationInfo.getAdCode());
                            // The same entry goes to LocationCache and to the city database
                            // through WeatherDBOperate.
                            LocationCache.put(vo);
                            WeatherDBOperate.getInstance().saveCityManage(vo);
                        }
                    }
                });
    }

    /**
     * Runs on each connectivity broadcast and again when the network settings screen returns.
     * Because it can run many times, each branch first dismisses the earlier dialog or popup, or
     * cancels the pending launch, before creating new ones.
     */
    private void checkNetwork() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is treated as
        // offline.
        NetworkInfo info = manager.getActiveNetworkInfo();

        if (info != null && info.isConnected()){
            if (dialog != null){
                dialog.dismiss();
            }
            //网络已连接
            requestListData();
            // Defaults to true when the key has never been written, so a fresh install takes the
            // policy path.
            if (SharePreferenceUtil.getBoolean(this,SharePreferenceUtil.FIRST_OPEN,true)){
                // Inflated with no parent because it becomes the content of a PopupWindow rather
                // than part of the activity layout.
                View contentView = View.inflate(this,R.layout.pop_policy,null);

                TextView tvPolicy = contentView.findViewById(R.id.tv_policy);
                Button btnRefuse = contentView.findViewById(R.id.btn_refuse);
                Button btnAgree = contentView.findViewById(R.id.btn_agree);

                tvPolicy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(WelcomeActivity.this,PolicyActivity.class));
                    }
                });

                // Declining closes the welcome screen before any SDK or location work has started.
                btnRefuse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WelcomeActivity.this.finish();
                    }
                });

                // Agreeing does the same SDK start-up as the returning-user branch, but then goes
                // through the permission check instead of the timed jump to MainActivity.
                btnAgree.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取数据库管理实例
                        AssetsDatabaseManager.initManager(WelcomeActivity.this);
                        //打印log
                        LoggerProxy.printable(true);
                        //设置声明定位信息展示状态
                        AMapLocationClient.updatePrivacyShow(WelcomeActivity.this, true, true);
                        //设置隐私协议同意状态
                        AMapLocationClient.updatePrivacyAgree(WelcomeActivity.this, true);
                        // 分享SDK
                        JShareInterface.setDebugMode(true);//正式版的时候设置false，关闭调试
                        JShareInterface.init(WelcomeActivity.this);
                        //推送SDK
                        JPushInterface.setDebugMode(true);
                        JPushInterface.init(WelcomeActivity.this);
                        Log.e("REGISTRATION ID:", JPushInterface.getRegistrationID(WelcomeActivity.this));

                        // Push delivery follows the saved switch once init has run: it is resumed
                        // when the switch is on and stopped when it is off.
                        if (AppSettings.getInstance().isPushSwitchOn())
                        {
                            JPushInterface.resumePush(WelcomeActivity.this);
                        }
                        else
                        {
                            JPushInterface.stopPush(WelcomeActivity.this);
                        }
                        //获取定位服务实例
                        service = LocationService.getInstance(WelcomeActivity.this);
                        /**
                         * 开始权限校验,检查用户是否拥有设置权限
                         */
                        checkPermissions(needPermissions);
                    }
                });

                // Dropping any earlier popup and its pending show message stops repeated
                // broadcasts from stacking popups or showing an old one.
                if (popupWindow != null) popupWindow.dismiss();
                popupHandler.removeMessages(0);
                // Full-screen and focusable, with outside touches off, so touches go to the popup
                // and not to the screen below.
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ffffff")));
                popupWindow.setContentView(contentView);
                Message message = Message.obtain();

                message.what = 0;
                // The popup is shown one second later by popupHandler; onDestroy removes this
                // message if the activity ends first.
                popupHandler.sendMessageDelayed(message, 1000);
            }else {
                //获取数据库管理实例
                AssetsDatabaseManager.initManager(WelcomeActivity.this);
                //打印log
                LoggerProxy.printable(true);
                //设置声明定位信息展示状态
                AMapLocationClient.updatePrivacyShow(WelcomeActivity.this, true, true);
                //设置隐私协议同意状态
                AMapLocationClient.updatePrivacyAgree(WelcomeActivity.this, true);
                // 分享SDK
                JShareInterface.setDebugMode(true);//正式版的时候设置false，关闭调试
                JShareInterface.init(WelcomeActivity.this);
                //推送SDK
                JPushInterface.setDebugMode(true);
                JPushInterface.init(WelcomeActivity.this);
                Log.e("REGISTRATION ID:",JPushInterface.getRegistrationID(WelcomeActivity.this));

                if(AppSettings.getInstance().isPushSwitchOn()){
                    JPushInterface.resumePush(WelcomeActivity.this);
                }else{
                    JPushInterface.stopPush(WelcomeActivity.this);
                }
                // The instance is kept so onDestroy can stop and destroy it; this branch does not
                // start location updates.
                service = LocationService.getInstance(this);

                // Returning users skip the guide and reach MainActivity after the two-second
                // delay.
                startMainActivity();
            }
        }else {
            //网络未连接
            if (dialog != null) {
                dialog.dismiss();
            }
            // Offline, a dialog offers network settings, whose return reruns checkNetwork through
            // onActivityResult, or exit.
            AlertDialog.Builder builer = new AlertDialog.Builder(this);
            builer.setMessage("当前无网络,请检查网络是否链接正常!");
            builer.setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the data roaming settings screen; its result comes back with
                    // SETTING_NETWORK_REQUESTCODE.
                    Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                    startActivityForResult(intent, SETTING_NETWORK_REQUESTCODE);
                }
            });
            builer.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WelcomeActivity.this.finish();
                }
            });
            // Not cancelable, so back presses and outside taps cannot close it while offline.
            builer.setCancelable(false);

            // Kept in the field so the next checkNetwork call or onDestroy can dismiss it.
            dialog = builer.create();
            dialog.show();
        }
    }

    /**
     * 加载产品列表,并初始化产品显示开关
     */
    private void requestListData() {
        // Products are appended to ProductCache first; the switches below store only each
        // product's id, title and visibility.
        list = MyApplication.getProductList();
        ProductCache.append(list);
        List<CustomerSwitch> switchList = CustomerDBOperate.getInstance().loadCustomerSwitchs();
        // Stored switches mean an earlier run, so only products without a switch are added. No
        // stored switches means a first run, and every product gets one.
        if (switchList != null && switchList.size() >= 1) {
            // With at least as many switches as products nothing is added. For example, with 20
            // products and 18 switches each product is searched for, and any with no matching
            // switch is saved as shown.
            if (switchList.size() < list.size()) {
                for (int i = 0; i < list.size(); i++) {
                    CustomerProductModel model = list.get(i);
                    Integer id = model.getId();
                    String name = model.getName();
                    // Linear search: j stops at the first switch with this product id, or reaches
                    // switchList.size() when none matches.
                    int j = 0;
                    while (j < switchList.size() && id != switchList.get(j).getProdcutId()) j++;
                    {
                        // Only a product that no stored switch has yet gets a new one.
                        if (j == switchList.size()) {
                            CustomerSwitch customerSwitch = new CustomerSwitch();
                            customerSwitch.setProdcutId(id);
                            customerSwitch.setTitle(name);
                            // Products that gain a switch here start visible.
                            customerSwitch.setShow(true);
                            CustomerDBOperate.getInstance().saveCustomerSwitch(customerSwitch);
                        }
                    }
                }
            }
        } else {
            //首次初始化,只默认显示第0、8、18个产品
            for (int i = 0; i < list.size(); i++) {
                CustomerProductModel model = list.get(i);
                Integer id = model.getId();
                String name = model.getName();
                CustomerSwitch customerSwitch = new CustomerSwitch();
                customerSwitch.setProdcutId(id);
                customerSwitch.setTitle(name);
                // Only positions 0, 8 and 18 start visible. For example, 20 products give 3 shown
                // and 17 hidden, and a list with fewer than 19 products has no position 18.
                if (i != 0 && 18 != i && 8 != i) {
                    customerSwitch.setShow(false);
                } else {
                    customerSwitch.setShow(true);
                }
                // Saved through the switch's own save method, while the branch above saves through
                // CustomerDBOperate.
                customerSwitch.save();
            }
        }
    }

    /**
     * 自动初始化定位服务
     */
    private void initLocation() {
        // Stopping first lets a repeated call, such as the one after returning from GPS settings,
        // restart the service cleanly.
        service.stop();

        // Handles three cases: a fix with error code 0, a failure after an earlier fix in this
        // activity, and a failure with no fix yet.
        service.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null result is ignored and no state changes.
                if (amapLocation == null)return;
                if (amapLocation.getErrorCode() == 0) {
                    isGetLocationSuccess = true;
                    //定位成功回调信息，设置相关消息
                    final AppLocation appLocation = new AppLocation(amapLocation);
                    AppGlobal appGlobal = AppGlobal.getInstance();
                    // City forecast mode is switched off on both location paths before the
                    // location is stored.
                    appGlobal.setCityForecast(false);
                    appGlobal.setLocation(appLocation);
                    // Persists the fix so that a later failure can reload it with appGlobal.load.
                    appGlobal.save(WelcomeActivity.this);
                    LocationCache.put(appLocation);
                    // Also fetches the current weather for this fix and saves it as the
                    // auto-located city.
                    addPosition(appLocation);
                } else {
                    // 定位失败但之前定位成功过,使用保存的位置
                    if (isGetLocationSuccess) {
                        AppGlobal appGlobal = AppGlobal.getInstance();
                        appGlobal.setCityForecast(false);
                        // Reloads the position saved on the earlier success and handles it like a
                        // new fix.
                        AppLocation appLocation = appGlobal.load(WelcomeActivity.this);
                        addPosition(appLocation);
                        LocationCache.put(appLocation);
                    } else {
                        //定位失败弹框提醒
                        AlertDialog.Builder builer = new AlertDialog.Builder(WelcomeActivity.this);
                        builer.setTitle("温馨提示");
                        builer.setMessage("由于未获取到位置信息,请开启位置服务,并选择高精确度GPS定位");
                        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, SETTING_GPS_REQUESTCODE);
                            }
                        });
                        builer.setNeutralButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WelcomeActivity.this.finish();
                            }
                        });
                        builer.show();
                    }
                }
            }
        });
        // Started only after the listener is registered, so the first result reaches it.
        service.start();
    }

    /**
     * 2秒之后启动主Activity
     */
    private void startMainActivity()
    {
        // Removing any pending launch first means repeated calls restart the two-second wait
        // instead of starting MainActivity twice.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 2 * 1000);
    }

    private void isOpen() {
    }

    /**
     * 系统设置页面返回时的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read; each settings screen is matched by its request code and the
        // related check runs again.
        switch (requestCode) {
            case SETTING_REQUESTCODE:
                /**
                 * 从权限设置页面返回
                 * 重新检测权限
                 */
                checkPermissions(needPermissions);
                break;
            case SETTING_NETWORK_REQUESTCODE:
                checkNetwork();
                break;
            case SETTING_GPS_REQUESTCODE:
                // service is already set here, because the GPS dialog is only shown from a
                // listener that initLocation registered on it.
                initLocation();
                isOpen();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        /**
         * 权限申请返回后，若已授权则开始定位，然后进入引导页
         */

        if (verifyPermissions(grantResults)) {
            //定位
            initLocation();
        }

        // Same copy as the no-request path in checkPermissions, so the style file is copied
        // however permission was settled.
        Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);
        startActivity(new Intent(this, WelcomeGuideActivity.class));
        // Finishing removes the welcome screen from the back stack before the guide shows.
        finish();
    }

    // 提示缺失权限对话框
    private void showMissingPermissionDialog() {
        // Not cancelable, so the user must choose between exiting and opening this app's settings
        // page, whose return reruns checkPermissions.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        // 拒绝, 退出应用
        builder.setNegativeButton("拒绝并退出应用", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            	WelcomeActivity.this.finish();
            }
        });
        /**
         * 同意，打开权限设置页面
         */
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置 跳转到权限引用页面
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI selects this app's own details page; the result comes back with
        // SETTING_REQUESTCODE.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SETTING_REQUESTCODE);
    }

    /**
     * 检查权限
     */
    private void checkPermissions(String... permissions) {
        // With nothing to request, the map style is copied and location starts at once, then the
        // guide screen follows as after a request.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            // Only the permissions still missing are requested, and the reply arrives in
            // onRequestPermissionsResult.
            androidx.core.app.ActivityCompat.requestPermissions(this, needRequestPermissonList.toArray(
                    new String[needRequestPermissonList.size()]),
                    PERMISSON_REQUESTCODE);
        } else {
            Utils.copyFromAssetsToSdcard(true, "style.data", Utils.CUSTOM_MAP_STYLE_PATH);
            initLocation();
            isOpen();
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
        }
    }

    /**
     * 获取权限集合
     *
     * @param permissions
     * @return
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed if it is not granted, or if the system says a rationale
            // should be shown for it.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        // Never null; an empty list means there is nothing to request.
        return needRequestPermissonList;
    }

    /**
     * 验证是否许可权限
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty array, as delivered when a request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        // One non-granted entry fails the whole check; for example {GRANTED, DENIED} gives false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //开启全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome_layout);

        rlWelcome = (RelativeLayout) findViewById(R.id.rl_welcome);

        //注册广播接受者java代码的方式
        filter = new IntentFilter();
        //添加监听网络连接状态
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        //创建广播接受者对象
        networkChange = new WelcomeActivity.NetworkChange();
        //注册广播接受者
        this.registerReceiver(networkChange,filter);
    }

    @Override
    protected void onDestroy() {
        // service stays null until checkNetwork sets it, for example when the user leaves while
        // offline.
        if (null != service) {
            service.stop();
            service.destroy();
        } 

        if (dialog != null) {
            dialog.dismiss();
        }
        // The pending main-screen launch and popup message are cancelled so that neither runs on a
        // destroyed activity.
        handler.removeCallbacks(runnable);
        popupHandler.removeMessages(0);
        super.onDestroy();
        //取消注册网络监听广播
        unregisterReceiver(networkChange);
    }

    /**
     * 网络连接广播
     */
    class NetworkChange extends BroadcastReceiver{

        /**
         * Every connectivity change, whether a connect or a disconnect, reruns the whole check,
         * including the popup or the timed launch.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听到广播事件后执行的代码片段
            checkNetwork();
        }
    }

    /**
     * 检查是否root
     */
    public void checkRootPathSU(){
        // Each directory is joined with "su" and checked for that file.
        String[] rootPaths = new String[]{
            "/system/bin/",
            "/system/xbin/",
            "/system/sbin/",
            "/sbin/",
            "/vendor/bin/"
        };
        for (String rootPath: rootPaths) {
            try {
                File suFile = new File(rootPath + "su");
                // The first su file found shows a toast, finishes the activity and ends the scan.
                if (suFile.exists()){
                    ToastUtil.showToast("e天气app无法在已经root的客户端上使用");
                    finish();
                    break;
                }
            }catch (Exception e){
                e.printStackTrace();
                // An exception while checking ends the scan without finishing the activity.
                break;
            }
        }
    }

    /**
     * 检测调试器连接,已连接则结束进程
     */
    public void detectedDynamicDebug() {
        // Acts only if a debugger is attached at the moment of the call.
        if (Debug.isDebuggerConnected()) {//判断debug是否连接
            //关闭进程
            android.os.Process.killProcess(android.os.Process.myPid());
            // Exit status 1 follows killProcess for the current process id.
            System.exit(1);
        }
    }
}
