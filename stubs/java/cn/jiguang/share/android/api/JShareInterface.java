// Stand-in for the JShare SDK's JShareInterface (not served here; sign-in and share through QQ / WeChat apps). The
// service is not rebuilt: the app carries the QQ and WeChat modules, so they are the platform list, but neither
// client is installed or authorised here. A share or a profile request therefore reports onError on the caller's
// listener (on the main thread); removing an authorisation that does not exist completes at once.
package cn.jiguang.share.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JShareInterface {
    /** The error code reported when the platform's client app is not installed. */
    public static final int ERROR_CLIENT_NOT_INSTALLED = 40009;
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "QQ");
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }

    public static List<String> getPlatformList() {
        return new ArrayList<>(PLATFORMS);
    }

    public static void share(final String name, ShareParams params, final PlatActionListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(name), Platform.ACTION_SHARE, ERROR_CLIENT_NOT_INSTALLED,
                        new Exception(name + " client is not installed"));
            }
        });
    }

    public static void getUserInfo(final String name, final AuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new Platform(name), Platform.ACTION_USER_INFO, ERROR_CLIENT_NOT_INSTALLED,
                        new Exception(name + " client is not installed"));
            }
        });
    }

    public static void removeAuthorize(final String name, final AuthListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(new Platform(name), Platform.ACTION_REMOVE_AUTHORIZING, null);
            }
        });
    }
}
