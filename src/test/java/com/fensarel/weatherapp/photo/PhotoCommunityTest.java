/*
 * Drives the photo community reached from the main screen's other panel, along with the album,
 * review and review-record screens, against the in-process server. Each run is set up by
 * PersonalCentreTest's helpers. toCommunity opens the community, community finds its fragment,
 * cameraTakes plays the camera app, and toEditor chains login, camera and result to reach the
 * upload editor. Tests seed images straight into the store with owner, tags, path and time. They
 * check review state through each image's valid field: 0 after upload, 1 when passed and -1 when
 * refused. Logging in with the staff account makes the review entry appear in the personal centre.
 */
package com.fensarel.weatherapp.photo;

import static com.fensarel.weatherapp.personage.PersonalCentreTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.fensarel.app.JCEyeActivity;
import com.fensarel.server.Server;
import com.fensarel.server.Store;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;

import android.app.Activity;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.fragment.JCPhotoFragment;
import com.fensarel.weatherapp.jingchu.AlbumActivity;
import com.fensarel.weatherapp.jingchu.AuditActivity;
import com.fensarel.weatherapp.jingchu.AuditRecordActivity;
import com.fensarel.weatherapp.jingchu.VideoActivity;
import com.fensarel.weatherapp.personage.info.CustomerInfoActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.photo.photodetail.PhotoDetailActivity;
import com.fensarel.weatherapp.photo.photoedit.PhotoEditorActivity;
import com.fensarel.weatherapp.receive.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The photo community, from the start (other panel -> 荆楚天眼). */
@RunWith(RobolectricTestRunner.class)
public class PhotoCommunityTest {
    private Host host;
    private Server server;

    @Before
    public void start() throws Exception {
        server = newRun();
        host = new Host();
    }

    @After
    public void stop() {
        leave(host);
    }

    /**
     * From a fresh launch to the community screen through the other panel.
     */
    private void toCommunity() {
        toMain(host);
        host.tap("ll_other");
        host.tap("ll_other_jc");
        assertTrue(host.top() instanceof JCEyeActivity);
    }

