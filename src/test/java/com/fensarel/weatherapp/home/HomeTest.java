package com.fensarel.weatherapp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fensarel.app.JCEyeActivity;
import com.fensarel.server.Store;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.MapMetroWarnActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.familyCity.AddFamilyCityActivity;
import com.fensarel.weatherapp.bean.forecast.ForecastWeather;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.cache.WeatherCache;
import com.fensarel.weatherapp.myview.slideLayout.SlideDetailsLayout;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.fensarel.weatherapp.util.EncryptUtil;
import com.fensarel.weatherapp.weather.WeatherWeiboActivity;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;
import com.fensarel.weatherapp.weather.citymanager.AddCityActivity;
import com.fensarel.weatherapp.weather.citymanager.CityManagerActivity;
import com.fensarel.weatherapp.weather.detailweather.CityDetailWeather;
import com.fensarel.weatherapp.weather.news.NewsActivity;
import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/** The home page (WeatherFragment) of the main screen, reached from the app's start, and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final TimeZone zone = TimeZone.getDefault();
    private Host host;

    @Before
    public void system() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the phone's zone in the province
        AppTestSupport.systemPart();
        host = new Host();
    }

    @After
    public void stop() {
        leaveApp();
        CustomerCache.clear();
        System.clearProperty("weatherapp.server.time");
        System.clearProperty("weatherapp.lat");
        System.clearProperty("weatherapp.lon");
        TimeZone.setDefault(zone);
    }

    /**
     * The user leaves the app. Back to the main screen first: Host.finishAll restarts the screen below and destroys
     * it in one go, and MainActivity's onStart work (a post to its pager) would then run on a destroyed screen.
     */
    private void leaveApp() {
        while (host.top() != null && !(host.top() instanceof MainActivity)) {
            host.top().finish();
            host.settleAndFollow();
        }
        host.finishAll();
    }

    /** First open: consent, guide, main screen (its home page). */
    private void toHome() {
        host.launch(AppTestSupport.launcherIntent());
        host.advance(1500);
        host.tap("btn_agree");
        host.swipe();
        host.tap("btn_enter");
        host.advance(2000);
        assertTrue(host.top() instanceof MainActivity);
    }

    private static JsonElement server(String path) throws Exception {
        try (InputStream in = new URL(AppTestSupport.startServer().url() + "api/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private View view(String id) {
        View v = host.find(id);
        assertNotNull(id + " not on screen", v);
        return v;
    }

    private View anyView(String id) {
        return AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), id, false).get(0);
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static List<String> childTexts(View group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) out.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
        return out;
    }

    private void tap(View v) {
        AppTestSupport.tap(v);
        host.settleAndFollow();
    }

    /** The screen is drawn for a while (a drawer's slide moves as its frames are drawn). */
    private void drawFrames() {
        View decor = host.top().getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            decor.draw(canvas);
            host.advance(20);
        }
    }

    private void opens(String id, Class<? extends Activity> screen) {
        host.tap(id);
        assertEquals(id, screen, host.top().getClass());
        host.top().finish();
        host.settleAndFollow();
        assertTrue(host.top() instanceof MainActivity);
    }

    private void staffLogin() throws Exception {
        Store.User staff = AppTestSupport.startServer().getData().store.newUser();
        staff.username = "13800002222";
        staff.password = EncryptUtil.encrypt("pass2222");
        staff.roleInfo = 1;
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("click_login_ll");
        ((TextView) view("input_acount_et")).setText(staff.username);
        ((TextView) view("input_password_et")).setText("pass2222");
        host.tap("login_btn");
        host.back();
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The current weather, today and tomorrow, the hourly strip, the 3-hour chart, the 15 days, AQI and background of the located place. */
    @Test
    public void homeShowsTheWeatherOfThePlace() throws Exception {
        toHome();
        JsonObject current = server("current/weatherGrid?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonObject("result");
        assertEquals("武汉市", text("city_tv"));
        assertEquals("蔡甸区", text("tv_address"));
        assertEquals((int) current.getAsJsonObject("main").get("temperature").getAsFloat() + "°C", text("temperature_tv"));
        assertEquals(current.getAsJsonObject("weather").get("weatherMsg").getAsString(), text("weather_tv"));
        assertEquals("湿度" + Math.round(current.getAsJsonObject("main").get("humidity").getAsFloat()) + "%", text("humidityvalue_tv"));

        JsonArray days = server("forecast/dailyGrid?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonArray("list");
        JsonObject today = days.get(0).getAsJsonObject().getAsJsonObject("main"), tomorrow = days.get(1).getAsJsonObject().getAsJsonObject("main");
        assertEquals(Math.round(today.get("temp_min").getAsFloat()) + "/" + Math.round(today.get("temp_max").getAsFloat()) + "℃", text("todaytemp_tv"));
        assertEquals(Math.round(tomorrow.get("temp_min").getAsFloat()) + "/" + Math.round(tomorrow.get("temp_max").getAsFloat()) + "℃", text("tomorrowtemp_tv"));
        // the 15 days: one column a day
        View week = anyView("weather_view");
        assertEquals(days.size() * (week.getResources().getDisplayMetrics().widthPixels / 5), week.getMeasuredWidth());

        // hourly strip: the server's hours, with the sunrise and sunset rows put after their hours
        JsonArray hours = server("forecast/oneHourGrid?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonArray("list");
        RecyclerView strip = (RecyclerView) view("rv_one_hour_weather");
        String sunrise = server("current/getSunRiseSunSet?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonObject("result").get("sunrise").getAsString();
        int expected = hours.size();
        String sunset = server("current/getSunRiseSunSet?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonObject("result").get("sunset").getAsString();
        for (String sun : new String[]{sunrise, sunset}) {
            for (JsonElement h : hours) {
                if (h.getAsJsonObject().get("hour").getAsString().equals(sun.substring(0, 2))) {
                    expected++;
                    break;
                }
            }
        }
        assertEquals(expected, strip.getAdapter().getItemCount());
        assertEquals(Math.round(hours.get(0).getAsJsonObject().get("temperature").getAsFloat()) + "℃", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_temp)).getText().toString());
        assertTrue(text("tv_sunrise").equals("日出" + sunrise));

        // the 3-hour chart: a column for each forecast of forecast/hour, 3 hours apart
        host.tap("tv_3_hour");
        assertNull(host.find("rv_one_hour_weather"));
        JsonArray threeHours = server("forecast/hour?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonArray("list");
        View chart = view("today24HourView");
        assertEquals(threeHours.size() * (int) (60 * chart.getResources().getDisplayMetrics().density), chart.getMeasuredWidth());
        List<ForecastWeather> charted = WeatherCache.getForecastMessage().getList();
        assertEquals(3 * 3600_000L, charted.get(1).getDt() - charted.get(0).getDt());
        host.tap("tv_one_hour");
        view("rv_one_hour_weather");

        JsonObject aqi = server("aqi/aqi?lat=30.6&lon=114.05").getAsJsonObject().getAsJsonObject("result");
        assertEquals(com.fensarel.weatherapp.weather.airquality.AirUtil.getAqiLevelText(aqi.get("aqi").getAsFloat()), text("tv_air_quality"));

        // background: the scene of the weather code, and the arrows of the slide panel
        int code = Integer.parseInt(current.getAsJsonObject("weather").get("weatherCode").getAsString());
        if (code == 999999) code = days.get(0).getAsJsonObject().getAsJsonObject("weatherDay").get("weatherDayCode").getAsInt();
        String scene = code == 1 ? "cloudy" : code == 2 ? "overcast" : code >= 3 && code <= 12 || code >= 21 && code <= 25 ? "rain"
                : code >= 13 && code <= 17 || code >= 26 && code <= 28 ? "snow" : code == 18 ? "fog" : "sun";
        String path = shadowOf((VideoView) anyView("video")).getVideoPath();
        assertEquals(host.top().getResources().getIdentifier(scene, "raw", host.top().getPackageName()), Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
        LottieAnimationView lav = (LottieAnimationView) anyView("lav_arrow");
        assertTrue("the arrow has played", lav.getComposition() != null && (lav.isAnimating() || lav.getFrame() > 0));
    }

    /** Pull to refresh locates again and loads the weather of the new place. */
    @Test
    public void pullToRefreshLocatesAndReloads() throws Exception {
        toHome();
        System.setProperty("weatherapp.lat", "30.70");
        System.setProperty("weatherapp.lon", "111.29");   // 宜昌
        ((RefreshLayout) anyView("refresh")).autoRefresh();
        host.advance(2000);
        assertEquals("宜昌市", text("city_tv"));
        JsonObject current = server("current/weatherGrid?lat=30.7&lon=111.29").getAsJsonObject().getAsJsonObject("result");
        assertEquals((int) current.getAsJsonObject("main").get("temperature").getAsFloat() + "°C", text("temperature_tv"));
        assertFalse(((RefreshLayout) anyView("refresh")).isRefreshing());
    }

    /** The warnings ticker (the Wuhan warnings in force) and the news ticker, and what their taps open. */
    @Test
    public void warningAndNewsTickersOpenTheirPages() throws Exception {
        // a moment when a warning of Wuhan was in force: just after the last one of the server's history
        JsonObject last = server("warn/getAPPWarn?type=&time=&admincode=420100&page=0&size=1").getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        System.setProperty("weatherapp.server.time", String.valueOf(last.get("starttime").getAsLong() + 60_000));
        toHome();
        JsonArray inForce = server("warn/getLatestWarn?admincode=420100").getAsJsonArray();
        List<String> warns = childTexts(anyView("warn_view"));
        assertEquals(inForce.size(), warns.size());
        JsonObject first = inForce.get(0).getAsJsonObject();
        assertEquals(first.get("warntype").getAsString() + " --" + first.get("content").getAsString(), warns.get(0));
        tap(((ViewGroup) anyView("warn_view")).getChildAt(0));
        assertTrue(host.top() instanceof WarningDetailActivity);
        assertTrue(String.join("\n", host.screenTexts()).contains(first.get("content").getAsString()));
        host.back();

        JsonArray news = server("weixinmp/getChinaweather?days=3").getAsJsonObject().getAsJsonArray("resultData");
        List<String> titles = childTexts(anyView("noticeview"));
        assertEquals(news.get(0).getAsJsonObject().get("title").getAsString(), titles.get(0));
        assertEquals(news.size(), titles.size());
        tap(((ViewGroup) anyView("noticeview")).getChildAt(1));
        host.settleAndFollow();
        assertTrue(host.top() instanceof WebviewActivity);
        assertEquals(news.get(1).getAsJsonObject().get("link").getAsString(), shadowOf((WebView) anyView("web_view")).getLastLoadedUrl());
        host.back();
        opens("headnews_ll", NewsActivity.class);
    }

    /**
     * The slide panel holds the Weibo page the server names for the place: a drag up at the bottom of the page opens it
     * (no load-more footer takes the drag); a drag down on it closes it.
     */
    @Test
    public void slidePanelShowsTheWeiboPage() throws Exception {
        toHome();
        String url = server("weixinmp/getWeibo?lat=30.6&lon=114.05").getAsJsonObject().get("resultData").getAsString();
        assertEquals(url, shadowOf((WebView) anyView("web_view")).getLastLoadedUrl());
        SlideDetailsLayout slide = (SlideDetailsLayout) anyView("slidedetails");
        int half = host.top().getWindow().getDecorView().getHeight() / 2;
        for (int i = 0; i < 20 && anyView("sv_root").canScrollVertically(1); i++) host.drag("sv_root", -half);
        host.drag("sv_root", -half);
        host.advance(500);
        assertEquals(SlideDetailsLayout.Status.OPEN, slide.getStatus());
        assertFalse(String.join("\n", host.screenTexts()).contains("正在加载"));   // no load-more footer
        host.drag("web_view", half);
        host.advance(500);
        assertEquals(SlideDetailsLayout.Status.CLOSE, slide.getStatus());
    }

    /** The voice report speaks the day's text: its animation runs while the speaker talks; a second tap stops it. */
    @Test
    public void voiceReportSpeaksAndStops() {
        toHome();
        AnimationDrawable anim = (AnimationDrawable) ((ImageView) anyView("voicereport_iv")).getBackground();
        host.tap("voicereport_ll");
        assertTrue(anim.isRunning());
        host.advance(60_000);
        assertFalse("stops when the speech is over", anim.isRunning());
        host.tap("voicereport_ll");
        assertTrue(anim.isRunning());
        host.tap("voicereport_ll");
        assertFalse(anim.isRunning());
    }

    /** Share: without QQ or WeChat the code's own message; with QQ the share goes to JShare, which has no platform here. */
    @Test
    public void shareNamesTheMissingClient() {
        toHome();
        host.tap("tv_share");
        host.tap("ll_qq_share");
        assertTrue(host.events().contains("toast: 未安装腾讯QQ客户端"));
        host.tap("ll_wx_share");
        assertTrue(host.events().contains("toast: 未安装微信客户端"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(AppTestSupport.app().getPackageManager()).installPackage(qq);
        host.tap("ll_qq_share");
        assertTrue(host.events().contains("toast: 分享失败"));
        host.tap("btn_cancel");
        assertNull(host.find("ll_qq_share"));
    }

    /**
     * The device in Enshi city: the home shows its county and code, and its fog warning in the ticker. The city manager
     * (for result): add 宜昌 through the city search, choose it, and the home page shows its weather; the ticker is
     * emptied (no warning there) and the home goes on.
     */
    @Test
    public void cityManagerChangesTheHomeCity() throws Exception {
        System.setProperty("weatherapp.lat", "30.30");
        System.setProperty("weatherapp.lon", "109.48");
        System.setProperty("weatherapp.server.time", "1793844000000");  // 2026-11-05 10:00: fog in Enshi, no warning in Wuhan or Yichang
        toHome();
        assertEquals("恩施市", text("tv_address"));
        assertEquals("422801", LocationCache.getAppLocation().getAdCode());
        assertTrue(((ViewGroup) anyView("warn_view")).getChildCount() > 0);
        host.tap("rl_position");
        assertTrue(host.top() instanceof CityManagerActivity);
        android.widget.GridView cities = (android.widget.GridView) anyView("gv_city_manage");
        tap(cities.getChildAt(cities.getChildCount() - 1));     // the add card
        assertTrue(host.top() instanceof AddCityActivity);
        ((TextView) view("search_city_edit_tv")).setText("宜昌");
        host.settleAndFollow();
        ListView found = (ListView) view("lv_search_city");
        tap(found.getChildAt(0));
        assertTrue(host.top() instanceof CityManagerActivity);
        cities = (android.widget.GridView) anyView("gv_city_manage");
        tap(cities.getChildAt(cities.getChildCount() - 2));     // the city just added
        host.advance(2000);
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(text("city_tv"), text("city_tv").startsWith("宜昌"));
        ViewFlipper ticker = (ViewFlipper) anyView("warn_view");
        assertEquals(0, ticker.getChildCount());
        assertFalse("an empty ticker flipping throws on a shown window", ticker.isFlipping());
    }

    /** A family city added through its screen gets a card with its weather; the card opens its live weather. */
    @Test
    public void familyCityCardShowsItsWeather() throws Exception {
        toHome();
        RecyclerView cards = (RecyclerView) anyView("rv_relationship");
        tap(cards.getChildAt(0).findViewById(R.id.ll_relationship_item_add));
        host.settleAndFollow();
        assertTrue(host.top() instanceof AddFamilyCityActivity);
        host.tap("et_select_city");
        ((TextView) view("search_city_edit_tv")).setText("宜昌");
        host.settleAndFollow();
        tap(((ListView) view("lv_search_city")).getChildAt(0));
        host.tap("btn_confirm");
        host.advance(2000);
        assertTrue(host.top() instanceof MainActivity);
        cards = (RecyclerView) anyView("rv_relationship");
        assertEquals(2, cards.getAdapter().getItemCount());
        View card = cards.getChildAt(0);
        assertTrue(((TextView) card.findViewById(R.id.tv_city)).getText().toString().startsWith("宜昌"));
        assertTrue(((TextView) card.findViewById(R.id.tv_temp)).getText().toString().matches("-?\\d+℃"));
        tap(card.findViewById(R.id.ll_relationship_item));
        host.settleAndFollow();
        assertTrue(host.top() instanceof LiveWeatherActivity);
    }

    /** The product bar shows the switched-on products and "更多精彩", which opens the drawer; a switch there adds its product. */
    @Test
    public void productBarAndDrawer() {
        toHome();
        RecyclerView bar = (RecyclerView) anyView("rv_products");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) names.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("[实况要素, 亲情关联, 微博天气, 更多精彩]", names.toString());
        tap(bar.getChildAt(2).findViewById(R.id.ll_product));
        host.settleAndFollow();
        assertTrue(host.top() instanceof WeatherWeiboActivity);
        host.back();

        tap(bar.getChildAt(3).findViewById(R.id.ll_product));
        drawFrames();
        DrawerLayout drawer = (DrawerLayout) anyView("drawer_menu");
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.RIGHT));
        ListView list = (ListView) anyView("customized_lv");
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString().equals("卫星云图")) row = i;
        }
        ((Switch) list.getChildAt(row).findViewById(R.id.show_switch)).setChecked(true);
        host.settleAndFollow();
        names.clear();
        for (int i = 0; i < bar.getChildCount(); i++) names.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_product_name)).getText().toString());
        assertTrue(names.toString(), names.contains("卫星云图"));
    }

    /** A staff user (role allows it) gets the push dialog of what was issued for his cities; a row opens its detail. */
    @Test
    public void pushDialogForStaff() throws Exception {
        JsonObject last = server("warn/getAPPWarn?type=&time=&admincode=420100&page=0&size=1").getAsJsonObject()
                .getAsJsonArray("content").get(0).getAsJsonObject();
        System.setProperty("weatherapp.server.time", String.valueOf(last.get("starttime").getAsLong() + 60_000));
        toHome();
        staffLogin();
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("click_login_ll");     // the profile, which gives the device its id
        leaveApp();
        host.launch(AppTestSupport.launcherIntent());       // the next open of the app
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
        String texts = String.join("\n", host.screenTexts());
        assertTrue(texts, texts.contains(last.get("content").getAsString()));
        View row = ((RecyclerView) view("dialog_push_rv_warn")).getChildAt(0);
        String title = ((TextView) row.findViewById(R.id.tv_title)).getText().toString();   // "大雾黄色预警信号(武汉市气象台)"
        tap(row);
        assertEquals(com.fensarel.weatherapp.MetroWarnDetailActivity.class, host.top().getClass());
        String type = title.substring(0, title.indexOf('('));
        assertTrue(type, type.matches("\\p{IsHan}+(蓝色|黄色|橙色|红色)预警信号"));
        assertEquals(type, text("tv_warn_type"));
        assertEquals(title.substring(title.indexOf('(') + 1, title.length() - 1) + "发布", text("tv_pdPart"));
        assertEquals(WarningPicUtil.getWarningPic(type), shadowOf(((ImageView) view("iv_warn")).getDrawable()).getCreatedFromResId());
        // a logged-in user's cities (the home city and the family cities) go to the server with the device's id
        boolean sent = false;
        for (java.util.Map<String, Object> rel : AppTestSupport.startServer().getData().store.relations.values()) {
            sent |= "13800002222".equals(rel.get("username")) && String.valueOf(rel.get("adminCodes")).startsWith("420100");
        }
        assertTrue(AppTestSupport.startServer().getData().store.relations.toString(), sent);
    }

    /** The other links of the home page. */
    @Test
    public void homeLinksOpenTheirScreens() {
        toHome();
        opens("rl_clock", WeatherAlarmClockActivity.class);
        opens("iv_camera", JCEyeActivity.class);
        opens("iv_warn", MapMetroWarnActivity.class);
        opens("tv_air_quality", AirQualityActivity.class);
        opens("temperature_tv", CityDetailWeather.class);
        opens("tomorrowweather_rl", CityDetailWeather.class);
        View week = anyView("weather_view");
        long t = SystemClock.uptimeMillis();
        // a finger lifted past the chart's right end opens no day
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, week.getWidth() + 10, 10, 0));
        host.settleAndFollow();
        assertFalse(host.top() instanceof CityDetailWeather);
        week.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        host.settleAndFollow();
        assertEquals(CityDetailWeather.class, host.top().getClass());
    }
}
