/*
 * Drives the app under Robolectric from launch into the personal centre and checks each account
 * job against an in-process server: registration, login, the WeChat and QQ failure path, the reset
 * mail, password change, logout, account cancel, and the album tab with the avatar upload. Each
 * test gets a fresh server from newRun and a new Host in start, and stop calls leave, so the next
 * test begins on no screen and logged out. The public static helpers are shared with the other
 * test classes by static import. They expect the Host to be on the screen whose ids they use, so
 * toCentre comes before login. The user helper writes accounts straight into the server's store,
 * with the password already encrypted the way the app sends it, so a login with the plain password
 * matches without registering first.
 */
package com.fensarel.weatherapp.personage;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fensarel.app.PersonageActivity;
import com.fensarel.server.Server;
import com.fensarel.server.Store;
import com.fensarel.weatherapp.AppTestSupport;
import com.fensarel.weatherapp.AppTestSupport.Host;
import com.fensarel.weatherapp.MainActivity;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.personage.info.CustomerInfoActivity;
import com.fensarel.weatherapp.personage.login.ChangePasswordActivity;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.personage.login.RegisterActivity;
import com.fensarel.weatherapp.util.EncryptUtil;
import com.fensarel.weatherapp.util.SpUtil;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.fensarel.weatherapp.personage.info.PhotoViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The personal centre's account jobs, from the start (other panel -> 个人中心). */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
    /**
     * Simulated device for one test: it launches activities, taps views by id, advances time and
     * records events such as toasts.
     */
    private Host host;
    /**
     * Server from AppTestSupport.systemPart for this run; tests seed and read its store directly
     * to check what the app sent.
     */
    private Server server;

    @Before
    public void start() throws Exception {
        // newRun comes before the Host is built, so the static Toast and FileProvider roots are
        // reset before any activity starts.
        server = newRun();
        host = new Host();
    }

    @After
    public void stop() {
        leave(host);
    }

    /** The user backs out to the main screen, then leaves the app. */
    public static void leave(Host host) {
        // Finishes the top activity and settles after each one, so every screen runs its finish
        // handling; the loop ends at MainActivity or when no activity is left.
        while (host.top() != null && !(host.top() instanceof MainActivity)) {
            host.top().finish();
            host.settleAndFollow();
        }
        // finishAll then closes the main screen too; CustomerCache holds the logged-in customer
        // outside any activity, so it must be cleared here or the next test would start logged in.
        host.finishAll();
        CustomerCache.clear();
    }

    /** A new run of the app: statics Robolectric keeps between tests (ToastUtil's Toast, FileProvider's roots) go. */
    public static Server newRun() throws Exception {
        // Reflection sets ToastUtil's private static toast to null, so no Toast from an earlier
        // test is reused.
        java.lang.reflect.Field toast = com.fensarel.weatherapp.util.ToastUtil.class.getDeclaredField("toast");
        toast.setAccessible(true);
        toast.set(null, null);
        // FileProvider keeps its path roots in the static sCache map; emptying it makes this run
        // read them again.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return AppTestSupport.systemPart();
    }

    public static String texts(Host host) {
        // Screen texts joined by newlines; used both in assertion messages and for substring
        // checks such as "title: ...".
        return String.join("\n", host.screenTexts());
    }

    public static View view(Host host, String id) {
        View v = host.find(id);
        // On a miss the message carries the whole screen's text, so a wrong screen shows in the
        // report.
        assertNotNull(id + " not on screen: " + texts(host), v);
        return v;
    }

    /**
     * Sets the text directly, with no key events; a view that is not a TextView fails the cast.
     */
    public static void type(Host host, String id, String text) {
        ((TextView) view(host, id)).setText(text);
    }

    public static String toast(Host host) {
        String last = null;
        // Keeps overwriting, so the newest toast wins, or null if there was none; substring(7)
        // drops the seven-character "toast: " prefix, e.g. "toast: 注销成功" gives "注销成功".
        for (String e : host.events()) if (e.startsWith("toast: ")) last = e.substring(7);
        return last;
    }

    /** A later open of the app, to its main screen. */
    public static void toMain(Host host) {
        // Marks the welcome page as seen so launch goes toward the main screen; commit writes
        // before the launch reads it.
        AppTestSupport.app().getSharedPreferences("welcomePage", Context.MODE_PRIVATE).edit().putBoolean("first_open_in", false).commit();
        host.launch(AppTestSupport.launcherIntent());
        // Lets the delayed work after launch run, so MainActivity is on top by the assertion.
        host.advance(3000);
        assertTrue(host.top() instanceof MainActivity);
    }

    /** From the start to the personal centre: other panel -> 个人中心. */
    public static void toCentre(Host host) {
        toMain(host);
        host.tap("ll_other");
        host.tap("ll_other_user");
        assertTrue(host.top() instanceof PersonageActivity);
    }

    public static void login(Host host, String user, String pwd) {
        // Logged out, this entry opens the login screen; logged in, the same id opens the profile
        // (CustomerInfoActivity), as the later tests use.
        host.tap("click_login_ll");
        signIn(host, user, pwd);
    }

    /** On the login screen. */
    public static void signIn(Host host, String user, String pwd) {
        // Also reached from screens that send a logged-out user to login, such as the community's
        // my-photos button.
        assertTrue(host.top() instanceof LoginActivity);
        type(host, "input_acount_et", user);
        type(host, "input_password_et", pwd);
        host.tap("login_btn");
    }

    /** A user made on the server as registration would make it. */
    public static Store.User user(Server server, String phone, String pwd) {
        Store.User u = server.getData().store.newUser();
        u.username = phone;
        u.nickname = phone;
        u.mobile = phone;
        u.email = phone + "@mail.example";
        // Stored in the encrypted form the app sends at login, so typing the plain pwd matches.
        u.password = EncryptUtil.encrypt(pwd);
        return u;
    }

    @Test
    public void registerThenLogInWithTheHashedPassword() {
        toCentre(host);
        host.tap("click_login_ll");
        host.tap("action_register");
        assertTrue(host.top() instanceof RegisterActivity);
        type(host, "edit_reg_accno", "13912345678");
        type(host, "edit_reg_email", "reg@mail.example");
        type(host, "edit_reg_pwd", "secret1");
        type(host, "edit_reg_pwd2", "secret2");
        host.tap("btn_regist");         // the two passwords differ: nothing is sent
        // The mismatch puts an error on the second password field, and the absent store record
        // shows no request went out.
        assertNotNull(((TextView) view(host, "edit_reg_pwd2")).getError());
        assertNull(server.getData().store.byUsername("13912345678"));
        type(host, "edit_reg_pwd2", "secret1");
        host.tap("btn_regist");
        assertEquals("注册成功，请登录", toast(host));
        assertTrue(host.top() instanceof LoginActivity);
        Store.User u = server.getData().store.byUsername("13912345678");
        assertEquals("reg@mail.example", u.email);
        // The server keeps the encrypted password, not the typed one.
        assertEquals(EncryptUtil.encrypt("secret1"), u.password);

        type(host, "input_acount_et", "13912345678");
        type(host, "input_password_et", "secret2");
        host.tap("login_btn");
        // A wrong password toasts and leaves the app logged out, still on the login screen.
        assertEquals("用户名或密码错误", toast(host));
        assertFalse(CustomerCache.isLogin());
        type(host, "input_password_et", "secret1");
        host.tap("login_btn");
        assertTrue(host.top() instanceof PersonageActivity);
        // The cached customer is the server record just made.
        assertEquals(u.id, CustomerCache.read().getId());
        // kept for the account cancel as the login sent it, never as typed
        assertEquals(EncryptUtil.encrypt("secret1"), SpUtil.getPwd(AppTestSupport.app()));
        // register_tv shows the username while logged in and 点击登录 when logged out.
        assertEquals("13912345678", ((TextView) view(host, "register_tv")).getText().toString());
    }

    /** WeChat and QQ: no platform client is authorised here, so the code's own failure path shows. */
    @Test
    public void platformSignInReportsFailure() {
        toCentre(host);
        host.tap("click_login_ll");
        host.tap("wechat_iv");
        String shown = toast(host);
        // Only the prefix is checked, because the rest of the message comes from the platform's
        // failure.
        assertTrue(shown, shown.startsWith("获取个人信息失败[Wechat]"));
        host.tap("qq_iv");
        // The QQ tap also leaves the login screen in place and no one logged in.
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(CustomerCache.isLogin());
    }

    /** Forgot password: the reset mail goes to the registered address; the login screen is back. */
    @Test
    public void forgotPasswordSendsTheResetMail() {
        Store.User u = user(server, "13900000001", "secret1");
        toCentre(host);
        host.tap("click_login_ll");
        host.tap("vm_forgetpw_ll");
        type(host, "input_email_edt", "nobody@mail.example");
        host.tap("findpw_send_btn");
        // An unknown address is refused by toast and no mail is recorded.
        assertEquals("该邮箱未注册", toast(host));
        type(host, "input_email_edt", u.email);
        host.tap("findpw_send_btn");
        assertEquals("邮件已发送至" + u.email + "请在邮箱中重置密码!", toast(host));
        assertTrue(host.top() instanceof LoginActivity);
        // The server's feedback log records each sent mail with "to=" and its recipient.
        assertTrue(server.getData().store.feedback.toString().contains("to=" + u.email));
    }

    /** Change the password on the profile tab (logs out), then log back in with the new one. */
    @Test
    public void changePasswordLogOutAndLogBackIn() {
        Store.User u = user(server, "13900000002", "secret1");
        toCentre(host);
        login(host, u.username, "secret1");
        host.tap("click_login_ll");
        assertTrue(host.top() instanceof CustomerInfoActivity);
        assertTrue(texts(host).contains("tv_account: " + u.username));
        host.tap("info_password");
        assertTrue(host.top() instanceof ChangePasswordActivity);
        type(host, "old_pwd", "secret1");
        type(host, "new_pwd", "secret9");
        type(host, "repeat_new_pwd", "secret9");
        host.tap("btn_yes");
        // The server holds the new password in encrypted form.
        assertEquals(EncryptUtil.encrypt("secret9"), u.password);
        // A successful change logs out and returns to the personal centre.
        assertFalse(CustomerCache.isLogin());
        assertTrue(host.top() instanceof PersonageActivity);
        assertEquals("点击登录", ((TextView) view(host, "register_tv")).getText().toString());
        login(host, u.username, "secret1");
        // The old password is now refused.
        assertEquals("用户名或密码错误", toast(host));
        // Leaves the login screen back to the centre, so login can tap click_login_ll again.
        host.tap("btn_back");
        login(host, u.username, "secret9");
        assertTrue(CustomerCache.isLogin());
        assertTrue(host.top() instanceof PersonageActivity);
        // log out from the profile tab
        host.tap("click_login_ll");
        host.tap("btn_logout");
        assertTrue(host.top() instanceof PersonageActivity);
        assertFalse(CustomerCache.isLogin());
        // Logout empties the stored password used for the account cancel.
        assertEquals("", SpUtil.getPwd(AppTestSupport.app()));
        assertEquals("点击登录", ((TextView) view(host, "register_tv")).getText().toString());
    }

    /** Cancel the account: confirmed in a dialog, the server drops the user, the app logs out. */
    @Test
    public void cancelAccount() {
        Store.User u = user(server, "13900000003", "secret1");
        toCentre(host);
        login(host, u.username, "secret1");
        host.tap("click_login_ll");
        // unregister opens the confirm dialog; yes confirms it.
        host.tap("unregister");
        host.tap("yes");
        assertEquals("注销成功", toast(host));
        // The record is gone from the server's store.
        assertNull(server.getData().store.user(u.id));
        assertFalse(CustomerCache.isLogin());
        assertTrue(host.top() instanceof PersonageActivity);
        assertEquals("点击登录", ((TextView) view(host, "register_tv")).getText().toString());
    }

    /**
     * The personal page: the album tab lists the user's albums and opens a picture full screen; the avatar is taken with
     * the camera (the user has granted it), and uploaded for this user.
     */
    @Test
    public void personalPageAlbumAndAvatar() throws Exception {
        // External storage is mounted so the app can make the camera's target file in
        // eWeather/pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Store.User u = user(server, "13900000004", "secret1");
        // The image gets a new album of its own; customerId ties it to this user so the album tab
        // lists it.
        Store.Image im = server.getData().store.newImage(server.getData().store.newAlbumId());
        im.customerId = u.id;
        im.title = "东湖雪景";
        im.tags = "风景";
        im.path = "photos/3.png";
        im.time = System.currentTimeMillis();
        toCentre(host);
        login(host, u.username, "secret1");
        host.tap("click_login_ll");
        host.tap("tv_tab_title");       // 相册
        assertTrue(texts(host).contains("title: 东湖雪景"));
        host.tap("iv_picture");
        assertTrue(host.top() instanceof PhotoViewActivity);
        // Back from the full-screen picture to the profile.
        host.back();

        host.tap("iv_avatar");
        host.tap("takephoto_btn");
        String events = host.events().toString();
        // No camera app runs here; the test checks that the capture intent was sent, then plays
        // the camera itself.
        assertTrue(events, events.contains("android.media.action.IMAGE_CAPTURE"));
        File[] shots = new File(Environment.getExternalStorageDirectory(), "eWeather/pictures").listFiles();
        // A real png is written over the first file in the pictures folder; listFiles gives null
        // or an empty array if the app made none, and the test then fails here.
        Files.copy(new File("stubs/server/data/files/photos/1.png").toPath(), shots[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        // onActivityResult is protected on Activity, so reflection calls it on the top activity
        // with the request code this flow uses and no data Intent.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(host.top(), 102, Activity.RESULT_OK, null);    // the camera app returns
        // Settling lets the upload finish; the server's avatar and the cached customer's avatar
        // must then agree.
        host.settleAndFollow();
        assertNotNull(u.avatar);
        assertEquals(u.avatar, CustomerCache.read().getAvatar());
    }
}
