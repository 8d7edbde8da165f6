package com.fensarel.weatherapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.fensarel.server.Server;
import com.fensarel.weatherapp.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The host's part for the start (LaunchApp) and the job tests, under Robolectric: what Android and the user do around the
 * app, none of the app's own logic. The server replacement (stubs/server) started once and named by the property
 * weatherapp.server; Retrofit calling back on the main thread as on a phone; the sticky connectivity broadcast; a push's
 * broadcast; the permission grants a user gives; a {@link Host} that follows the activities the app starts and finishes as the system
 * would; views found by their id names; the texts on screen.
 */
public final class AppTestSupport {
    /** Real time the main looper must stay idle (and no OkHttp call run) before the app counts as settled. */
    private static final long QUIET_MS = 200;
    private static final long MAX_SETTLE_MS = 15_000;

    private static Server server;

    private AppTestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the server replacement on a free loopback port and sets weatherapp.server: once per JVM (once per class
     * loader, and Robolectric keeps one sandbox for the one SDK and config the tests use).
     */
    public static synchronized Server startServer() throws IOException {
        if (server == null) {
            server = new Server(0).start();
        }
        System.setProperty("weatherapp.server", server.url());
        return server;
    }

    /** The system's part before a launch: the server, Retrofit as on a phone, the connectivity broadcast, the permission grants. */
    public static Server systemPart() throws Exception {
        Server s = startServer();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")); // the phone's zone in the province
        // each test is a new process of the app: the double-click guard's last click starts at 0, not at an earlier test's
        Field lastClick = Utils.class.getDeclaredField("mLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        retrofitOnAndroid();
        sendConnectivityBroadcast();
        grantManifestPermissions();
        return s;
    }

    /**
     * On a phone Retrofit finds Android (VM name "Dalvik") and calls the app back on the main thread; on this JVM it would
     * call back on OkHttp's threads. Retrofit chooses once, when its Platform class initialises: that is done here under the
     * VM name a phone gives, which is put back at once (OkHttp and the rest still see the JVM).
     */
    public static synchronized void retrofitOnAndroid() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The sticky CONNECTIVITY_CHANGE broadcast Android keeps for the current network state: a receiver registered later
     * gets it at once, receivers registered now get it as a new broadcast.
     */
    public static void sendConnectivityBroadcast() {
        NetworkInfo info = ((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        if (info != null) {
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, info.getType());
        }
        if (info == null || !info.isConnected()) {
            intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
        }
        app().sendStickyBroadcast(intent);
    }

    /**
     * The push service's part: a push reaches the phone as JPush's notification broadcast (title, text and the extras'
     * JSON) to the app's receivers; with push stopped none arrives.
     */
    public static void sendPush(String title, String alert, String extras) {
        if (pushStopped()) return;
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").addCategory(app().getPackageName())
                .setPackage(app().getPackageName()).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_ALERT, alert).putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /** Whether the app has stopped push on this device (the push service's record, kept by the JPush stand-in). */
    public static boolean pushStopped() {
        return app().getSharedPreferences("jpush_standin", Context.MODE_PRIVATE).getBoolean("stopped", false);
    }

    /** The network goes (connected=false) or comes back (a Wi-Fi network), followed by the connectivity broadcast. */
    public static void setNetwork(boolean connected) {
        ShadowConnectivityManager cm = shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        sendConnectivityBroadcast();
    }

    /** Grants every permission the manifest asks for, as a user who allows each request. */
    public static void grantManifestPermissions() throws PackageManager.NameNotFoundException {
        PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app()).grantPermissions(info.requestedPermissions);
        }
    }

