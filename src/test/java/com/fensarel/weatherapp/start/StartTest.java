/*
 * Drives the app under Robolectric the way a user would, from the launcher intent through the
 * consent popup and guide pages to the main screen and its bottom-bar panels. Every step goes
 * through a fresh AppTestSupport.Host, which launches screens, taps views by id name, advances the
 * clock and follows any screen a tap starts. start() builds the host and stop() unwinds it. Some
 * tests compare a screen's list with the JSON that the server started by AppTestSupport returns
 * for the same request, fetched through server(). The welcomePage preference first_open_in decides
 * which start path a launch takes.
 */
package com.fensarel.weatherapp.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensarel.app.JCEyeActivity;
import com.fensarel.app.LocalServiceActivity;
import com.fensarel.app.MeteoScienceActivity;
import com.fensarel.app.PersonageActivity;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.MapMetroWarnActivity;
import com.fensarel.weatherapp.MenuActivity;
import com.fensarel.weatherapp.MenusActivity;
import com.fensarel.weatherapp.PolicyActivity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.customized.FarmWeatherActivity;
import com.fensarel.weatherapp.customized.LiveElementActivity;
import com.fensarel.weatherapp.customized.RadarActivity;
import com.fensarel.weatherapp.customized.RadioListActivity;
import com.fensarel.weatherapp.customized.airquality.AirQualityProActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCityActivity;
import com.fensarel.weatherapp.customized.geology.GeologyDisasterActivity;
import com.fensarel.weatherapp.customized.radarRain.RadarRainActivity;
import com.fensarel.weatherapp.customized.sateFullScreen.SateFullscreenActivity;
import com.fensarel.weatherapp.customized.travel.TravelScenicWeather;
import com.fensarel.weatherapp.customized.weathervideo.WeatherVideoActivity;
import com.fensarel.weatherapp.doc.PdfTxtSpinnerActivity;
import com.fensarel.weatherapp.doc.news.SingleProductActivity;
import com.fensarel.weatherapp.doc.news.SingleProductImgActivity;
import com.fensarel.weatherapp.indexpager.WelcomeActivity;
import com.fensarel.weatherapp.indexpager.WelcomeGuideActivity;
import com.fensarel.weatherapp.weather.dress.IndexForecastActivity;
import com.fensarel.weatherapp.weather.weatheralarm.WeatherAlarmClockActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.app.PdfActivity;
import com.fensarel.weatherapp.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The start (welcome, consent, guide pages) and the main screen with its bottom bar and panels. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Built anew before each test, so no screen from an earlier test is on its stack.
     */
    private Host host;

    @Before
    public void start() throws Exception {
        // The platform side is set up before the Host exists, so the host and every screen
        // launched through it see that set-up.
        AppTestSupport.systemPart();
        host = new Host();
    }

    @After
    public void stop() {
        // back to the main screen first: Host.finishAll restarts the screen below and destroys it in one go, and
        // MainActivity's onStart work (a post to its pager) would then run on a destroyed screen
        while (host.top() != null && !(host.top() instanceof MainActivity)) {
            // Each finish is followed by settleAndFollow, so the screen below is back on top
            // before the loop reads host.top() again; the loop stops at MainActivity or on an
            // empty stack.
            host.top().finish();
            host.settleAndFollow();
        }
        host.finishAll();
        // CustomerCache is static and outlives the activities that finishAll closes, so it is
        // cleared here on its own.
        CustomerCache.clear();
    }

    /**
     * Reads one JSON object from the test server under its api/ path, so a test can check a screen
     * against the data the app was served. The base url must end with a slash, because "api/" is
     * appended directly. The body is decoded as UTF-8, and the stream is closed by
     * try-with-resources. A reply that is not a JSON object fails in getAsJsonObject.
     */
    private static JsonObject server(String path) throws Exception {
        try (InputStream in = new URL(AppTestSupport.startServer().url() + "api/" + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * For views held as objects rather than ids, such as RecyclerView rows. After the tap,
     * settleAndFollow runs posted work and follows any screen the tap started.
     */
    private void tap(View v) {
        AppTestSupport.tap(v);
        host.settleAndFollow();
    }

    /**
     * Screen texts come as "id: text" entries, as the check for "btn_agree: 同意" shows, joined with
     * newlines so contains() can match across them.
     */
    private String texts() {
        return String.join("\n", host.screenTexts());
    }

    /**
     * Defaults to true, so an install that never got past the guide counts as a first open;
     * refusing consent leaves it there.
     */
    private boolean firstOpen() {
        return AppTestSupport.app().getSharedPreferences("welcomePage", Context.MODE_PRIVATE).getBoolean("first_open_in", true);
    }

    /**
     * Fails with the id in the message when the view is absent, instead of a NullPointerException
     * at a later cast.
     */
    private View view(String id) {
        View v = host.find(id);
        assertNotNull(id + " not on screen", v);
        return v;
    }

    /** First open: the policy popup, its link, Agree, the guide pages, then the main screen with the home weather. */
    @Test
    public void firstOpenShowsConsentThenGuideThenMain() {
        host.launch(AppTestSupport.launcherIntent());
        // 1500 ms is enough for the welcome screen to put up the consent popup, yet short of the
        // two-second delay that a later open waits before moving on.
        host.advance(1500);
        assertTrue(host.top() instanceof WelcomeActivity);
        assertTrue(texts(), texts().contains("btn_agree: 同意"));

        host.tap("tv_policy");
        assertTrue(host.top() instanceof PolicyActivity);
        assertTrue(texts().contains("一、我们收集的信息"));
        host.back();
        assertTrue(host.top() instanceof WelcomeActivity);

        host.tap("btn_agree");
        assertTrue(host.top() instanceof WelcomeGuideActivity);
        assertNull("enter shows on the last page only", host.find("btn_enter"));
        // A single swipe reaches the page that carries btn_enter.
        host.swipe();
        host.tap("btn_enter");
        // 3000 ms covers the main screen's start work, including the location lookup that fills
        // city_tv and tv_address below.
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
        assertFalse(firstOpen());
        // the stand-in device is at 30.6, 114.05: the nearest county of the app's data is 蔡甸区 of 武汉市
        assertEquals("武汉市", ((TextView) view("city_tv")).getText().toString());
        assertEquals("蔡甸区", ((TextView) view("tv_address")).getText().toString());
        // Only the shape is checked, because the value comes from served data: an optional minus
        // sign, digits, then °C, e.g. "-3°C".
        assertTrue(((TextView) view("temperature_tv")).getText().toString().matches("-?\\d+°C"));
    }

    @Test
    public void refuseClosesTheAppAndAsksAgainNextTime() {
        host.launch(AppTestSupport.launcherIntent());
        host.advance(1500);
        // Refusing finishes the only screen, so the stack is empty, and the flag keeps its default
        // of true.
        host.tap("btn_refuse");
        assertNull(host.top());
        assertTrue(firstOpen());
    }

    /** A later open skips the popup and goes on to the main screen after two seconds. */
    @Test
    public void laterOpenGoesToMainAfterItsDelay() {
        // Marks consent as already given before the launch reads it, so WelcomeActivity takes the
        // later-open path.
        AppTestSupport.app().getSharedPreferences("welcomePage", Context.MODE_PRIVATE).edit().putBoolean("first_open_in", false).commit();
        host.launch(AppTestSupport.launcherIntent());
        host.advance(1500);
        assertTrue(host.top() instanceof WelcomeActivity);
        assertNull(host.find("btn_agree"));
        // At 1500 ms the welcome screen is still up with no popup; at 2500 ms the main screen is
        // on top. Together they bracket the two-second delay.
        host.advance(1000);
        assertTrue(host.top() instanceof MainActivity);
    }

    /** Without a network: settings or exit; when the network comes, the dialog goes and the start goes on. */
    @Test
    public void noNetworkOffersSettingsOrExit() {
        // With the network off before launch, the start shows its no-network dialog instead of the
        // consent popup.
        AppTestSupport.setNetwork(false);
        host.launch(AppTestSupport.launcherIntent());
        assertTrue(texts(), texts().contains("当前无网络,请检查网络是否链接正常!"));
        // button1, the dialog's settings choice, is recorded by the host as an event instead of
        // really leaving the app.
        host.tap("button1");
        assertTrue(String.join(",", host.events()).contains("leaves the app"));
        AppTestSupport.setNetwork(true);
        // After the network is restored, advancing the clock lets the start drop the dialog and
        // carry on to the consent popup.
        host.advance(1500);
        assertFalse(texts().contains("当前无网络"));
        assertTrue(texts().contains("btn_agree: 同意"));
        // The stack is cleared so that the second launch below begins from nothing.
        host.finishAll();

        AppTestSupport.setNetwork(false);
        host.launch(AppTestSupport.launcherIntent());
        // button2, the exit choice, closes the app and leaves no screen on top.
        host.tap("button2");
        assertNull(host.top());
    }

    /**
     * Walks the whole first-open path: agree, one swipe, enter, then 2000 ms for the main screen.
     * Tests that start on the main screen call this first.
     */
    private void toMain() {
        host.launch(AppTestSupport.launcherIntent());
        host.advance(1500);
        host.tap("btn_agree");
        host.swipe();
        host.tap("btn_enter");
        host.advance(2000);
        assertTrue(host.top() instanceof MainActivity);
    }

    /** The main screen locates the device into AppGlobal and LocationCache and starts the alarm service. */
    @Test
    public void mainScreenLocatesAndStartsItsService() {
        toMain();
        List<String> events = host.events();
        // The service start is checked through the host's event log.
        assertTrue(events.toString(), events.contains("service started: DaemonAlarmService"));
        assertEquals("武汉市", LocationCache.getAppLocation().getCity());
        // The county adcode is kept in AppGlobal, while the city name is kept in LocationCache.
        assertEquals("420114", AppGlobal.getInstance().getLocation().getAdCode());
        // back twice exits
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        // The first Back only shows the press-again toast. A second Back right after finishes
        // MainActivity.
        assertTrue(host.events().contains("toast: 再按一次退出程序"));
        host.back();
        assertNull(host.top());
    }

    /**
     * Tapping a tab opens its panel. The panel's id is derived from the tab's id by dropping the
     * "ll_" prefix, e.g. ll_live gives rl_live. The shortcut must then open exactly the given
     * class, with the entry id as the failure message. Afterwards MainActivity must be on top
     * again, so every call starts from the same state.
     */
    private void opens(String panel, String entry, Class<? extends Activity> screen) {
        host.tap(panel);
        view("rl_" + panel.substring(3));
        host.tap(entry);
        assertEquals(entry, screen, host.top().getClass());
        host.top().finish(); // (some screens hold Back while they load)
        host.settleAndFollow();
        assertTrue(entry, host.top() instanceof MainActivity);
    }

    /** Each tab of the bottom bar opens its panel, and each shortcut of a panel opens its screen. */
    @Test
    public void panelShortcutsOpenTheirScreens() {
        toMain();
        opens("ll_live", "ll_live_weather", LiveElementActivity.class);
        opens("ll_live", "ll_live_radar", RadarActivity.class);
        opens("ll_live", "ll_live_sate", SateFullscreenActivity.class);
        opens("ll_live", "ll_live_air", AirQualityProActivity.class);
        opens("ll_forecast", "ll_short_weather", PdfTxtSpinnerActivity.class);
        opens("ll_forecast", "ll_local_weather", MenuActivity.class);
        opens("ll_forecast", "ll_forecast_warn", MapMetroWarnActivity.class);
        opens("ll_forecast", "ll_forecast_radar", RadarRainActivity.class);
        opens("ll_forecast", "ll_forecast_geo", GeologyDisasterActivity.class);
        opens("ll_forecast", "ll_forecast_weather", TravelScenicWeather.class);
        opens("ll_forecast", "ll_forecast_farm", FarmWeatherActivity.class);
        opens("ll_forecast", "ll_forecast_clothes", IndexForecastActivity.class);
        opens("ll_forecast", "ll_forecast_ta", FamilyCityActivity.class);
        opens("ll_other", "ll_other_jc", JCEyeActivity.class);
        opens("ll_other", "ll_other_live", WeatherVideoActivity.class);
        opens("ll_other", "ll_other_radio", RadioListActivity.class);
        opens("ll_other", "ll_other_science", MeteoScienceActivity.class);
        opens("ll_other", "ll_other_local", LocalServiceActivity.class);
        opens("ll_other", "ll_other_user", PersonageActivity.class);
        opens("ll_other", "ll_other_clock", WeatherAlarmClockActivity.class);
        // a tap on the open panel's backdrop closes it
        host.tap("ll_other");
        // A tap on rl_other itself, the open panel's backdrop, closes it.
        host.tap("rl_other");
        // Passes only when ll_home is present and rl_other is gone.
        assertFalse(host.find("ll_home") == null || host.find("rl_other") != null);
    }

    /** The science and radio screens of the "other" panel list the document service's articles and broadcasts. */
    @Test
    public void scienceAndRadioListTheirProducts() throws Exception {
        toMain();
        host.tap("ll_other");
        host.tap("ll_other_science");
        JsonArray docs = server("serviceproduct/product?catalog=%E6%B0%94%E8%B1%A1%E7%A7%91%E6%99%AE&name=%E6%B0%94%E8%B1%A1%E7%A7%91%E6%99%AE")
                .getAsJsonObject("data").getAsJsonArray("list");
        // The list must match the served data.list in item count and in the first row's filetime,
        // shown in tv_time.
        RecyclerView list = (RecyclerView) view("rv_list");
        assertEquals(docs.size(), list.getAdapter().getItemCount());
        assertEquals(docs.get(0).getAsJsonObject().get("filetime").getAsString(), ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        // The first article opens in PdfActivity. Finishing it returns to the science list, and
        // Back then returns to the main screen, where the panel is tapped again.
        tap(list.getChildAt(0));
        assertTrue(host.top() instanceof PdfActivity);
        host.top().finish();
        host.settleAndFollow();
        host.back();

        JsonArray casts = server("serviceproduct/product?catalog=%E6%B0%94%E8%B1%A1%E5%B9%BF%E6%92%AD&name=%E6%B0%94%E8%B1%A1%E5%B9%BF%E6%92%AD")
                .getAsJsonObject("data").getAsJsonArray("list");
        for (JsonElement c : casts) {   // the device can play what the server sends
            // Each broadcast url is registered with ShadowMediaPlayer as 30 000 ms long with a 10
            // ms preparation delay. Without this, the shadow player does not know the data source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(c.getAsJsonObject().get("url").getAsString()), new ShadowMediaPlayer.MediaInfo(30_000, 10));
        }
        host.tap("ll_other");
        host.tap("ll_other_radio");
        list = (RecyclerView) view("rv_list");
        assertEquals(casts.size(), list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(casts.get(0).getAsJsonObject().get("name").getAsString(), first.getText().toString());
        // The first row is looked up again after each tap instead of reusing the old view. The
        // first tap marks its title with "▶ ", and the second tap removes the mark.
        tap(list.getChildAt(0));
        first = list.getChildAt(0).findViewById(R.id.tv_title);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("▶ "));
        tap(list.getChildAt(0));
        first = list.getChildAt(0).findViewById(R.id.tv_title);
        assertFalse(first.getText().toString().startsWith("▶ "));
    }

    /** The decision tab shows only for a logged-in user whose role allows it (the staff account); its panel opens the decision products. */
    @Test
    public void decisionTabNeedsAStaffLogin() throws Exception {
        toMain();
        // The decision tab is absent before any login.
        assertNull(host.find("ll_decision"));
        host.tap("ll_other");
        host.tap("ll_other_user");
        // The login form is opened from the user screen and filled with the staff account's number
        // and password.
        host.tap("click_login_ll");
        ((TextView) view("input_acount_et")).setText("13800000000");
        ((TextView) view("input_password_et")).setText("hbqx2026");
        host.tap("login_btn");
        // Back leaves the user screen. On the main screen the decision tab must now exist for
        // opens() to tap it.
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        opens("ll_decision", "ll_live_zhongda", SingleProductActivity.class);
        opens("ll_decision", "ll_live_qixiang", SingleProductActivity.class);
        opens("ll_decision", "ll_live_bendihua", MenusActivity.class);
        opens("ll_decision", "ll_live_kuaibao", PdfTxtSpinnerActivity.class);
        opens("ll_decision", "ll_live_dizhi", SingleProductImgActivity.class);
    }
}