    /**
     * Searches every open activity, not just the top one, because another screen may cover the
     * community; the fragment sits in fl_container.
     */
    private JCPhotoFragment community() {
        for (Activity a : host.activities()) {
            if (a instanceof JCEyeActivity) return (JCPhotoFragment) ((JCEyeActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        throw new AssertionError("no community screen");
    }

    /** The camera app: it writes its photo to the file it was given and returns OK. */
    private void cameraTakes(Fragment caller) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "eWeather/pictures");
        File[] files = dir.listFiles();
        // The app must have made the target file before sending the capture intent; with none the
        // test stops here.
        assertTrue("the camera was given no file", files != null && files.length > 0);
        // REPLACE_EXISTING because the app's target file already exists.
        Files.copy(new File("stubs/server/data/files/photos/1.png").toPath(), files[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Called on the fragment itself because the fragment started the capture; the request code
        // matches the personal centre's avatar flow.
        caller.onActivityResult(102, Activity.RESULT_OK, null);
        host.settleAndFollow();
    }

    /**
     * Finds a tag by its exact label; every child of gl_tags is cast to CheckBox.
     */
    private CheckBox tag(String text) {
        ViewGroup tags = (ViewGroup) view(host, "gl_tags");
        for (int i = 0; i < tags.getChildCount(); i++) {
            if (((CheckBox) tags.getChildAt(i)).getText().toString().equals(text)) return (CheckBox) tags.getChildAt(i);
        }
        throw new AssertionError("no tag " + text + ": " + texts(host));
    }

    /** Logged in from the community, a photo taken with the camera goes to the upload screen. */
    private void toEditor(Store.User u) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        toCommunity();
        host.tap("iv_to_myphoto");       // logged out: the login screen
        signIn(host, u.username, "secret1");
        // After login the app comes back to the community, not the centre.
        assertTrue(host.top() instanceof JCEyeActivity);
        host.tap("photo_ibtn");
        host.tap("takephoto_btn");
        assertTrue(host.events().toString().contains("android.media.action.IMAGE_CAPTURE"));
        cameraTakes(community());
        assertTrue(host.top() instanceof PhotoEditorActivity);
    }

    /** Ten pictures a day: the eleventh is refused before anything is sent. */
    @Test
    public void dailyLimitOfTenPictures() throws Exception {
        Store.User u = user(server, "13900000027", "secret1");
        // Ten images with the current time count toward today's limit; each gets a new album id of
        // its own.
        for (int i = 0; i < 10; i++) {
            Store.Image im = server.getData().store.newImage(server.getData().store.newAlbumId());
            im.customerId = u.id;
            im.title = "今日第" + (i + 1) + "张";
            im.tags = "天气";
            im.path = "photos/4.png";
            im.time = System.currentTimeMillis();
        }
        toEditor(u);
        type(host, "title_et", "第十一张");
        tag("天气").setChecked(true);
        type(host, "description_et", "超出当日上限");
        // An unchanged image count after the tap shows nothing was sent.
        int before = server.getData().store.images.size();
        host.tap("commit_btn");
        assertEquals("每人每天仅可上传10张图片，请删除图片后重新提交！", toast(host));
        assertEquals(before, server.getData().store.images.size());
    }

    /** Upload a camera photo with a tag, see it under my photos as under review, and a reviewer passes it. */
    @Test
    public void uploadThenMyPhotosThenReview() throws Exception {
        Store.User u = user(server, "13900000021", "secret1");
        toEditor(u);
        // The adapter holds one item beyond the photos, so this asserts exactly one photo.
        assertEquals(1, ((RecyclerView) view(host, "photo_rv")).getAdapter().getItemCount() - 1);
        host.tap("commit_btn");
        // An empty title is refused before any upload.
        assertEquals("请输入标题", toast(host));
        type(host, "title_et", "汉口江滩晚霞");
        tag("风景").setChecked(true);
        type(host, "description_et", "雨后的江滩");
        int before = server.getData().store.images.size();
        host.tap("commit_btn");
        assertEquals("上传成功", toast(host));
        assertEquals(before + 1, server.getData().store.images.size());
        // The entry at index before in the store's iteration order is the one this upload added.
        Store.Image im = (Store.Image) server.getData().store.images.values().toArray()[before];
        assertEquals("风景", im.tags);
        assertEquals(u.id, im.customerId);
        assertEquals(0, im.valid);
        // The address is filled in, not empty; the message shows what et_address holds.
        assertFalse(((TextView) view(host, "et_address")).getText().toString(), im.address.isEmpty());
        // yes_btn after upload opens the profile, which lists the post as under review.
        host.tap("yes_btn");
        assertTrue(host.top() instanceof CustomerInfoActivity);
        assertTrue(texts(host).contains("title: 汉口江滩晚霞") && texts(host).contains("state_tv: 审核中"));

        // my photos by status, from the personal centre
        host.tap("btn_back");
        host.tap("btn_back");
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("album_btn");
        assertTrue(host.top() instanceof AlbumActivity);
        assertTrue(texts(host).contains("汉口江滩晚霞"));
        host.tap("activity_album_rb_pass");
        // The pass tab leaves it out and the review tab lists it.
        assertFalse(texts(host), texts(host).contains("汉口江滩晚霞"));
        host.tap("activity_album_rb_review");
        assertTrue(texts(host).contains("汉口江滩晚霞"));
        host.tap("btn_back");

        // a reviewer passes it
        host.tap("click_login_ll");
        // Logs out and logs back in as the staff account.
        host.tap("btn_logout");
        login(host, "13800000000", "hbqx2026");     // the staff account
        host.tap("btn_back");
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("audit");
        assertTrue(host.top() instanceof AuditActivity);
        assertTrue(texts(host).contains("item_audit_title: 汉口江滩晚霞"));
        host.tap("item_audit_close");
        host.tap("item_audit_pass");
        // A pass sets valid to 1 and the row leaves the review list.
        assertEquals(1, im.valid);
        assertFalse(texts(host), texts(host).contains("汉口江滩晚霞"));
        host.tap("activity_audit_record");
        assertTrue(host.top() instanceof AuditRecordActivity);
        String t = texts(host);
        int row = t.indexOf("item_audit_record_title: 汉口江滩晚霞");
        // The status must come after the title in the text, so both belong to the same record row.
        assertTrue(t, row >= 0 && t.indexOf("item_audit_record_status: 审核通过", row) > row);
        type(host, "et_search", "火山");     // no title has it: no rows
        assertFalse(texts(host), texts(host).contains("item_audit_record_title"));
    }

    /**
     * Depth-first: the view itself if it has a click listener, else its first such descendant,
     * else null; the banner's page is clickable only inside it.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /** Browse: the banner opens its page; the tabs list photos by tag; a like needs a login and counts once. */
    @Test
    public void browseTabsLikeAndBanner() {
        Store.User u = user(server, "13900000023", "secret1");
        toCommunity();
        AppTestSupport.tap(clickable(view(host, "banner")));      // the first page
        host.settleAndFollow();
        assertTrue(host.top() instanceof WebviewActivity);
        // The banner page's URL is on this server.
        assertTrue(host.top().getIntent().getStringExtra("EXTRA_URL").startsWith(server.url()));
        host.back();
        host.tap("tv_tab_title#3");     // 风景
        String t = texts(host);
        assertTrue(t, t.contains("address_tv: 武汉市东湖"));     // 东湖晚霞 is tagged 天气,风景
        // A like while logged out opens the login screen; signIn then returns to the list.
        host.tap("parise_iv");
        assertTrue(host.top() instanceof LoginActivity);
        signIn(host, u.username, "secret1");
        TextView count = (TextView) view(host, "parise_number_tv");
        int before = Integer.parseInt(count.getText().toString());
        host.tap("parise_iv");
        assertEquals(before + 1, Integer.parseInt(((TextView) view(host, "parise_number_tv")).getText().toString()));
        host.tap("parise_iv");
        // A second like is refused by toast.
        assertEquals("您已点过赞…", toast(host));
        host.tap("iv_picture");         // its detail shows the count now
        assertEquals(String.valueOf(before + 1), ((TextView) view(host, "pd_praise_tv")).getText().toString());
    }

    /** Photo detail: zoom in and out, long press saves the picture. */
    @Test
    public void photoDetailZoomAndSave() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        toCommunity();
        host.tap("iv_picture");
        assertTrue(host.top() instanceof PhotoDetailActivity);
        String title = ((TextView) view(host, "pd_title_tv")).getText().toString();
        // Tapping the small photo shows the big one and hides the detail layout.
        host.tap("smallphoto_pv");
        assertNotNull(host.find("bigphoto_pv"));
        assertTrue(host.find("detaillayout") == null);
        view(host, "bigphoto_pv").performLongClick();
        host.settleAndFollow();
        host.tap("button1");            // 保存
        assertTrue(toast(host).startsWith("图片已保存至"));
        host.back();
        // Lets delayed work after back run before the detail layout is checked again.
        host.advance(1000);
        assertNotNull(host.find("detaillayout"));
        assertEquals(title, ((TextView) view(host, "title")).getText().toString());
    }

    /** A post with a video: its media strip in the detail plays the video. */
    @Test
    public void detailMediaStripPlaysVideo() {
        toCommunity();
        host.tap("iv_picture#2");       // 恩施彩虹 of the 参赛 tab: a picture and a video
        assertEquals("恩施彩虹", ((TextView) view(host, "pd_title_tv")).getText().toString());
        // The start view marks the video entry in the media strip.
        assertNotNull(host.find("start"));
        host.tap("iv");
        assertTrue(host.top() instanceof VideoActivity);
        // The player gets the video's full URL on this server.
        assertEquals(server.url() + "files/photos/rainbow.mp4", host.top().getIntent().getStringExtra("url"));
        assertNotNull(host.find("video"));
    }

    /** A reviewer refuses a post of two photos with a reason; the uploader sees it refused with the reason. */
    @Test
    public void reviewerRefusesWithReason() {
        Store.User u = user(server, "13900000025", "secret1");
        // Both images share one album id, so they form one post and one review row.
        int album = server.getData().store.newAlbumId();
        Store.Image[] photos = new Store.Image[2];
        for (int i = 0; i < 2; i++) {
            Store.Image im = photos[i] = server.getData().store.newImage(album);
            im.customerId = u.id;
            im.title = "模糊的云";
            im.tags = "天气";
            im.path = "photos/" + (i + 2) + ".png";
            im.paths = new String[]{"photos/2.png", "photos/3.png"};
            im.time = System.currentTimeMillis();
        }
        toMain(host);
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("album_btn");          // signed out: nobody's photos
        assertTrue(host.top() instanceof AlbumActivity);
        // No status rows while logged out.
        assertFalse(texts(host), texts(host).contains("item_album_status"));
        host.back();
        login(host, "13800000000", "hbqx2026");     // the staff account
        host.tap("btn_back");           // the review entry shows on the next visit
        host.tap("ll_other");
        host.tap("ll_other_user");
        host.tap("audit");
        // With limit -1 split keeps trailing empty parts, so one match gives 2 parts and a second
        // row would give 3.
        assertEquals(texts(host), 2, texts(host).split("item_audit_title: 模糊的云", -1).length);   // one row a post
        host.tap("activity_audit_record");
        assertFalse(texts(host), texts(host).contains("模糊的云"));     // the records: reviewed posts only
        host.back();
        host.tap("item_audit_close");
        // Refuse with a reason through the dialog.
        host.tap("item_audit_not_pass");
        type(host, "dialog_not_pass_reason", "画面模糊");
        host.tap("dialog_not_pass_submit");
        // Every photo of the post is refused; the reason is read on the second.
        for (Store.Image im : photos) assertEquals(-1, im.valid);
        assertEquals("画面模糊", photos[1].notPassReason);
        // Back to the centre, log out, and log in as the uploader to see the refused tab.
        host.tap("btn_back");
        host.tap("click_login_ll");
        host.tap("btn_logout");
        login(host, u.username, "secret1");
        host.tap("album_btn");
        host.tap("activity_album_rb_refuse");
        host.tap("item_album_iv");
        assertTrue(host.top() instanceof PhotoDetailActivity);
        assertTrue(texts(host).contains("拒绝原因: / 画面模糊"));
    }
}
