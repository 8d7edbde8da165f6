/*
 * Drives the app's live-observation screens, plus radar, farm weather and family-city weather, end
 * to end under Robolectric through a shared Host that launches, taps views by id name, advances
 * the clock and reports the top activity. Each test starts from the home screen reached in
 * start(), opens a panel entry with open(), then checks texts, chart entry counts and map markers
 * found by id name. Some checks compare the screen with data read straight from the test server,
 * or read MapFragment's private overlay by reflection. Hour checks also accept the previous hour,
 * so a run that crosses the hour still passes.
 */
package com.fensarel.weatherapp.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.LiveTempMaxAnyTimeActivity;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.customized.FarmWeatherActivity;
import com.fensarel.weatherapp.customized.LiveElementActivity;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.RadarActivity;
import com.fensarel.weatherapp.customized.autostation.LivePre24Activity;
import com.fensarel.weatherapp.customized.autostation.LiveTempActivity;
import com.fensarel.weatherapp.customized.autostation.LiveWind24Activity;
import com.fensarel.weatherapp.customized.autostation.MapFragment;
import com.fensarel.weatherapp.customized.autostation.StaInfoEntity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;
import com.fensarel.weatherapp.customized.realelement.RealElementChart;
import com.github.mikephil.charting.charts.Chart;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The live-observation jobs, each reached from the app's start (welcome, guide, home screen) through the
 * home screen's panels, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveScreensTest {
    /**
     * A new Host is built for each test in start(), and every helper below goes through it, so
     * none of them may be used before start() has run.
     */
    private Host host;

    /**
     * The steps run in a fixed order: launch, 3 s for the first screen, agree, two swipes through
     * the guide, enter, then 3 s more. The final check fails every test early if the home screen
     * was not reached.
     */
    @Before
    public void start() throws Exception {
        AppTestSupport.systemPart();
        host = new Host();
        host.launch(AppTestSupport.launcherIntent());
        host.advance(3000);
        host.tap("btn_agree");
        host.swipe();
        host.swipe();
        host.tap("btn_enter");
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
    }

    /**
     * Taps a home-screen panel, then one of its entries, and gives the new screen 3 s to load. It
     * returns whatever activity is on top, so callers check its class themselves.
     */
    private Activity open(String panel, String entry) {
        host.tap(panel);
        host.tap(entry);
        host.advance(3000);
        return host.top();
    }

    /**
     * find returns null for an id that is not on screen (the station test asserts this), so
     * calling this for a missing view throws NullPointerException, and a view that is not a
     * TextView throws ClassCastException.
     */
    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /**
     * Other view types with the same id are skipped. The rank test pairs the "city" and "temp"
     * lists by index, so both must come back in the same row order.
     */
    private List<String> texts(View root, String id) {
        List<String> out = new ArrayList<>();
        for (View v : AppTestSupport.findViewsByIdName(root, id, true)) {
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /**
     * Counts the entries over all data sets, or 0 while the chart has no data yet, so a chart that
     * has not rendered fails the count instead of throwing.
     */
    private int entries(String chartId) {
        Chart<?> chart = (Chart<?>) host.find(chartId);
        return chart.getData() == null ? 0 : chart.getData().getEntryCount();
    }

    /**
     * Handles both map view types the screens use; any other view fails with ClassCastException.
     */
    private static AMap map(View v) {
        return v instanceof TextureMapView ? ((TextureMapView) v).getMap() : ((MapView) v).getMap();
    }

    /** A finger tap on the map view where its first marker is drawn. */
    private void tapMarker(String mapId) {
        // Uses the first marker that getMapScreenMarkers returns; a map with no markers throws
        // IndexOutOfBoundsException.
        View v = host.find(mapId);
        tapAt(v, map(v).getMapScreenMarkers().get(0).getPosition());
    }

    /** A finger tap on the map view at the screen point of a place. */
    private void tapAt(View v, LatLng at) {
        // The pixel point comes from the map's current projection, so it is only right for the
        // camera as it stands now.
        Point p = map(v).getProjection().toScreenLocation(at);
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, and the up event follows 50 ms later at the same
        // point, so the view gets one short gesture that does not move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        host.settleAndFollow();
    }

    /** Opens a spinner's drop-down and picks the item at pos. */
    private void pick(String spinnerId, int pos) {
        // Opening the spinner adds its drop-down as a new window. The last entry of host.windows()
        // is taken to be that popup, and it is searched depth-first for a ListView.
        host.tap(spinnerId);
        List<View> ws = host.windows();
        ListView list = firstList(ws.get(ws.size() - 1));
        // getChildAt counts laid-out rows from the first visible one, so the row matches pos only
        // while the list sits at its top.
        list.performItemClick(list.getChildAt(pos), pos, list.getItemIdAtPosition(pos));
        host.advance(2000);
    }

    /**
     * Returns the first ListView in depth-first order, or null, in which case pick throws
     * NullPointerException.
     */
    private static ListView firstList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private void type(String id, String text) {
        ((EditText) host.find(id)).setText(text);
        host.settleAndFollow();
    }

    /** The text ends with this hour of Beijing time (or, just after the hour has turned, the one before) as the pattern writes it. */
    private static void assertThisHour(String pattern, String shown) {
        // The formatter uses the JVM's default time zone. For example, at 10:00:05 with "MM-dd
        // HH:00", text ending in "…10:00" passes, and so does text ending in "…09:00", which is
        // the format of now minus 3,600,000 ms.
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        long now = System.currentTimeMillis();
        assertTrue(shown, shown.endsWith(f.format(now)) || shown.endsWith(f.format(now - 3600_000)));
    }

    /** The temperature the server gives for each station of the province this hour, as "name temp". */
    private static List<String> serverTemps() throws Exception {
        List<String> out = new ArrayList<>();
        // Reads the live24h endpoint over HTTP itself, without going through the app, and adds one
        // line for each element of the JSON "result" array.
        try (InputStream in = new URL(AppTestSupport.startServer().url() + "api/current/live24h").openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("result")) {
                // The temperature is turned into text through float, so a value of 12 becomes
                // "12.0". The rank rows must show that same form to be found in this list.
                out.add(e.getAsJsonObject().get("name").getAsString() + " " + e.getAsJsonObject().get("temp").getAsFloat());
            }
        }
        return out;
    }

    /** The red dots the auto-station map has for stations without a report (MapFragment's layer). */
    private List<MultiPointItem> lackDots() throws Exception {
        // getDeclaredField throws NoSuchFieldException if MapFragment's field is renamed.
        Field layer = MapFragment.class.getDeclaredField("lackMarkerOverlay");
        layer.setAccessible(true);
        // Returns the items of the first MapFragment whose layer is set, or an empty list when no
        // fragment has one yet. The station test loops on that empty result.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment && layer.get(f) != null) return ((MultiPointOverlay) layer.get(f)).getItems();
        }
        return new ArrayList<>();
    }

    private void openMapTab() {
        assertTrue(open("ll_live", "ll_live_weather") instanceof LiveElementActivity);
        host.tap("rb_live_map");
        host.advance(3000);
        // Needs more than 10 markers, so that later tapMarker calls have something to hit.
        assertTrue(map(host.find("mv_autostation")).getMapScreenMarkers().size() > 10);
    }

    @Test
    public void stationSearchShowsTheChosenCityAndIts24Hours() {
        assertTrue(open("ll_live", "ll_live_weather") instanceof LiveElementActivity);
        assertTrue(text("tv_city").startsWith("当前地点："));
        assertThisHour("MM月dd日HH时", text("tv_update_time"));
        assertEquals("近24小时温度（℃）折线图", text("chart_title"));
        assertEquals(24, entries("chart"));
        assertThisHour("MM-dd HH:00", text("date_tv"));
        // Every non-digit is stripped before parsing, so "1500m" gives 1500. A text with no digits
        // throws NumberFormatException.
        assertTrue(text("tv_vis"), Integer.parseInt(text("tv_vis").replaceAll("\\D", "")) >= 100); // metres

        // Typing the pinyin fills lv_search_city. The first row must name the city, and tapping
        // that row makes it the current place.
        type("et_city", "yichang");
        ListView rows = (ListView) host.find("lv_search_city");
        assertEquals("宜昌市-宜昌市 - 湖北省", ((TextView) rows.getChildAt(0)).getText().toString());
        AppTestSupport.tap(rows.getChildAt(0));
        host.advance(2000);
        assertEquals("当前地点：宜昌", text("tv_city"));

        host.tap("rb_search_rain");
        assertEquals("近24小时雨量（mm）折线图", text("chart_title"));
        host.tap("tv_big");
        assertEquals("缩小", text("tv_big"));
        // The table view has one row for each of the 24 hours, the same count the chart showed.
        host.tap("rb_search_table");
        assertEquals("雨量 mm", text("tv_element_name"));
        assertEquals(24, ((RecyclerView) host.find("rv_view")).getAdapter().getItemCount());
    }

    @Test
    public void rankSortsFiltersAndTakesAnEarlierHour() throws Exception {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_rank");
        View rv = host.find("rv");
        List<String> all = texts(rv, "city");
        assertTrue(all.contains("武汉"));
        // the hour shown is the hour asked for
        assertThisHour("MM月dd日 HH时", text("sp_time"));
        // Row i's city and temperature together must appear among the server's lines, for example
        // "武汉 12.0".
        List<String> temps = texts(rv, "temp"), now = serverTemps();
        for (int i = 0; i < all.size(); i++) assertTrue(all.get(i), now.contains(all.get(i) + " " + temps.get(i)));

        // The first tap on the header must sort the rows ascending, and the second tap must sort
        // them descending. Sorting only makes sense with more than three rows.
        host.tap("temp");   // the temperature column's header
        temps = texts(rv, "temp");
        assertTrue(temps.size() > 3);
        for (int i = 1; i < temps.size(); i++) {
            assertTrue(temps.toString(), Float.parseFloat(temps.get(i - 1)) <= Float.parseFloat(temps.get(i)));
        }
        host.tap("temp");   // again: the other way round
        temps = texts(rv, "temp");
        for (int i = 1; i < temps.size(); i++) {
            assertTrue(temps.toString(), Float.parseFloat(temps.get(i - 1)) >= Float.parseFloat(temps.get(i)));
        }

        // The name filter keeps 恩施 and must drop 武汉.
        type("et_city_name", "恩施");
        List<String> cities = texts(rv, "city");
        assertTrue(cities.toString(), cities.contains("恩施") && !cities.contains("武汉"));

        String hourBefore = text("sp_time");
        // The filter is cleared before the temperatures are read, so that "before" covers all
        // rows. Index 3 picks the fourth hour in the drop-down, and both the label and the
        // temperatures must change.
        type("et_city_name", "");
        List<String> before = texts(rv, "temp");
        pick("sp_time", 3);
        assertNotEquals(hourBefore, text("sp_time"));
        assertNotEquals(before, texts(rv, "temp"));
    }

    @Test
    public void autoStationMapOpensAStationAndItsRain24Hours() throws Exception {
        openMapTab();
        assertEquals("过去1小时降水", text("sp_subelement"));
        tapMarker("mv_autostation");
        String station = text("stationName");
        // A station with a report shows a rain row ending in "mm". Its element link opens the
        // 24-hour rain chart for the same station name.
        assertTrue(text("pre_1h").endsWith("mm"));
        host.tap("tv_element_pre");
        host.advance(2000);
        assertTrue(host.top() instanceof LivePre24Activity);
        assertEquals("站名：" + station, text("subtitle"));
        assertTrue(entries("chart_element") > 20);

        // a station without a report (an hour earlier until one lacks): its red dot tells of it
        host.back();
        // Steps back at most 12 times, 3 s each, until some station has no report. If none is
        // found, get(0) throws IndexOutOfBoundsException.
        for (int i = 0; i < 12 && lackDots().isEmpty(); i++) {
            host.tap("prev");
            host.advance(3000);
        }
        MultiPointItem dot = lackDots().get(0);
        tapAt(host.find("mv_autostation"), dot.getLatLng());
        // Each red dot carries its StaInfoEntity as the item object. The tapped station's name
        // must match it, and no rain row may be shown.
        assertEquals(((StaInfoEntity) dot.getObject()).getName(), text("stationName"));
        assertNull(host.find("pre_1h"));
    }

    @Test
    public void elementSeriesOfTemperatureAndWind() {
        openMapTab();
        // Switches the map to temperature, then later to wind. host.back() returns to the map
        // before the second switch, and each element link opens its own series screen.
        host.tap("temp");
        host.advance(3000);
        tapMarker("mv_autostation");
        assertTrue(text("maxtemp24").endsWith("℃"));
        host.tap("tv_element_temp");
        host.advance(2000);
        assertTrue(host.top() instanceof LiveTempActivity);
        assertTrue(entries("chart_first") > 20);
        assertTrue(entries("chart_second") > 20);
        host.back();

        host.tap("wind");
        host.advance(3000);
        tapMarker("mv_autostation");
        assertTrue(text("wind2").endsWith("m/s"));
        host.tap("tv_element_wind");
        host.advance(2000);
        assertTrue(host.top() instanceof LiveWind24Activity);
        assertTrue(entries("chart_element") > 20);
    }

    @Test
    public void anyTimeMapOpensTheHighestTemperatureSeries() {
        openMapTab();
        // Picks the second entry of the hour tab. The series screen must start at the chosen start
        // time plus ":00:00".
        pick("sp_hour_tab", 1);
        String start = text("et_time_value_start");
        host.tap("any_temp_max");
        host.advance(3000);
        tapMarker("mv_autostation");
        String max = text("maxtemp");
        host.tap("tv_element_temp");
        host.advance(2000);
        assertTrue(host.top() instanceof LiveTempMaxAnyTimeActivity);
        assertEquals(start + ":00:00", text("tv_start_time"));
        assertTrue(entries("chart_element") > 20);
        // the highest of the hours' highest, as the series plots them
        Chart<?> chart = (Chart<?>) host.find("chart_element");
        // The station's highest value, with "℃" removed, must equal the Y maximum of the series'
        // first data set within 0.01.
        assertEquals(max, Float.parseFloat(max.replace("℃", "")), chart.getData().getDataSetByIndex(0).getYMax(), 0.01f);
    }

    @Test
    public void liveTabOpensAStationChart() throws Exception {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_live");
        host.advance(3000);
        // a city's stations only: 荆州 (421000) is not 黄冈 (4211..) or 随州 (4213..)
        type("auto_complete_tv", "荆州市");
        host.advance(2000);
        long jingzhou = AppTestSupport.startServer().getData().stations.stream().filter(s -> s.admincode.startsWith("4210")).count();
        assertEquals(jingzhou, map(host.find("real_map")).getMapScreenMarkers().size());
        tapMarker("real_map");
        String station = text("tv_sta_name");
        // The station popup shows this hour, and its detail link opens a 24-hour chart titled
        // after the same station.
        assertThisHour("yyyy-MM-dd HH:00:00", text("tv_sta_time"));
        host.tap("citydetail_tv");
        host.advance(2000);
        assertTrue(host.top() instanceof RealElementChart);
        assertEquals(station + "站实况图表", text("tv_title"));
        assertEquals(24, entries("chart"));
        assertThisHour("MM-dd HH:00", text("date_tv"));
        host.tap("airpress_tv");
        assertEquals("近24小时气压（hPa）折线图", text("chart_title"));
    }

    @Test
    public void radarPlaysItsFramesAndPauses() throws Exception {
        assertTrue(open("ll_live", "ll_live_radar") instanceof RadarActivity);
        SeekBar seek = (SeekBar) host.find("seekBar_radar");
        int p0 = seek.getProgress();
        String t0 = text("tv_title");
        // After 1.5 s of playing, both the bar position and the frame title must have moved on.
        // The play button then pauses, and 3 s more must leave the bar where it was.
        host.advance(1500);
        assertNotEquals(p0, seek.getProgress());
        assertNotEquals(t0, text("tv_title"));

        host.tap("btn_play_radar");
        int paused = seek.getProgress();
        host.advance(3000);
        assertEquals(paused, seek.getProgress());
        // the bar's end is the newest frame, of the last minutes (Beijing time)
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 100, true);
        host.settleAndFollow();
        assertEquals(100, seek.getProgress());
        // The title is parsed in the default time zone. The frame must not lie in the future and
        // must be no older than 1,800,000 ms, which is 30 minutes.
        long newest = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").parse(text("tv_title")).getTime();
        assertTrue(text("tv_title"), newest <= System.currentTimeMillis() && newest > System.currentTimeMillis() - 1800_000);
    }

    @Test
    public void farmWeatherShowsTheProductPdf() {
        assertTrue(open("ll_forecast", "ll_forecast_farm") instanceof FarmWeatherActivity);
        String first = text("sp_name");
        // The PDF view must draw "page 1 / N" with N a count that does not start with zero, both
        // before and after another product is picked.
        assertTrue(AppTestSupport.drawnText(host.find("pdf_view")).matches("page 1 / [1-9]\\d*\n"));
        pick("sp_name", 1);
        assertNotEquals(first, text("sp_name"));
        assertTrue(AppTestSupport.drawnText(host.find("pdf_view")).matches("page 1 / [1-9]\\d*\n"));
    }

    @Test
    public void familyCityWeather() {
        FamilyCity city = new FamilyCity();   // what FamilyCityActivity and WeatherFragment put under "data"
        city.setCityName("宜昌");
        city.setLat(30.69f);
        city.setLon(111.29f);
        // Starts the screen directly from the current activity instead of through the home screen,
        // with the city under the "data" extra.
        host.top().startActivity(new Intent(host.top(), LiveWeatherActivity.class).putExtra("data", city));
        host.advance(2000);
        assertTrue(host.top() instanceof LiveWeatherActivity);
        assertEquals("宜昌", text("tv_title"));
        assertTrue(text("current_temp_tv").length() > 0);
        // Day 0 is labelled 今天, and a seventh day (index 6) must show a temperature.
        assertEquals("今天", text("wea5days_date_0_tv"));
        assertTrue(text("wea5days_temp_6_tv").endsWith("℃"));
    }
}
