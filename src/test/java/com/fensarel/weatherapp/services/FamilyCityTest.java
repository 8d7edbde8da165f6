/*
 * Drives the family-city screen through adding, opening and deleting a city. The city is added
 * through the picker with a nickname, first with the server property pointed at a dead port so
 * that the add fails, then with the real address. LitePal is read directly to check that the
 * failure stores nothing and that the stored row has the city's latitude. The weatherapp.server
 * system property is process-wide, so it is put back right after the failing tap.
 */
package com.fensarel.weatherapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.customized.familyCity.AddFamilyCityActivity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCity;
import com.fensarel.weatherapp.customized.familyCity.FamilyCityActivity;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

/** Family cities: add a city through the city picker with its weather, see it on the home page, open it, delete it. */
public class FamilyCityTest extends ServiceScreens {
    @Test
    public void addOpenAndDelete() {
        assertTrue(open("ll_forecast", "ll_forecast_ta") instanceof FamilyCityActivity);
        assertTrue(shown("tv_city_name").isEmpty());
        host.tap("ll_add_city");
        assertTrue(host.top() instanceof AddFamilyCityActivity);
        // Confirm stays disabled until a city has been chosen.
        assertFalse(host.find("btn_confirm").isEnabled());
        host.tap("et_select_city");
        tapText("宜昌市");
        assertEquals("宜昌市", shown("et_select_city").get(0));
        ((EditText) host.find("et_nickname")).setText("爸妈");
        // with the server out of reach nothing is saved and the screen stays
        String server = System.getProperty("weatherapp.server");
        // Loopback port 1 refuses the connection, so the add request fails.
        System.setProperty("weatherapp.server", "http://127.0.0.1:1/");
        host.tap("btn_confirm");
        System.setProperty("weatherapp.server", server);
        assertEquals("添加亲情城市失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof AddFamilyCityActivity);
        // No row was stored by the failed add.
        assertEquals(0, LitePal.count(FamilyCity.class));
        // This is the same form, now sent with the real server address; on success the list screen
        // is shown again.
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof FamilyCityActivity);
        assertEquals("宜昌市", shown("tv_city_name").get(0));
        assertEquals("爸妈", shown("tv_nickname").get(0));
        // Temperature: an optional minus, digits, optional decimals, then ℃, such as -3℃ or 21.5℃.
        assertTrue(shown("tv_temp").get(0).matches("-?\\d+(\\.\\d+)?℃"));
        FamilyCity saved = LitePal.findAll(FamilyCity.class).get(0);
        // The stored latitude must lie within 0.1 of 30.69.
        assertEquals(30.69, saved.getLat(), 0.1);

        host.tap("ll_city_card");
        assertTrue(host.top() instanceof LiveWeatherActivity);
        assertEquals("宜昌市", shown("tv_title").get(0));
        host.back();
        // The first back leaves the live weather screen and the second leaves the family-city
        // list.
        host.back();
        // the home page's family cities were reloaded on the add
        assertTrue(host.top() instanceof MainActivity);
        assertTrue(shown("tv_city").contains("宜昌市"));

        open("ll_forecast", "ll_forecast_ta");
        host.tap("action_edit");
        // In edit mode the delete removes both the card and the stored row.
        host.tap("iv_delete");
        assertTrue(shown("tv_city_name").isEmpty());
        assertEquals(0, LitePal.count(FamilyCity.class));
        host.back();
        assertFalse(shown("tv_city").contains("宜昌市"));
    }
}
