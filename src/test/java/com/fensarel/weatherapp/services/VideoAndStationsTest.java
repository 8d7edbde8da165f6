/*
 * Checks the live video screen and the live-station map. The video's frame opens a web page whose
 * URL must be served from the test server. The stations helper counts the test server's stations
 * whose admin code has a given prefix, so marker counts are checked against the data the app was
 * served. The province prefix is checked first, then the longer prefix of a searched prefecture.
 * The map test also covers a marker's panel and chart, the search history kept in shared
 * preferences, an unknown name and a tap outside China.
 */
package com.fensarel.weatherapp.services;

import static com.fensarel.weatherapp.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.fensarel.server.Data;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.customized.realelement.RealElementChart;
import com.fensarel.weatherapp.customized.weathervideo.WeatherVideoActivity;
import com.fensarel.weatherapp.receive.WebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Live weather video, and the live-station map (tab 4 of the live screen). */
public class VideoAndStationsTest extends ServiceScreens {
    @Test
    public void videoOpensItsPage() throws Exception {
        assertTrue(open("ll_other", "ll_other_live") instanceof WeatherVideoActivity);
        assertTrue(shown("history_live_tv").contains("历史直播"));
        assertTrue(shown("description_tv").size() > 0);
        host.tap("frame_pic_iv");
        assertTrue(host.top() instanceof WebviewActivity);
        assertEquals("天气直播", shown("title").get(0));
        String url = host.top().getIntent().getStringExtra("EXTRA_URL");
        // The page must come from the running test server's base URL.
        assertTrue(url, url.startsWith(AppTestSupport.startServer().url()));
    }

    /**
     * This is a linear count by prefix; every code that starts with 4228 also starts with 42, so
     * the prefecture count never exceeds the province count.
     */
    private static int stations(String adminPrefix) throws Exception {
        int n = 0;
        for (Data.Station s : AppTestSupport.startServer().getData().stations) if (s.admincode.startsWith(adminPrefix)) n++;
        return n;
    }

    @Test
    public void stationsOfTheProvinceThenOfASearchedCity() throws Exception {
        open("ll_live", "ll_live_weather");
        host.tap("rb_live_live");
        TextureMapView view = (TextureMapView) host.find("real_map");
        AMap map = view.getMap();
        List<Marker> markers = map.getMapScreenMarkers();
        // There must be one marker on screen for each province station.
        assertEquals(stations("42"), markers.size());
        // tapMap taps the screen point of the first marker, which opens its station panel.
        tapMap(view, map, markers.get(0).getPosition());
        String station = shown("tv_sta_name").get(0);
        // The station temperature is a bare number with no unit.
        assertTrue(shown("tv_sta_temp").get(0).matches("-?\\d+(\\.\\d+)?"));
        host.tap("citydetail_tv");
        assertTrue(host.top() instanceof RealElementChart);
        // The chart receives the name shown in the panel as its station extra.
        assertEquals(station, host.top().getIntent().getStringExtra("station"));
        host.back();

        // the prefecture by its usual short name; its first character alone, and the cleared box, are not kept as searches
        ((EditText) host.find("auto_complete_tv")).setText("恩");
        ((EditText) host.find("auto_complete_tv")).setText("恩施州");
        host.settleAndFollow();
        // After the search, only the markers of the 4228 stations remain.
        assertEquals(stations("4228"), map.getMapScreenMarkers().size());
        host.tap("iv_clear");
        // The history is one comma-joined string under the key history in the preferences file
        // history, and split gives the saved entries; when the key is missing the default is an
        // empty string, which fails the check.
        List<String> kept = java.util.Arrays.asList(app().getSharedPreferences("history", 0).getString("history", "").split(","));
        assertTrue(kept.toString(), kept.contains("恩施州") && !kept.contains("恩") && !kept.contains(""));
        // a name the district search does not know leaves the map as it was
        ((EditText) host.find("auto_complete_tv")).setText("火星");
        host.settleAndFollow();
        assertEquals("输入的城市不正确!", ShadowToast.getTextOfLatestToast());
        // The marker count is unchanged from the previous search.
        assertEquals(stations("4228"), map.getMapScreenMarkers().size());
        // a tap on the map outside China
        tapMap(view, map, new LatLng(35.68, 139.69));
        assertEquals("您点击的区域超出了中国版图,无法提供相关数据!", ShadowToast.getTextOfLatestToast());
    }
}