    /** The manifest's MAIN/LAUNCHER intent for the app. */
    public static Intent launcherIntent() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            ResolveInfo ri = app().getPackageManager().resolveActivity(query, 0);
            if (ri == null) throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
            intent = query.setClassName(ri.activityInfo.packageName, ri.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Runs the main looper until it stays idle for a while of real time and no OkHttp call is under way (OkHttp names
     * the thread of a running call "OkHttp http://..."), so that replies of the server land before the screen is read.
     */
    public static void settle() {
        settle(QUIET_MS);
    }

    static void settle(long quietMs) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + MAX_SETTLE_MS;
        long quietSince = -1;
        while (System.currentTimeMillis() < end) {
            main.idle();
            long now = System.currentTimeMillis();
            if (main.isIdle() && !callsRunning()) {
                if (quietSince < 0) quietSince = now;
                else if (now - quietSince >= quietMs) return;
            } else {
                quietSince = -1;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean callsRunning() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() + 16];
        int n = root.enumerate(threads, true);
        for (int i = 0; i < n; i++) {
            if (threads[i].getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** The resource entry name of a view's id ("btn_agree", "button1"), or null. */
    public static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** All views under root with the given id name (without package), in layout order; only those on screen if shownOnly. */
    public static List<View> findViewsByIdName(View root, String name, boolean shownOnly) {
        List<View> out = new ArrayList<>();
        collect(root, name, shownOnly, out);
        return out;
    }

    /** The texts a view draws, one a line: what a drawn view (the PDF viewer's "page 1 / 3") shows. */
    public static String drawnText(View v) {
        Canvas canvas = new Canvas();
        v.draw(canvas);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) text.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        return text.toString();
    }

    /** The first shown view under root with the given id name, or null. */
    public static View findViewByIdName(View root, String name) {
        List<View> all = findViewsByIdName(root, name, true);
        return all.isEmpty() ? null : all.get(0);
    }

    private static void collect(View v, String name, boolean shownOnly, List<View> out) {
        if (shownOnly && v.getVisibility() != View.VISIBLE) return;
        if (name.equals(idName(v))) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!shownOnly || !besideScreen(g, g.getChildAt(i))) collect(g.getChildAt(i), name, shownOnly, out);
            }
        }
    }

