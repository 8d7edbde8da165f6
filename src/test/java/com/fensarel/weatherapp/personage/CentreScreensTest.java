/*
 * Exercises the personal centre's screens end to end, using the helpers statically imported from
 * PersonalCentreTest for starting a server run, reaching the centre, finding views, reading toasts
 * and signing in. Each test gets a new server from newRun(), and start() lands on the centre;
 * stop() runs leave() after every test, even one that failed. Tests change the server's data or
 * the device database to set up a case, then check the result there, and put the changed release
 * data and the stored rows back at the end.
 */
package com.fensarel.weatherapp.personage;

import static com.fensarel.weatherapp.personage.PersonalCentreTest.*;
import static org.junit.Assert.*;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.fensarel.server.Server;
import com.fensarel.server.Store;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.PolicyActivity;
import com.fensarel.weatherapp.bean.Push;
import com.fensarel.weatherapp.bean.UpdateInfo;
import com.fensarel.weatherapp.cache.AppSettings;
import com.fensarel.weatherapp.personage.feedback.FeedbackActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.personage.message.MessageCenterActivity;
import com.fensarel.weatherapp.personage.message.MessageCenterNewActivity;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Settings, update, about us, product introduction, feedback, messages and sharing of the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class CentreScreensTest {
    /**
     * The file name of the news page on the test server, used as the article URL of the pushed
     * message.
     */
    private static final String NEWS_PAGE = "1.html";
    private Host host;
    /**
     * The server from newRun(). Tests read and change its data directly, both to set up cases and
     * to check what the app sent.
     */
    private Server server;

    @Before
    public void start() throws Exception {
        server = newRun();
        host = new Host();
        toCentre(host);
    }

    @After
    public void stop() {
        leave(host);
    }

    /**
     * Takes the first view with that id name in the top window. An id that is not on screen throws
     * IndexOutOfBoundsException, so this also asserts that the view is there.
     */
    private int visibility(String id) {
        return AppTestSupport.findViewsByIdName(host.top().getWindow().getDecorView(), id, false).get(0).getVisibility();
    }

    /** Settings: the push switch stops and resumes push; the version row finds no newer release. */
    @Test
    public void settingsPushSwitchAndVersionRow() {
        host.tap("setting_btn");
        CompoundButton push = (CompoundButton) view(host, "all_message_swi");
        // The switch starts on. Each tap flips both the stored setting and whether push is
        // stopped.
        assertTrue(push.isChecked());
        host.tap("all_message_swi");
        assertEquals("新消息提醒关闭", toast(host));
        assertFalse(AppSettings.getInstance().isPushSwitchOn());
        assertTrue(AppTestSupport.pushStopped());
        host.tap("all_message_swi");
        assertTrue(AppSettings.getInstance().isPushSwitchOn());
        assertFalse(AppTestSupport.pushStopped());
        host.tap("version_upload_btn");
        // showedToast matches any toast shown so far, not only the last one. The hidden badge
        // confirms that no newer release is known.
        assertTrue(ShadowToast.showedToast("新版本正在开发中，敬请期待"));
        assertEquals(View.INVISIBLE, visibility("badge"));
    }

    /** A newer release: the update dialog, the badges on the centre and settings; "ignore" hides them. */
    @Test
    public void newerReleaseShowsUpdateDialogAndBadges() {
        // Raising the server's versionCode by one makes the app see a newer release. The finally
        // block restores the code and deletes any UpdateInfo rows the app stored, so later tests
        // start without a pending release.
        JsonObject release = server.getData().app.getAsJsonObject("update");
        int code = release.get("versionCode").getAsInt();
        release.addProperty("versionCode", code + 1);
        try {
            assertEquals(View.INVISIBLE, visibility("badge_setting"));
            host.tap("setting_btn");
            host.tap("version_upload_btn");
            assertTrue(texts(host).contains("tv_version_code: " + release.get("version").getAsString()));
            // "Remind later" keeps the badges on both the centre and the settings screen; "ignore"
            // at the end hides them.
            host.tap("tv_remind_later");
            host.tap("btn_back");
            assertEquals(View.VISIBLE, visibility("badge_setting"));
            host.tap("setting_btn");
            assertEquals(View.VISIBLE, visibility("badge"));
            host.tap("version_upload_btn");
            host.events();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone's storage
            host.tap("tv_update");      // downloads the APK from the server, then hands it to the installer
            // Ten rounds of 200 ms give 2 s of clock time for the APK download to finish, before
            // the events are read for the installer intent.
            for (int i = 0; i < 20; i++) { host.advance(200); }
            String events = host.events().toString();
            assertTrue(events, events.contains("typ=application/vnd.android.package-archive"));
            host.tap("version_upload_btn");
            host.tap("tv_ignore");
            host.tap("btn_back");
            assertEquals(View.INVISIBLE, visibility("badge_setting"));
        } finally {
            release.addProperty("versionCode", code);
            LitePal.deleteAll(UpdateInfo.class);
        }
    }

    @Test
    public void aboutUsAndProductIntroduction() {
        host.tap("aboutus_btn");
        assertTrue(texts(host).contains("tv_gd: 高德在线地图（审图号："));
        // The about page must show version "1.34.3", and the weibo button must send a VIEW intent
        // to the weibo site.
        assertEquals("1.34.3", ((TextView) view(host, "tv_version")).getText().toString());
        host.events();
        host.tap("weibo_btn");
        assertTrue(host.events().toString().contains("act=android.intent.action.VIEW dat=https://m.weibo.cn/"));
        host.tap("back_iv");
        host.tap("prointroduce_btn");
        ImageView intro = (ImageView) view(host, "iv_introduction_1");
        assertTrue(intro.getDrawable() instanceof BitmapDrawable);
    }

    /** Feedback: a type, ten characters, and a login are needed; then the server has it. */
    @Test
    public void feedbackNeedsTypeTextAndLogin() {
        // Creates an account on the server, which is used to sign in when the app asks for a
        // login.
        Store.User u = user(server, "13900000011", "secret1");
        host.tap("feedback_btn");
        assertTrue(host.top() instanceof FeedbackActivity);
        host.tap("btn_yes");
        // not logged in: the login screen first
        assertTrue(host.top() instanceof LoginActivity);
        signIn(host, u.username, "secret1");
        assertTrue(host.top() instanceof FeedbackActivity);
        // The count is taken before any valid submit, so the rejected attempts can be checked to
        // have added nothing.
        int sent = server.getData().store.feedback.size();
        host.tap("btn_yes");
        assertEquals("请选择您想反馈的问题点！", toast(host));
        host.tap("feedback_type_forecast");
        // "预报不准" has 4 characters, below the minimum of 10, so it is rejected. The longer text
        // that follows has 18 characters, which the counter shows as 18/240.
        type(host, "feedback_desc", "预报不准");
        host.tap("btn_yes");
        assertEquals("请输入不少于10个字的描述", toast(host));
        assertEquals(sent, server.getData().store.feedback.size());
        type(host, "feedback_desc", "今天的降水预报和实况差得很远，请改进");
        assertTrue(texts(host).contains("feedback_desc_count: 18/240"));
        host.tap("btn_yes");
        assertEquals("反馈已提交，感谢您提出宝贵的意见", toast(host));
        // The newest feedback record must carry the signed-in user's id, the chosen type and the
        // full text.
        Map<String, Object> last = server.getData().store.feedback.get(server.getData().store.feedback.size() - 1);
        assertEquals(u.id, last.get("idcustomer"));
        assertEquals("预报不准", last.get("type"));
        assertEquals("今天的降水预报和实况差得很远，请改进", last.get("content"));
    }

    /** Messages from the server, and the pushes kept on the device (the local centre, its badge and read marks). */
    @Test
    public void messagesFromServerAndLocal() {
        // a pushed article arrives while the centre is shown: kept on the device, the badge comes up
        String url = server.url() + "files/news/" + NEWS_PAGE;
        assertEquals(View.INVISIBLE, visibility("badge_msg"));
        // The push's extra JSON marks it as an article with the news page URL. It is stored on the
        // device, and the centre's badge must appear.
        AppTestSupport.sendPush("春季防汛气象服务提示", "近期多降水过程，请注意防范", "{\"type\":\"article\",\"articleUrl\":\"" + url + "\"}");
        host.settleAndFollow();
        assertEquals(View.VISIBLE, visibility("badge_msg"));

        host.tap("message_btn");
        assertTrue(host.top() instanceof MessageCenterNewActivity);
        RecyclerView warn = (RecyclerView) view(host, "message_new_rv_warn");
        assertNotNull(texts(host), warn.getAdapter());
        assertTrue(texts(host), warn.getAdapter().getItemCount() > 0 && texts(host).contains("预警"));
        host.tap("tv_right");
        assertTrue(host.top() instanceof MessageCenterActivity);
        assertTrue(texts(host).contains("title: 春季防汛气象服务提示") && texts(host).contains("alert: 近期多降水过程，请注意防范"));
        // Tapping the stored message opens the web view with the article URL and marks the Push
        // row as read. After three back steps to the centre, the badge is hidden.
        host.tap("item_main");
        assertTrue(host.top() instanceof WebviewActivity);
        assertEquals(url, host.top().getIntent().getStringExtra("EXTRA_URL"));
        assertTrue(LitePal.findFirst(Push.class).isRead());
        host.back();
        host.back();
        host.back();
        assertEquals(View.INVISIBLE, visibility("badge_msg"));
        // Deletes the stored pushes so that later tests start with an empty local message list.
        LitePal.deleteAll(Push.class);
    }

    /** The share popup: no client is installed here, so each platform says so. */
    @Test
    public void sharePopupAndPolicy() {
        host.tap("recommend_btn");
        // Each share target answers with a toast saying its client is missing. back() closes the
        // popup before the policy button is tapped.
        host.tap("ll_qq_share");
        assertEquals("未安装腾讯QQ客户端", toast(host));
        host.tap("ll_wx_share");
        assertEquals("未安装微信客户端", toast(host));
        host.back();
        host.tap("policy_btn");
        assertTrue(host.top() instanceof PolicyActivity);
    }
}
