/*
 * Drives the air-quality ranking screen from the shared app start. The first test opens a picture
 * from the screen's album in a full-screen preview and saves it. It then checks that the best and
 * worst rankings are sorted in opposite directions and opens one city from a row. The second test
 * drives the city search box with the voice button, a query with no match, and a pinyin query.
 * Views are found by id name through host and read back through shown, so list order follows
 * window and view order.
 */
package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fensarel.weatherapp.AppTestSupport;

import com.fensarel.weatherapp.customized.airquality.AirQualityProActivity;
import com.fensarel.weatherapp.weather.airquality.AirQualityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AirQualityTest extends ServiceScreens {
    /**
     * Parses each text as a double, in order; a text that is not a number throws
     * NumberFormatException and fails the test instead of being skipped.
     */
    private static List<Double> numbers(List<String> texts) {
        List<Double> out = new java.util.ArrayList<>();
        for (String t : texts) out.add(Double.parseDouble(t));
        return out;
    }

    @Test
    public void rankingsAlbumAndRowOpenCity() {
        assertTrue(open("ll_live", "ll_live_air") instanceof AirQualityProActivity);
        ViewPager album = (ViewPager) host.find("vp_image");
        assertTrue(album.getAdapter().getCount() > 0);
        AppTestSupport.tap(album.getChildAt(0));
        host.settleAndFollow();
        ViewPager preview = (ViewPager) host.find("vp_album");
        // The preview must hold as many pages as the album it was opened from.
        assertEquals(album.getAdapter().getCount(), preview.getAdapter().getCount());
        // The long click raises a dialog whose positive button (button1) saves the picture, and
        // the toast confirms the save.
        preview.getChildAt(0).performLongClick();
        host.settleAndFollow();
        host.tap("button1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));
        host.back();
        assertNull(host.find("vp_album"));
        List<Double> best = numbers(shown("tv_content"));
        assertTrue(best.size() >= 2);
        // Ascending order, checked pair by pair: 35, 42, 60 passes, while 42, 35 fails.
        for (int i = 1; i < best.size(); i++) assertTrue(best.get(i - 1) <= best.get(i));
        host.tap("tv_pm25");
        assertTrue(shown("tv_city").size() >= 2);
        host.tap("tv_aqi_worst");
        List<Double> worst = numbers(shown("tv_content"));
        assertTrue(worst.size() >= 2);
        // The worst ranking must be the reverse, non-increasing order.
        for (int i = 1; i < worst.size(); i++) assertTrue(worst.get(i - 1) >= worst.get(i));
        // The major pollutant may be written with subscript or plain digits, or as a run of
        // dashes, possibly empty, when there is none; the text is the failure message.
        for (String major : shown("tv_value")) assertTrue(major, major.matches("PM2\\.5|PM10|SO₂|NO₂|O₃|CO|SO2|NO2|O3|-*"));
        String city = shown("tv_city").get(0);
        host.tap("ll_item");
        assertTrue(host.top() instanceof AirQualityActivity);
        assertEquals(city, host.top().getIntent().getStringExtra("address"));
    }

    @Test
    public void citySearchByPinyinVoiceAndNoMatch() {
        open("ll_live", "ll_live_air");
        // the recognizer hears nothing: the prompt closes and the box stays empty
        host.tap("iv_voice_recognise");
        // A single window left means no prompt stays over the screen.
        assertEquals(1, host.windows().size());
        assertEquals("", ((EditText) host.find("et_city")).getText().toString());
        ((EditText) host.find("et_city")).setText("qqqq");
        host.settleAndFollow();
        assertNull(host.find("lv_search_city"));
        assertNotNull(host.find("no_matched_city_tv"));
        ((EditText) host.find("et_city")).setText("yichang");
        host.settleAndFollow();
        ListView rows = (ListView) host.find("lv_search_city");
        // A pinyin query matches by sound, and the first row reads city, city, then province.
        assertEquals("宜昌市-宜昌市 - 湖北省", ((TextView) rows.getChildAt(0)).getText().toString());
        AppTestSupport.tap(rows.getChildAt(1));
        host.settleAndFollow();
        assertTrue(host.top() instanceof AirQualityActivity);
        // The second row is a district, and its own name, not the city's, is passed on.
        assertEquals("西陵区", host.top().getIntent().getStringExtra("address"));
    }
}