    /**
     * The texts a user sees under root, scrolling up and down: each shown TextView (buttons, edits) as "id: text" (or
     * "TextView: text"); other pages of a pager are left out.
     */
    public static List<String> screenTexts(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence text = tv.getText();
            if (text == null || text.length() == 0) text = tv.getHint() == null ? null : "(hint) " + tv.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                String id = idName(v);
                out.add((id != null ? id : v.getClass().getSimpleName()) + ": " + text.toString().trim().replace("\n", " / "));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (!besideScreen(g, g.getChildAt(i))) texts(g.getChildAt(i), out);
            }
        }
    }

    /** A child laid out wholly left or right of what its parent shows (another page of a pager): not on screen. */
    private static boolean besideScreen(ViewGroup parent, View child) {
        return parent.getWidth() > 0 && child.getWidth() > 0
                && (child.getRight() <= parent.getScrollX() || child.getLeft() >= parent.getScrollX() + parent.getWidth());
    }

    /** A user's tap on v: the view itself if it takes clicks, else the list row or clickable parent that gets the touch. */
    public static boolean tap(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable() || c.hasOnClickListeners()) return c.performClick();
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                return list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
            }
        }
        return v.performClick();
    }

    /**
     * The activities of the app as the system keeps them: launches an intent, then follows each startActivity the app
     * makes (its own intents; from another app's screen the user comes straight back), pauses and stops what is covered,
     * destroys what finishes, returns results to the caller and resumes it; starts the services the app starts; answers
     * the app's permission requests as the user has granted them.
     */
    public static class Host {
        private static final class Entry {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Activity caller;
            final int requestCode;
            boolean resumed = true;

            Entry(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.caller = caller;
                this.requestCode = requestCode;
            }

            Activity activity() {
                return controller.get();
            }
        }

        private final List<Entry> stack = new ArrayList<>();
        private final List<ServiceController<? extends Service>> services = new ArrayList<>();
        private final Map<Activity, ShadowActivity.PermissionsRequest> answered = new IdentityHashMap<>();
        private int toasts = ShadowToast.shownToastCount();
        /** Lines describing what happened since the last call of {@link #events()} (starts, finishes, toasts, ...). */
        private final List<String> events = new ArrayList<>();

        /** Launches an intent as from the home screen, then lets the app settle and follows it. */
        public Activity launch(Intent intent) {
            shadowOf(app()).clearNextStartedActivities();
            start(intent, null, -1);
            settleAndFollow();
            return top();
        }

        /** The activity on top, or null when the app has closed. */
        public Activity top() {
            return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
        }

        public List<Activity> activities() {
            List<Activity> out = new ArrayList<>();
            for (Entry e : stack) out.add(e.activity());
            return out;
        }

        public List<String> events() {
            List<String> out = new ArrayList<>(events);
            events.clear();
            return out;
        }

        /** Settles, then follows started and finished activities and started services until nothing changes. */
        public void settleAndFollow() {
            do {
                settle();
            } while (follow());
            noteToasts();
        }

        /**
         * Lets time pass as on a phone (delayed tasks run, the screen draws a frame where a view asked for one), following
         * the app all along. Real time is kept at least as far on as the looper's clock, since the app also reads
         * System.currentTimeMillis (back twice to exit).
         */
        public void advance(long ms) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            long begin = System.currentTimeMillis();
            for (long t = 0; t < ms; ) {
                long step = Math.min(100, ms - t);
                main.idleFor(Duration.ofMillis(step));
                t += step;
                drawFrame();
                settle(10);
                while (follow()) settle(10);
                long ahead = t - (System.currentTimeMillis() - begin);
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            settleAndFollow();
        }

        /** A frame of each window on screen that a view has invalidated (what moves from frame to frame, a drawer's slide, moves on). */
        private void drawFrame() {
            for (View root : windows()) {
                if (root.isDirty() && root.getWidth() > 0 && root.getHeight() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }

        /** One pass over what the app started and finished; true if anything changed. */
        public boolean follow() {
            boolean changed = false;
            Intent service;
            while ((service = shadowOf(app()).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) started.add(0, next); // kept newest first
            shadowOf(app()).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult s : started) {
                start(s.intent, top(), s.requestCode);
                changed = true;
            }
            for (Entry e : new ArrayList<>(stack)) {
                ShadowActivity.PermissionsRequest asked = shadowOf(e.activity()).getLastRequestedPermission();
                if (asked != null && answered.get(e.activity()) != asked) {
                    answered.put(e.activity(), asked);
                    answerPermissions(e.activity(), asked);
                    changed = true;
                }
            }
            for (Entry e : new ArrayList<>(stack)) {
                if (e.activity().isFinishing()) {
                    remove(e);
                    changed = true;
                }
            }
            noteToasts();
            return changed;
        }

        /** The system's answer to a permission request: each permission as the user has granted it (see grantManifestPermissions). */
        private void answerPermissions(Activity activity, ShadowActivity.PermissionsRequest asked) {
            int[] results = new int[asked.requestedPermissions.length];
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < results.length; i++) {
                results[i] = activity.checkSelfPermission(asked.requestedPermissions[i]);
                text.append(i > 0 ? ", " : "").append(asked.requestedPermissions[i].replace("android.permission.", ""))
                        .append(results[i] == PackageManager.PERMISSION_GRANTED ? " granted" : " denied");
            }
            events.add(activity.getClass().getSimpleName() + " asks for permissions: " + text);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }

        private void startService(Intent intent) {
            ComponentName cn = resolve(intent, true);
            if (cn == null) {
                events.add("service outside the app: " + intent);
                return;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
                for (ServiceController<? extends Service> running : services) {
                    if (running.get().getClass() == cls) { // the system hands a running service the new start
                        running.withIntent(intent).startCommand(0, services.size() + 1);
                        return;
                    }
                }
                ServiceController<? extends Service> sc = Robolectric.buildService(cls, intent).create().startCommand(0, services.size() + 1);
                services.add(sc);
                events.add("service started: " + cls.getSimpleName());
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no class for service " + cn, e);
            }
        }

        private ComponentName resolve(Intent intent, boolean service) {
            ComponentName cn = intent.getComponent();
            if (cn == null) {
                PackageManager pm = app().getPackageManager();
                if (service) {
                    ResolveInfo ri = pm.resolveService(intent, 0);
                    if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
                } else {
                    ResolveInfo ri = pm.resolveActivity(intent, 0);
                    if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
                }
            }
            return cn != null && cn.getPackageName().equals(app().getPackageName()) ? cn : null;
        }

        private void start(Intent intent, Activity caller, int requestCode) {
            ComponentName cn = resolve(intent, false);
            if (cn == null) {
                // another app's screen (settings, browser, dialer...): the user comes straight back from it
                events.add("leaves the app and comes back: " + intent);
                Entry from = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if (from == null || from.activity().isFinishing()) return;
                if (from.resumed) from.controller.pause();
                from.controller.stop().restart();
                if (requestCode >= 0) shadowOf(from.activity()).receiveResult(intent, Activity.RESULT_CANCELED, null);
                from.controller.resume();
                from.resumed = true;
                return;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError("no class for activity " + cn, e);
            }
            if (intent.getComponent() == null) intent = new Intent(intent).setComponent(cn);
            Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (below != null && below.resumed) {
                below.controller.pause();
                below.resumed = false;
            }
            events.add("start " + cls.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            stack.add(new Entry(c, intent, caller, requestCode));
            if (below != null && !below.activity().isFinishing()) below.controller.stop();
        }

        private void remove(Entry e) {
            boolean wasTop = stack.get(stack.size() - 1) == e;
            stack.remove(e);
            events.add("finish " + e.activity().getClass().getSimpleName());
            if (e.resumed) e.controller.pause();
            if (wasTop && !stack.isEmpty()) {
                Entry now = stack.get(stack.size() - 1);
                if (!now.activity().isFinishing()) {
                    now.controller.restart();
                    if (e.requestCode >= 0 && e.caller == now.activity()) {
                        ShadowActivity child = shadowOf(e.activity());
                        shadowOf(now.activity()).receiveResult(e.intent, child.getResultCode(), child.getResultIntent());
                    }
                    now.controller.resume();
                    now.resumed = true;
                }
            }
            e.controller.stop().destroy();
            if (stack.isEmpty()) events.add("the app has no activity left");
        }

        /** Closes every activity (the user leaving the app) and stops the services the host started. */
        public void finishAll() {
            while (!stack.isEmpty()) {
                Entry e = stack.get(stack.size() - 1);
                e.activity().finish();
                remove(e);
            }
            for (ServiceController<? extends Service> sc : services) sc.destroy();
            services.clear();
            settle();
        }

        private void noteToasts() {
            int n = ShadowToast.shownToastCount();
            if (n > toasts) events.add("toast: " + ShadowToast.getTextOfLatestToast() + (n - toasts > 1 ? " (and " + (n - toasts - 1) + " before)" : ""));
            toasts = n;
        }

        /**
         * The windows on screen now, bottom first: the top activity's window, then the dialogs and pop-ups shown over
         * it (windows of covered activities are left out).
         */
        public List<View> windows() {
            List<View> out = new ArrayList<>();
            Activity top = top();
            if (top == null) return out;
            List<View> decors = new ArrayList<>();
            for (Entry e : stack) decors.add(e.activity().getWindow().getDecorView());
            View topDecor = top.getWindow().getDecorView();
            out.add(topDecor);  // the activity's own window is the base; its dialogs and pop-ups lie over it in their order
            for (View root : new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews())) {
                if (root.getVisibility() != View.VISIBLE || !root.isAttachedToWindow() || decors.contains(root)) continue;
                Activity owner = owner(root.getContext());
                if (owner == null || owner == top) out.add(root);
            }
            return out;
        }

        private static Activity owner(Context c) {
            while (c != null) {
                if (c instanceof Activity) return (Activity) c;
                c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
            }
            return null;
        }

        /**
         * The on-screen view a tap names: "id" (the first with that id name, topmost window first), "id#N" (the N-th,
         * from 1, in layout order). Views inside the visible area come before those scrolled out of it. Null if none.
         */
        public View find(String spec) {
            String name = spec;
            int index = 1;
            int hash = spec.lastIndexOf('#');
            if (hash > 0) {
                name = spec.substring(0, hash);
                index = Integer.parseInt(spec.substring(hash + 1));
            }
            if (name.contains("/")) name = name.substring(name.lastIndexOf('/') + 1);   // "android:id/button1"
            List<View> ws = windows();
            for (int pass = 0; pass < 2; pass++) {
                for (int w = ws.size() - 1; w >= 0; w--) {
                    List<View> hits = new ArrayList<>();
                    for (View v : findViewsByIdName(ws.get(w), name, true)) {
                        if (v.isShown() && (pass == 1 || v.getGlobalVisibleRect(new Rect()))) hits.add(v);
                    }
                    if (hits.size() >= index) return hits.get(index - 1);
                }
            }
            return null;
        }

        /** The id names on screen now (for a message when a tap names none of them). */
        public List<String> idNames() {
            List<String> out = new ArrayList<>();
            for (View w : windows()) ids(w, out);
            return out;
        }

        private static void ids(View v, List<String> out) {
            if (v.getVisibility() != View.VISIBLE) return;
            String id = idName(v);
            if (id != null && !out.contains(id)) out.add(id);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ids(((ViewGroup) v).getChildAt(i), out);
            }
        }

        /** A tap on the view named by spec (see {@link #find}), then the app goes on; fails if no such view is on screen. */
        public void tap(String spec) {
            View v = find(spec);
            if (v == null) throw new AssertionError("no view '" + spec + "' on screen; ids on screen: " + idNames());
            AppTestSupport.tap(v);
            settleAndFollow();
        }

        /** The screen turns: Android makes the top activity again from its saved state. */
        public void rotate() {
            stack.get(stack.size() - 1).controller.recreate();
            settleAndFollow();
        }

        /** The back key: to the topmost dialog or pop-up if one is shown, else to the top activity. */
        public void back() {
            List<View> ws = windows();
            if (ws.isEmpty()) return;
            View root = ws.get(ws.size() - 1);
            if (root == top().getWindow().getDecorView()) {
                top().onBackPressed();
            } else {
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
            settleAndFollow();
        }

        /** A swipe to the next page of the first pager on screen (topmost window first). */
        public void swipe() {
            List<View> ws = windows();
            for (int w = ws.size() - 1; w >= 0; w--) {
                View pager = firstPager(ws.get(w));
                if (pager instanceof ViewPager) {
                    ViewPager vp = (ViewPager) pager;
                    vp.setCurrentItem(vp.getCurrentItem() + 1, true);
                    settleAndFollow();
                    return;
                }
                if (pager instanceof androidx.viewpager2.widget.ViewPager2) {
                    androidx.viewpager2.widget.ViewPager2 vp = (androidx.viewpager2.widget.ViewPager2) pager;
                    vp.setCurrentItem(vp.getCurrentItem() + 1, true);
                    settleAndFollow();
                    return;
                }
            }
            throw new AssertionError("no pager on screen to swipe");
        }

        /**
         * A user's vertical drag on the view named by spec, through its window: down at the view's centre, dy pixels
         * (negative: up) in steps, a rest (no fling), up; then the app goes on.
         */
        public void drag(String spec, int dy) {
            View v = find(spec);
            if (v == null) throw new AssertionError("no view '" + spec + "' on screen; ids on screen: " + idNames());
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            View root = v.getRootView();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 10; i++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 520, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
            settleAndFollow();
        }

        private static View firstPager(View v) {
            if (!v.isShown()) return null;
            if (v instanceof ViewPager || v instanceof androidx.viewpager2.widget.ViewPager2) return v;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    View p = firstPager(((ViewGroup) v).getChildAt(i));
                    if (p != null) return p;
                }
            }
            return null;
        }

        /** The texts on screen now, window by window (bottom first). */
        public List<String> screenTexts() {
            List<String> out = new ArrayList<>();
            List<View> ws = windows();
            for (int i = 0; i < ws.size(); i++) {
                if (i > 0) out.add("-- over it: " + windowKind(ws.get(i)) + " --");
                out.addAll(AppTestSupport.screenTexts(ws.get(i)));
            }
            return out;
        }

        static String windowKind(View root) {
            String n = root.getClass().getName();
            return n.contains("Popup") ? "pop-up" : "dialog";
        }
    }
}
