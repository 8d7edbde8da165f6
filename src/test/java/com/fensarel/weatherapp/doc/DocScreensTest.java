/*
 * Robolectric tests that drive the app's document, local-service and warning screens through an
 * AppTestSupport.Host, reaching each screen either from the main screen's menus (home) or by
 * launching an Intent with the extras the screen reads. Each test taps views by their id names and
 * then checks the shown texts, the page count the PDF viewer draws, the files that 收藏 writes, and
 * the last URL a WebView loaded. The helpers read whichever screen is on top of the host, so their
 * results follow every tap. setUp builds a fresh host before each test, so no test inherits
 * another test's screens.
 */
package com.fensarel.weatherapp.doc;

import static com.fensarel.weatherapp.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.app.LocalServiceActivity;
import com.fensarel.app.PdfActivity;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.MainMetroWarnActivity;
import com.fensarel.weatherapp.MapMetroWarnActivity;
import com.fensarel.weatherapp.MenuActivity;
import com.fensarel.weatherapp.MenusActivity;
import com.fensarel.weatherapp.MetroWarnDetailActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.dialog.PushDialog;
import com.fensarel.weatherapp.doc.news.SingleProductActivity;
import com.fensarel.weatherapp.doc.news.SingleProductImgActivity;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.WarnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Documents, local services and the warning map, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
public class DocScreensTest {
    /**
     * Rebuilt in setUp for every test; every helper below queries its top screen or its windows.
     */
    private AppTestSupport.Host host;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.systemPart();
        // Made after systemPart, so the new host starts on the prepared system state.
        host = new AppTestSupport.Host();
    }

    private void home() {
        host.launch(new Intent(app(), MainActivity.class));
    }

    /**
     * Fails with the list of on-screen texts when the id is absent; the view must be a TextView,
     * or the cast throws.
     */
    private String text(String id) {
        View v = host.find(id);
        assertNotNull("no " + id + " on screen: " + host.screenTexts(), v);
        return ((TextView) v).getText().toString();
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * text. Hidden views are skipped, so an invisible copy never wins. Returns null when nothing
     * matches, which lets callers assert with their own message.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View hit = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private void assertTop(Class<? extends Activity> cls) {
        // The failure message is the host's event log, which shows the path the screens actually
        // took.
        assertEquals(host.events().toString(), cls, host.top().getClass());
    }

    /** The page count the viewer shows ("page n / N"). */
    private int pdfPages() {
        View pdf = host.find("pdf_view");
        assertNotNull("no pdf_view: " + host.screenTexts(), pdf);
        String shown = AppTestSupport.drawnText(pdf);
        // Reads the total after "/ " in the viewer's drawn text: "page 3 / 12" gives 12. Any other
        // text, such as before a file loads, gives 0, so the "> 0" checks fail when no file was
        // shown.
        return shown.startsWith("page ") ? Integer.parseInt(shown.substring(shown.indexOf("/ ") + 2).trim()) : 0;
    }

    /** The product whose file the viewer below the spinner shows. */
    private Product shownProduct() {
        // The fragment in fragment_product carries the product it shows as its "product" argument.
        // The top screen must be a FragmentActivity and the fragment must exist, or this throws.
        return (Product) ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fragment_product)
                .getArguments().getSerializable("product");
    }

    @Test
    public void shortForecastShowsNewestTextAndOthersByDateAndArrows() {
        home();
        host.tap("ll_forecast");
        host.tap("ll_short_weather");
        assertTop(PdfTxtSpinnerActivity.class);
        // The route goes from the home screen through the forecast menu to the short-term item,
        // which lands on the text spinner screen.
        assertEquals("短期天气预报", text("title"));
        assertEquals("公众预报", text("tv_txt_title"));
        String newest = text("tv_txt_subtitle");
        assertTrue(text("tv_txt_body"), text("tv_txt_body").contains("武汉市"));
        // "more" opens the date list; per the comment in the collect test, "tv#1" is the newest
        // row, so "tv#2" is the next one.
        host.tap("more");
        String second = text("tv#2");
        host.tap("tv#2");
        // The subtitle is "湖北省气象台" + the picked date + "发布", which proves the body switched to the
        // picked issue.
        assertEquals("湖北省气象台" + second + "发布", text("tv_txt_subtitle"));
        // iv_next steps toward newer issues: from the second issue it returns to the newest, and
        // iv_previous steps back again.
        host.tap("iv_next");
        assertEquals(newest, text("tv_txt_subtitle"));
        host.tap("iv_previous");
        assertEquals("湖北省气象台" + second + "发布", text("tv_txt_subtitle"));
    }

    @Test
    public void weatherBulletinIsTheNewestPdf() {
        // The extras are given under the keys the screen reads, "catagory" included as spelled,
        // instead of coming from a menu.
        Intent intent = new Intent(app(), PdfTxtSpinnerActivity.class)
                .putExtra("name", "天气快报").putExtra("title", "天气快报").putExtra("catagory", "决策服务");
        host.launch(intent);
        assertEquals("天气快报", text("title"));
        assertTrue(pdfPages() > 0);
    }

    @Test
    public void localForecastAndDecisionProductsForTheDefaultCity() {
        home();
        host.tap("ll_forecast");
        host.tap("ll_local_weather");
        assertTop(MenuActivity.class);
        host.tap("ll_short_weather");
        assertTop(PdfTxtSpinnerDecisionActivity.class);
        assertEquals("短期预报", text("tv_txt_title"));
        // the products of the default city's observatory ("武汉市__" asks for area 武汉)
        String city = LocationCache.getDefaultCity().getCityName().split("_")[0];
        assertTrue(text("tv_txt_subtitle"), text("tv_txt_subtitle").startsWith(city + "气象台"));
        assertTrue(text("tv_txt_body").contains(city));
        // The same item id under MenusActivity also opens the decision screen, but here that
        // screen shows a PDF rather than text.
        host.launch(new Intent(app(), MenusActivity.class));
        host.tap("ll_short_weather");
        assertTop(PdfTxtSpinnerDecisionActivity.class);
        assertTrue(pdfPages() > 0);
    }

    @Test
    public void pushedDecisionProductOpensItsPdf() throws Exception {
        home();
        // the push list WeatherFragment asks for a decision user, shown the way it shows it
        ProductPushResponse data = RetrofitUtil.getService(WarnService.class).productPush("420100", "9001").execute().body();
        assertTrue(data.getForecastProductEntityList().size() > 0);
        PushDialog dialog = new PushDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_style);
        dialog.setData(data);
        dialog.show(((FragmentActivity) host.top()).getSupportFragmentManager(), "tag");
        // Lets the dialog's list lay out before its first row is read.
        host.settleAndFollow();
        assertEquals(data.getForecastProductEntityList().get(0).getFilename(), text("item_push_decision_title"));
        // the screen turns: the dialog is made again with the same lists
        host.rotate();
        assertEquals(data.getForecastProductEntityList().get(0).getFilename(), text("item_push_decision_title"));
        // A row tap leaves the dialog for the single-PDF screen.
        host.tap("item_push_decision_title");
        assertTop(PdfSingleActivity.class);
        assertTrue(pdfPages() > 0);
    }

    @Test
    public void singleDecisionProductWithArrowsAndCollect() {
        Intent intent = new Intent(app(), SingleProductActivity.class)
                .putExtra("data", new ProductCategory("重大气象信息专报", "重大气象信息专报"))
                .putExtra("name", "决策服务").putExtra("title", "重大气象信息专报");
        host.launch(intent);
        assertEquals("重大气象信息专报", text("title"));
        String newest = text("sp_file");
        // The label must be a four-digit year followed by a two-digit month, day and hour, each
        // with its Chinese unit.
        assertTrue(newest, newest.matches("\\d{4}年\\d\\d月\\d\\d日\\d\\d时"));
        assertTrue(pdfPages() > 0);
        // The spinner label and the fragment's product must agree, which ties the label to the
        // file actually shown.
        assertEquals(newest, shownProduct().getNametime());
        // iv_previous moves to an older file; the new product must differ from the newest and must
        // still load pages.
        host.tap("iv_previous");
        String second = shownProduct().getNametime();
        assertNotEquals(newest, second);
        assertTrue(pdfPages() > 0);
        host.tap("iv_previous");
        // the label follows the file shown, and 收藏 saves that file
        String third = text("sp_file");
        assertEquals(third, shownProduct().getNametime());
        host.tap("tv_share");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
        // The saved name is the category plus the label plus ".pdf". File.length() is 0 for a
        // missing file, so one check covers both absent and empty files.
        File saved = new File(Environment.getExternalStorageDirectory(), "eWeather/download/重大气象信息专报" + third + ".pdf");
        assertTrue(saved.getPath(), saved.length() > 0);
        host.tap("iv_next");
        assertEquals(second, text("sp_file"));
        host.tap("more");
        // The date dialog's choice resets the label and the shown product together.
        host.tap("tv#1");               // the date dialog: the newest
        assertEquals(newest, text("sp_file"));
        assertEquals(newest, shownProduct().getNametime());
        // a pick in the spinner is where the arrows go on from
        host.tap("sp_file");
        // The spinner's drop-down is the newest window, so the search starts from the last entry
        // of windows().
        AppTestSupport.tap(byText(host.windows().get(host.windows().size() - 1), third));
        host.settleAndFollow();
        // After picking the third file in the spinner, one step newer must give the second file,
        // so the arrows continue from the pick.
        host.tap("iv_next");
        assertEquals(second, text("sp_file"));
        assertEquals(second, shownProduct().getNametime());
        // the last of the files listed is saved as itself too
        for (int i = 0; i < 8; i++) host.tap("iv_previous");
        String last = text("sp_file");
        host.tap("tv_share");
        saved = new File(Environment.getExternalStorageDirectory(), "eWeather/download/重大气象信息专报" + last + ".pdf");
        assertTrue(saved.getPath(), saved.length() > 0);
    }

    @Test
    public void geologicalHazardImageWithItsRiskText() {
        Intent intent = new Intent(app(), SingleProductImgActivity.class)
                .putExtra("data", new ProductCategory("地质灾害", "地质灾害图片"))
                .putExtra("name", "地质灾害").putExtra("title", "地质灾害气象风险");
        host.launch(intent);
        assertEquals("地质灾害气象风险", text("title"));
        String newest = text("sp_file");
        // Only the hour is fixed, at 17, for this image product.
        assertTrue(newest.matches("\\d{4}年\\d\\d月\\d\\d日17时"));
        WebView web = (WebView) host.find("wv");
        String url = shadowOf(web).getLastLoadedUrl();
        // The web view shows the risk-text file that goes with the image, whose name ends in
        // "-风险提示.txt".
        assertTrue(url, url.endsWith("-风险提示.txt"));
        // an arrow moves the label with the image, and 收藏 saves the image it names
        host.tap("iv_previous");
        String older = text("sp_file");
        assertNotEquals(newest, older);
        // Stepping back must load a different text page along with the new label.
        assertNotEquals(url, shadowOf(web).getLastLoadedUrl());
        host.tap("tv_share");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("收藏成功"));
        // The image is saved as a .png named from the image category ("地质灾害图片") and the label.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "eWeather/download/地质灾害图片" + older + ".png").length() > 0);
    }

    @Test
    public void localServiceListsOpenPdf() {
        home();
        host.tap("ll_other");
        host.tap("ll_other_local");
        assertTop(LocalServiceActivity.class);
        String title = text("tv_title");
        assertTrue(title, title.contains("农业气象"));
        // Tapping ll_root opens the listed item's PDF, whose title must match the tapped entry.
        host.tap("ll_root");
        assertTop(PdfActivity.class);
        assertEquals(title, text("title"));
        assertTrue(pdfPages() > 0);
        host.back();
        // The first row of the geological list is tapped as a view, since it has no unique id to
        // tap.
        View geo = ((RecyclerView) host.find("rv_geo")).getChildAt(0);     // 地质灾害: PDFs too
        title = ((TextView) geo.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(title, title.contains("地质灾害"));
        AppTestSupport.tap(geo);
        host.settleAndFollow();
        assertEquals(title, text("title"));
        assertTrue(pdfPages() > 0);
    }

    @Test
    public void warningMapCountsMarkersAndOpensDetails() {
        home();
        host.tap("ll_forecast");
        host.tap("ll_forecast_warn");
        assertTop(MapMetroWarnActivity.class);
        MapView mapView = (MapView) host.find("map_view");
        AMap map = mapView.getMap();
        // The header reads "共" followed by the count, for example "共12" gives 12, and the valid
        // label must then read "12条".
        int total = Integer.parseInt(text("tv_warn_totle").replace("共", ""));
        assertEquals(text("tv_valid_warn"), total + "条");
        List<Marker> markers = map.getMapScreenMarkers();
        // The markers on screen may be fewer than the total, but there are none exactly when the
        // total is zero.
        assertTrue(markers.size() <= total && (total == 0) == markers.isEmpty());
        int province = Integer.parseInt(text("tv_warn_province_total").replace("省级", ""));
        int city = Integer.parseInt(text("tv_warn_city_total").replace("市级", ""));
        int county = Integer.parseInt(text("tv_warn_county_total").replace("县级", ""));
        assertEquals(total, province + city + county);
        if (!markers.isEmpty()) {
            // The marker position is projected to screen pixels. DOWN and then UP 50 ms later at
            // the same point acts as a tap, which shows the warning's item.
            Point p = map.getProjection().toScreenLocation(markers.get(0).getPosition());
            long t = SystemClock.uptimeMillis();
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
            mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
            host.settleAndFollow();
            host.tap("ll_metro_warn_item");
            assertTop(MetroWarnDetailActivity.class);
            host.back();
        }
        host.tap("iv_more");
        assertTop(MainMetroWarnActivity.class);
        // Each count is its label with "条" stripped; all the warnings must equal the valid ones
        // plus the invalid ones.
        int all = Integer.parseInt(text("tv_total_warn").replace("条", ""));
        int valid = Integer.parseInt(text("tv_valid_warn").replace("条", ""));
        int invalid = Integer.parseInt(text("tv_invalid_warn").replace("条", ""));
        assertEquals(all, valid + invalid);
        // the province, city and county tabs split the same list
        int split = 0;
        for (String tab : new String[]{"tv_warn_province", "tv_warn_city", "tv_warn_county"}) {
            host.tap(tab);
            // After each tab tap, tv_total_warn holds that level's count, and the three counts are
            // summed.
            split += Integer.parseInt(text("tv_total_warn").replace("条", ""));
        }
        assertEquals(all, split);
        host.tap("tv_warn_all");        // 全部 shows its own counts again
        // All three labels are compared in one string, so a failure shows them side by side.
        assertEquals(all + "条/" + valid + "条/" + invalid + "条", text("tv_total_warn") + "/" + text("tv_valid_warn") + "/" + text("tv_invalid_warn"));
        if (all > 0) {
            String content = text("tv_content");
            // Tapping the first warning's content opens its detail, whose texts must include that
            // content.
            host.tap("tv_content");
            assertTop(MetroWarnDetailActivity.class);
            assertTrue(host.screenTexts().toString(), host.screenTexts().toString().contains(content));
        }
    }

    /** A warning in the form of the server's sample, whose issue is text ("ard-05"), is read and not lost. */
    @Test
    public void metroWarningWithATextIssueIsRead() {
        // Gson must parse a text-valued issue without throwing; the check on stationName shows the
        // rest of the warning was read.
        MetroWarnReponse warn = new com.google.gson.Gson().fromJson("{\"issue\":\"ard-05\",\"stationName\":\"张天帮\"}", MetroWarnReponse.class);
        assertEquals("张天帮", warn.getStationName());
    }

    @Test
    public void warningListFiltersByLevelAndBackToAll() {
        host.launch(new Intent(app(), MainMetroWarnActivity.class));
        int all = Integer.parseInt(text("tv_total_warn").replace("条", ""));
        int blue = 0;
        // 蓝色 runs first and 全部 second, so the second pass restores the full list and its count
        // must equal the starting total.
        for (String level : new String[]{"蓝色", "全部"}) {
            host.tap("tv_warn_more");
            host.tap("sp_warn_level");
            // Each filter pass opens the filter panel, opens the level spinner, picks from its
            // drop-down (the last window), and confirms with tv_yes.
            View item = byText(host.windows().get(host.windows().size() - 1), level);
            assertNotNull(level + " in " + host.screenTexts(), item);
            AppTestSupport.tap(item);
            host.settleAndFollow();
            host.tap("tv_yes");
            int n = Integer.parseInt(text("tv_total_warn").replace("条", ""));
            if (level.equals("蓝色")) {
                blue = n;
                for (View v : AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), "tv_warn_title", true)) {
                    String title = ((TextView) v).getText().toString();
                    // Under the blue filter, each listed title must end in "预警" or name a blue
                    // warning signal.
                    assertTrue(title, title.endsWith("预警") || title.contains("蓝色预警信号"));
                }
            } else {
                assertEquals(all, n);
            }
        }
        assertTrue(blue <= all);
    }

    @Test
    public void provinceGuideWebProductLoadsItsTaggedPage() throws Exception {
        host.launch(new Intent(app(), com.fensarel.weatherapp.customized.ProvinceGuideActivity.class));
        assertEquals("农气短信", text("tv_txt_title"));
        host.tap("sp_product");
        View item = byText(host.windows().get(host.windows().size() - 1), "湖北省农业气象周报");
        AppTestSupport.tap(item);
        host.settleAndFollow();
        String url = shadowOf((WebView) host.find("web_view")).getLastLoadedUrl();
        // The expected URL is built from the weatherapp.server property and the product's tag 51.
        assertEquals(System.getProperty("weatherapp.server") + "api/product/web?tag=51", url);
        // the page the web view shows: that product's latest issues
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("<title>湖北省农业气象周报</title>"));
        }
    }
}
