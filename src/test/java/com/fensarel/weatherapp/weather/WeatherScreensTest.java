/*
 * Walks through the weather screens under Robolectric, mostly starting from MainActivity, and
 * checks what they show against rules a user would see: AQI bands, O3 limits, temperature and
 * humidity formats, and warning icons. Views are found either by id name (text) or by their shown
 * text in the last window (tapText, byText), and each tap settles the main looper and follows any
 * screen it starts. A few tests launch a screen directly with extras built in the test, and the
 * last two call AirUtil and WarningPicUtil with no screen at all. The alarm test also depends on
 * the real clock, so it sleeps to align itself with a whole minute.
 */
package com.fensarel.weatherapp.weather;

import static com.fensarel.weatherapp.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;
import com.fensarel.weatherapp.weather.airquality.AirUtil;
import com.fensarel.weatherapp.weather.citymanager.AddCityActivity;
import com.fensarel.weatherapp.weather.detailweather.CityDetailWeather;
import com.fensarel.weatherapp.weather.dress.DressAdviceActivity;
import com.fensarel.weatherapp.weather.dress.IndexForecastActivity;
import com.fensarel.weatherapp.weather.news.NewsActivity;
import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;
import com.fensarel.weatherapp.weather.warning.WarningListActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;
import com.fensarel.weatherapp.weather.weatheralarm.AlarmClockOntimeActivity;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The weather screens, each reached from the home screen as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class WeatherScreensTest {
    /**
     * Built anew before each test.
     */
    private AppTestSupport.Host host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.systemPart();
        host = new AppTestSupport.Host();
    }

    /**
     * Opens the main screen directly, without the welcome and consent path.
     */
    private void home() {
        host.launch(new Intent(app(), MainActivity.class));
    }

    /**
     * Returns the text of the view with this id name, failing with all screen texts when it is
     * absent. A view that is not a TextView raises ClassCastException.
     */
    private String text(String id) {
        View v = host.find(id);
        assertNotNull("no " + id + " on screen: " + host.screenTexts(), v);
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first search for a shown TextView whose whole text equals the given one. Children are
     * visited in index order, so the first match in that order wins, and views that isShown
     * reports hidden are skipped.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = byText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /**
     * Only the last of host.windows() is searched, so when a dialog or popup is open its labels
     * are found instead of the activity's.
     */
    private void tapText(String text) {
        List<View> ws = host.windows();
        View v = byText(ws.get(ws.size() - 1), text);
        assertNotNull("no '" + text + "' on screen: " + host.screenTexts(), v);
        AppTestSupport.tap(v);
        host.settleAndFollow();
    }

    /**
     * Real sleep, for steps where the code under test reads the wall clock. An interrupt fails the
     * test.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks for the exact class, so a subclass fails; the message is the host's event log.
     */
    private void assertTop(Class<? extends Activity> cls) {
        assertEquals(host.events().toString(), cls, host.top().getClass());
    }

    @Test
    public void airQualityFromHomeCardShowsAqiPollutantsAndDayLabels() {
        home();
        host.tap("tv_air_quality");
        assertTop(AirQualityActivity.class);
        double aqi = Double.parseDouble(text("air_quality_api"));
        String[] bands = {"优", "良好", "轻度污染", "中度污染", "重度污染", "严重污染"};
        // Bands are recomputed from the shown AQI using inclusive upper bounds of 50, 100, 150,
        // 200 and 300. For example, 73 gives index 1 (良好) and 151 gives index 3 (中度污染).
        int band = aqi <= 50 ? 0 : aqi <= 100 ? 1 : aqi <= 150 ? 2 : aqi <= 200 ? 3 : aqi <= 300 ? 4 : 5;
        assertEquals(bands[band], text("air_quality_level"));
        for (String id : new String[]{"tv_pm2_5", "tv_pm10", "tv_so2", "tv_no2", "tv_co", "tv_o3"}) {
            // Each pollutant value must parse as a number that is zero or more.
            assertTrue(id, Double.parseDouble(text(id)) >= 0);
        }
        // 24 hourly labels always pass one midnight: it is named as a day, not "00时"
        LineChart chart = (LineChart) host.find("chart_pm2p5");
        List<String> labels = new ArrayList<>();
        // The axis formatter is asked directly for positions 0 to 23.
        for (int i = 0; i < 24; i++) labels.add(chart.getXAxis().getValueFormatter(1f).getFormattedValue(i, chart.getXAxis()));
        assertTrue(labels.toString(), labels.contains("今天") || labels.contains("昨天"));
        assertTrue(labels.toString(), !labels.contains("00时"));
        host.tap("rl_pm2_5");
        assertEquals("污染物种类PM2.5", text("air_element"));
        // The detail's level text must begin with the same value as the row that was tapped.
        assertTrue(text("element_level"), text("element_level").startsWith(text("tv_pm2_5")));
        host.back();
        host.tap("rl_o3");      // by the 1-hour O3 limits (ug/m3): 160, 200, 300, 400, 800
        double o3 = Double.parseDouble(text("tv_o3"));
        // The expected level word uses strict upper bounds. For example, 159 gives 优, 160 gives 良,
        // and 450 gives 重度.
        assertEquals(text("tv_o3") + " " + (o3 < 160 ? "优" : o3 < 200 ? "良" : o3 < 300 ? "轻度" : o3 < 400 ? "中度" : "重度"), text("element_level"));
    }

    @Test
    public void forecastDetailFromTodayShowsOneTabPerDay() {
        home();
        host.tap("todayweather_rl");
        assertTop(CityDetailWeather.class);
        // Every week_tv under the decor view is collected: at least seven day tabs, one of them
        // labelled 今天.
        List<View> days = AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), "week_tv", true);
        assertTrue(days.size() >= 7);
        assertTrue(host.screenTexts().toString(), host.screenTexts().contains("week_tv: 今天"));
        // The range reads "low~high℃", and either side may be negative or carry a decimal point.
        assertTrue(text("temperaturescope_tv"), text("temperaturescope_tv").matches("-?[0-9.]+~-?[0-9.]+℃"));
        assertTrue(text("humidityvalue_tv"), text("humidityvalue_tv").endsWith("%"));
    }

    @Test
    public void indexForecastOpensDressAdviceWithPicturesAndOtherCity() {
        home();
        host.tap("ll_forecast");
        host.tap("ll_forecast_clothes");
        assertTop(IndexForecastActivity.class);
        // The tile is found by its visible label rather than by an id.
        tapText("穿衣指数");
        assertTop(DressAdviceActivity.class);
        assertTrue(text("tv_advice_txt").length() > 4);
        // The pictures list and the hourly temperature chart must both hold data.
        RecyclerView pics = (RecyclerView) host.find("rv_dress_pics");
        assertTrue(pics.getAdapter().getItemCount() > 0);
        LineChart hours = (LineChart) host.find("chart_temp");
        assertTrue(hours.getData().getEntryCount() > 0);
        // the screen turns: the pages are made again from what they were given
        String advice = text("tv_advice_txt");
        host.rotate();
        assertEquals(advice, text("tv_advice_txt"));
        // the search picks another city (AddCityActivity for a result) and the advice is asked again for it
        host.tap("item_search");
        assertTop(AddCityActivity.class);
        // Picking a city in AddCityActivity returns it to the advice screen, whose title then
        // names that city.
        tapText("恩施土家族苗族自治州");
        assertTop(DressAdviceActivity.class);
        assertEquals("恩施土家族苗族自治州", text("title"));
    }

    @Test
    public void indexForecastTilesOpenTheirScreens() {
        home();
        host.tap("ll_forecast");
        host.tap("ll_forecast_clothes");
        tapText("夜游气象");
        assertEquals("NightMarketActivity", host.top().getClass().getSimpleName());
        // The tile passes its forecast name in the param extra.
        assertEquals("夜游气象指数预报", host.top().getIntent().getStringExtra("param"));
        host.back();
        tapText("森林火险");
        assertEquals("ForestFireActivity", host.top().getClass().getSimpleName());
    }

    @Test
    public void addCitySearchesByPinyinAndDrillsDown() {
        // Started directly with isFromFamilyCity set. The activity is kept so its result can be
        // read at the end.
        Intent intent = new Intent(app(), AddCityActivity.class).putExtra("isFromFamilyCity", true);
        Activity add = host.launch(intent);
        // offline, a hot city is not picked
        AppTestSupport.setNetwork(false);
        tapText("宜昌市");
        assertEquals("网络异常,请检查网络设置", ShadowToast.getTextOfLatestToast());
        // A hot city tapped offline shows the network toast and leaves the screen open.
        assertTrue(!add.isFinishing());
        AppTestSupport.setNetwork(true);
        ((TextView) host.find("search_city_edit_tv")).setText("yichang");
        host.settleAndFollow();
        View first = host.find("lv_search_city");
        assertNotNull(first);
        List<String> rows = AppTestSupport.screenTexts(first);
        assertTrue(rows.toString(), rows.toString().contains("宜昌"));
        // more cities: province -> city -> county; a county is returned to the caller
        ((TextView) host.find("search_city_edit_tv")).setText("");
        host.settleAndFollow();
        host.tap("more_city_and_return_btn");
        tapText("湖北省");
        tapText("宜昌市");
        tapText("秭归县");
        // The result is read from the activity's shadow: RESULT_OK, and a CityLatlngBean under
        // family_city holding the county's name and adcode.
        Intent result = shadowOf(add).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        com.fensarel.weatherapp.CityLatlngBean city = (com.fensarel.weatherapp.CityLatlngBean) result.getSerializableExtra("family_city");
        assertEquals("秭归县", city.getCityName());
        assertEquals("420527", city.getAdcode());
    }

    @Test
    public void newsFromHeadlineOpensArticle() {
        home();
        host.tap("headnews_ll");
        assertTop(NewsActivity.class);
        List<View> titles = AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), "tv_title", true);
        assertTrue(titles.size() > 0);
        String title = ((TextView) titles.get(0)).getText().toString();
        // The first title opens a web screen. That screen gets the same text under TITLE and an
        // address starting with "http" under EXTRA_URL, so both http and https pass.
        AppTestSupport.tap(titles.get(0));
        host.settleAndFollow();
        assertEquals("WebviewActivity", host.top().getClass().getSimpleName());
        assertEquals(title, host.top().getIntent().getStringExtra("TITLE"));
        assertTrue(host.top().getIntent().getStringExtra("EXTRA_URL").startsWith("http"));
    }

    @Test
    public void warningDetailShowsIconTypeAndTexts() {
        // The warning is built here and passed as a Serializable under warning_data, so the
        // expected icon for its warntype can be named exactly.
        WarningForecast warn = new WarningForecast();
        warn.setWarntype("寒潮橙色预警");
        warn.setWeatherstation("武汉市气象台");
        warn.setContent("武汉市气象台发布寒潮橙色预警信号");
        warn.setGuide("注意防寒保暖");
        warn.setStarttime(System.currentTimeMillis());
        Bundle bundle = new Bundle();
        bundle.putSerializable("warning_data", warn);
        host.launch(new Intent(app(), WarningDetailActivity.class).putExtras(bundle));
        assertTop(WarningDetailActivity.class);
        List<String> texts = host.screenTexts();
        assertTrue(texts.toString(), texts.toString().contains("寒潮橙色预警"));
        assertTrue(texts.toString(), texts.toString().contains("注意防寒保暖"));
        android.widget.ImageView icon = (android.widget.ImageView) host.find("warning_iv");
        // getCreatedFromResId reports which resource the shown drawable was loaded from.
        assertEquals(R.mipmap._0034_dw43, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void warningListAsksForTheLocatedCity() {
        home();
        // Launched on top of the main screen so it can ask for the city the main screen located.
        // The 2500 ms lets that request finish.
        host.launch(new Intent(app(), WarningListActivity.class));
        host.advance(2500);
        assertTop(WarningListActivity.class);
        View list = host.top().findViewById(R.id.warningshow_lv);
        View none = host.top().findViewById(R.id.none_data_tv);
        // Either the list or the no-data text is visible, depending on what is served. The
        // click-through is checked only when there are rows.
        assertTrue(list.getVisibility() == View.VISIBLE || none.getVisibility() == View.VISIBLE);
        android.widget.ListView rows = (android.widget.ListView) list;
        if (list.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 0) {
            WarningForecast first = (WarningForecast) rows.getAdapter().getItem(0);
            // Clicking row 0 must open the detail screen showing that warning's content.
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            host.settleAndFollow();
            assertTop(WarningDetailActivity.class);
            assertTrue(host.screenTexts().toString().contains(first.getContent()));
        }
    }

    @Test
    public void alarmClockSetFromOtherPanelRingsAndSpeaksTheForecast() {
        home();
        host.tap("ll_other");
        host.tap("ll_other_clock");
        assertTop(WeatherAlarmClockActivity.class);
        host.tap("btn_add_alarm");
        // the alarm rings in the minute it is set for: set it for this minute (it rings tomorrow) and let it ring now
        Calendar at = Calendar.getInstance();
        // When more than 40 s of the minute have passed, the test sleeps into the next minute so
        // the steps below finish inside the minute they target. For example, at :52 it sleeps 9 s
        // and resumes at :01.
        if (at.get(Calendar.SECOND) > 40) {
            sleep((61 - at.get(Calendar.SECOND)) * 1000L);
            at = Calendar.getInstance();
        }
        // Zeroing seconds and milliseconds makes at the exact start of the chosen minute, which
        // the trigger time below is compared with.
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        TimePicker picker = (TimePicker) host.find("timePicker");
        picker.setHour(at.get(Calendar.HOUR_OF_DAY));
        picker.setMinute(at.get(Calendar.MINUTE));
        // The positive button of the time dialog.
        host.tap("android:id/button1");
        tapText("只响一次");
        assertEquals(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)), text("tv_alarm_time"));
        // the system fires the alarm the service set; the music was low before it
        android.media.AudioManager audio = (android.media.AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // The music volume is set to 3 before the ring, so that restoring it can be checked at the
        // end.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 3, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        assertNotNull(next);
        // A time inside the current minute counts as passed, so the alarm is scheduled for the
        // same minute tomorrow: at plus 24 × 3 600 000 ms.
        assertEquals(at.getTimeInMillis() + 24 * 3600_000L, next.triggerAtTime);
        try {
            // Sending the scheduled PendingIntent by hand fires the alarm as AlarmManager would.
            next.operation.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        host.settleAndFollow();
        assertTop(AlarmClockOntimeActivity.class);
        // located, then today's forecast of the grid point is shown and, after five seconds, spoken
        assertTrue(text("temperature_tv"), text("temperature_tv").matches("-?\\d+--?\\d+℃"));
        assertTrue(text("humidity_type_tv"), text("humidity_type_tv").startsWith("湿度"));
        // The speech delay runs on real time, so the test sleeps just past five seconds before
        // settling and looking for speech log entries.
        sleep(5300);
        host.settleAndFollow();
        assertTrue(!ShadowLog.getLogsForTag("语音播放").isEmpty());
        // the speech ends and the ring comes back
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        // Two playRing log entries: one when the alarm first rings, and one when the ring resumes
        // after the speech.
        assertEquals(2, ShadowLog.getLogsForTag("playRing").size());
        // a slide across the bar closes the ring screen; a ring-once alarm is switched off
        View bar = host.find("my_sliding_view");
        long t = android.os.SystemClock.uptimeMillis();
        // Down at the left edge, a move to the right edge, then up, all within 100 ms and all
        // sharing the down time t, make up the slide.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() - 1, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() - 1, 1, 0));
        host.settleAndFollow();
        assertTop(WeatherAlarmClockActivity.class);
        assertTrue(!((CompoundButton) host.find("sw_on_off")).isChecked());
        // closed, the ring gives the music its own volume back
        assertEquals(3, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
    }

    @Test
    public void cityManagerAddsAHotCityAndTheLocatedPlaceAndMakesOneTheDefault() {
        home();
        // the double-tap guard keeps its last tap in a static: here the last tap was a second ago, not at an earlier test's clock
        org.robolectric.util.ReflectionHelpers.setStaticField(com.fensarel.weatherapp.util.Utils.class, "mLastClickTime",
                android.os.SystemClock.elapsedRealtime() - 1000);
        host.tap("rl_position");
        assertEquals("CityManagerActivity", host.top().getClass().getSimpleName());
        tapText("+ 添加城市");
        assertTop(AddCityActivity.class);
        tapText("宜昌市");
        assertEquals("CityManagerActivity", host.top().getClass().getSimpleName());
        // "定位" locates first and returns the located city only then
        tapText("+ 添加城市");
        tapText("定位");
        assertEquals("CityManagerActivity", host.top().getClass().getSimpleName());
        List<String> cities = new ArrayList<>();
        for (View v : AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), "tv_city_name", true)) {
            cities.add(((TextView) v).getText().toString());
        }
        // The located place is listed as 自动定位 rather than by its city name.
        assertTrue(cities.toString(), cities.contains("宜昌市") && cities.contains("自动定位"));
        // Tapping a city in the manager makes it the default and returns to the main screen, which
        // then shows it.
        tapText("宜昌市");
        assertTop(MainActivity.class);
        assertTrue(host.screenTexts().toString(), host.screenTexts().toString().contains("宜昌"));
    }

    @Test
    public void aqiLevelsChangeAboveEachBound() {
        // Each bound is paired with the value just above it, so both sides of every inclusive
        // bound are checked. For example, 50 is 优 and 51 is 良好.
        double[] aqi = {0, 50, 51, 100, 101, 150, 151, 200, 201, 300, 301, 500};
        String[] want = {"优", "优", "良好", "良好", "轻度污染", "轻度污染", "中度污染", "中度污染", "重度污染", "重度污染", "严重污染", "严重污染"};
        for (int i = 0; i < aqi.length; i++) assertEquals("AQI " + aqi[i], want[i], AirUtil.getAqiLevelText(aqi[i]));
    }

    @Test
    public void warningIconsForEveryLevelOfTheServedTypes() {
        // 14 types by 4 colours give 56 names. Each must map to a non-zero icon, map to the same
        // icon with the 信号 suffix, and differ from every other name's icon; HashSet.add returns
        // false on a repeat.
        String[] types = {"暴雨", "暴雪", "寒潮", "大风", "沙尘暴", "高温", "雷电", "冰雹", "霜冻", "大雾", "霾", "道路结冰", "台风", "干旱"};
        String[] levels = {"蓝色", "黄色", "橙色", "红色"};
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        for (String t : types) {
            for (String l : levels) {
                int icon = WarningPicUtil.getWarningPic(t + l + "预警");
                assertTrue(t + l, icon != 0);
                assertEquals(icon, WarningPicUtil.getWarningPic(t + l + "预警信号"));
                assertTrue(t + l + " shares an icon", seen.add(icon));
            }
        }
        // An unknown type maps to 0.
        assertEquals(0, WarningPicUtil.getWarningPic("未知预警"));
    }
}
