/*
 * Checks the forecast screens built on images: the geological disaster list and its detail, the
 * forest-fire and travel-index pagers, and screens destroyed before their images arrive. The pages
 * helper holds the check that both pagers share and returns the page count, which each test pins
 * down. That check needs as many dots as pages, a loaded first image and a swipe that lands on
 * page 1.
 */
package com.fensarel.weatherapp.services;

import static com.fensarel.weatherapp.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.customized.forestFire.ForestFireActivity;
import com.fensarel.weatherapp.customized.forestFire.NightMarketActivity;
import com.fensarel.weatherapp.customized.geology.DisasterDetailActivity;
import com.fensarel.weatherapp.customized.geology.GeologyDisasterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Geological disasters, forest fire and the outdoor index images. */
public class ForecastImagesTest extends ServiceScreens {
    @Test
    public void geologyListOpensDetail() {
        assertTrue(open("ll_forecast", "ll_forecast_geo") instanceof GeologyDisasterActivity);
        String brief = shown("brief_tv").get(0);
        // The brief must be the disaster text itself and not a leading caption; it is also the
        // failure message.
        assertTrue(brief, brief.contains("地质灾害") && !brief.startsWith("解　说"));
        host.tap("brief_tv");
        assertTrue(host.top() instanceof DisasterDetailActivity);
        assertEquals(brief, shown("content_tv").get(0));
        // The range starts with fixed-width year, month, day and hour fields, then three spaces,
        // two dashes and three spaces, then an end beginning with a four-digit year.
        assertTrue(shown("date_tv").get(0).matches("\\d{4}年\\d\\d月\\d\\d日\\d\\d时   --   \\d{4}年.*"));
        host.tap("geology_map");
        assertNotNull(host.find("bigphoto_pv"));
        host.back();
        // Back closes only the full-size photo and leaves the detail in place.
        assertNotNull(host.find("content_tv"));
    }

    /** The pages of the image pager on screen: as many as dots, the first dot marked, a swipe moves the mark. */
    private int pages() {
        ViewPager pager = (ViewPager) host.find("vp_image");
        LinearLayout dots = (LinearLayout) host.find("ll_dots");
        int n = pager.getAdapter().getCount();
        // There is one dot child per page, so 11 pages need 11 dots.
        assertEquals(n, dots.getChildCount());
        // A null drawable on the first page means no image was loaded into it.
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
        host.swipe();
        // One swipe moves from page 0 to page 1; a single-page pager fails here.
        assertEquals(1, pager.getCurrentItem());
        return n;
    }

    @Test
    public void forestFireTenDays() {
        open("ll_forecast", "ll_forecast_clothes");
        tapText("森林火险");
        assertTrue(host.top() instanceof ForestFireActivity);
        assertEquals(11, pages());
    }

    /** Gone before the images' answer: the answer finds the screen destroyed and loads nothing into it. */
    @Test
    public void imageScreensLeftBeforeTheirAnswer() {
        // create starts the image request and destroy ends the screen before settle delivers the
        // answer; the test passes as long as nothing throws.
        Robolectric.buildActivity(ForestFireActivity.class).create().destroy();
        AppTestSupport.settle();
        Robolectric.buildActivity(NightMarketActivity.class,
                new Intent(app(), NightMarketActivity.class).putExtra("param", "旅游气象指数预报")).create().destroy();
        AppTestSupport.settle();
    }

    @Test
    public void travelIndexImages() {
        open("ll_forecast", "ll_forecast_clothes");
        tapText("旅游气象");
        assertTrue(host.top() instanceof NightMarketActivity);
        assertEquals("旅游气象指数预报", host.top().getIntent().getStringExtra("param"));
        assertEquals(7, pages());
    }
}
