/*
 * Drives scenic-spot weather. The first test follows a recommended spot to its detail, with
 * current temperature and daily forecast, then to its introduction, its ticket page in a WebView
 * and the UV index dialog. The second test picks a city in a spinner, and the second spot in its
 * list must show the same temperature on its detail screen. The spot name read on the first screen
 * is carried forward and compared on each following one.
 */
package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.fensarel.weatherapp.customized.travel.TravelScenicWeather;
import com.fensarel.weatherapp.customized.travel.scenicdetail.BuyTicketActivity;
import com.fensarel.weatherapp.customized.travel.scenicdetail.ScenicDetailWeatherActivity;
import com.fensarel.weatherapp.customized.travel.scenicdetail.ScenicIntroduceActivity;
import com.fensarel.weatherapp.customized.travel.scenicquery.ScenicSelectListActivity;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Scenic-spot weather: the recommended spots, the spots by province and city, a spot's weather, its introduction and tickets. */
public class ScenicTest extends ServiceScreens {
    @Test
    public void recommendedSpotDetailIntroductionTicketsAndIndex() {
        assertTrue(open("ll_forecast", "ll_forecast_weather") instanceof TravelScenicWeather);
        String spot = shown("scenic_name_tv").get(0);
        host.tap("scenic_name_tv");
        assertTrue(host.top() instanceof ScenicDetailWeatherActivity);
        assertEquals(spot, shown("scenic_name_tv").get(0));
        assertTrue(shown("current_temp_tv").get(0).matches("-?\\d+(\\.\\d+)?℃"));
        assertEquals("今天", shown("wea5days_date_0_tv").get(0));
        // The last day shows low/high, such as 12/20℃ or -3/5℃.
        assertTrue(shown("wea5days_temp_6_tv").get(0).matches("-?\\d+/-?\\d+℃"));
        String intro = shown("tv_introduce").get(0);
        host.tap("tv_introduce");
        assertTrue(host.top() instanceof ScenicIntroduceActivity);
        assertEquals(spot, shown("tv_title").get(0));
        // The introduction screen shows the same text as the detail's excerpt.
        assertEquals(intro, shown("content_tv").get(0));
        host.back();
        host.tap("tv_buy_ticket");
        assertTrue(host.top() instanceof BuyTicketActivity);
        String page = shadowOf((android.webkit.WebView) host.find("xc_web_view")).getLastLoadedUrl();
        // URLEncoder.encode(String) uses the platform default charset, so the page URL must end
        // with the spot name encoded that way; the URL is the failure message.
        assertTrue(page, page.endsWith("keyword=" + java.net.URLEncoder.encode(spot)));
        host.back();
        host.tap("ul_index_level_ll");
        assertEquals("紫外线指数详情", shown("scenic_title_tv").get(0));
        host.tap("known_btn");
        // The known button closes the dialog, so no dialog title is left shown.
        assertTrue(shown("scenic_title_tv").isEmpty());
    }

    @Test
    public void spotsOfAChosenCityWithEachRowsWeather() {
        open("ll_forecast", "ll_forecast_weather");
        host.tap("scenic_query_tv");
        assertTrue(host.top() instanceof ScenicSelectListActivity);
        Spinner cities = (Spinner) host.find("city_select");
        assertEquals("武汉市", cities.getSelectedItem());
        int yichang = 0;
        while (!"宜昌市".equals(cities.getItemAtPosition(yichang))) yichang++;
        cities.setSelection(yichang);
        host.settleAndFollow();
        String second = shown("scenic_name_tv").get(1);
        String temp = shown("scenic_temp_tv").get(1);
        host.tap("scenic_name_tv#2");
        assertTrue(host.top() instanceof ScenicDetailWeatherActivity);
        assertEquals(second, shown("scenic_name_tv").get(0));
        // Everything but digits, dots and minus signs is stripped from the row's text; for
        // example, 18℃ becomes 18, which must equal the detail's value without ℃.
        assertEquals(temp.replaceAll("[^0-9.-]", ""), shown("current_temp_tv").get(0).replace("℃", ""));
    }
}
