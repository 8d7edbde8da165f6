package com.fensarel.weatherapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * The start of the app (not a test of it; plain `mvn test` skips it by its name): `mvn -q test -Dtest=LaunchApp`.
 * Starts the server replacement on loopback and points the app at it (weatherapp.server), does the system's part (the
 * sticky connectivity broadcast, the permission grants a user gives), launches the manifest's launcher intent and lets
 * the app go on as on a phone; prints the texts of each screen and saves it as target/screens/NN-Activity.png.
 * System properties:
 * - taps: what the user does next, comma-separated, in order: a view id name ("btn_agree"; "id#N" = the N-th such view
 *   on screen), "id=text" (types text into that field), "up:id" / "down:id" (a finger's drag on that view over half
 *   the screen), or "back", "swipe" (next pager page), "wait:MS" (let MS
 *   milliseconds pass; right after a tap: the time that passes after that tap instead of the default, e.g.
 *   "back,wait:300,back"). With opens > 1, the lists of the opens are separated by ';' ("btn_agree,swipe,btn_enter;ll_live").
 * - opens: how many times the app is opened in a row (default 1); a later open finds what the earlier ones stored.
 * - push: "title|text" or "title|text|extras JSON": a push that arrives (the push service's broadcast) after the first
 *   launch, before the taps.
 * - wait: milliseconds of the app's time that pass after the launch and after each tap (default 3000).
 * - weatherapp.lat / weatherapp.lon: the location the device reports (read by the AMap location stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final File dir = new File("target/screens");
    private int screen;
    private final long begin = System.currentTimeMillis();

    @Test
    public void launch() throws Exception {
        int opens = Integer.parseInt(System.getProperty("opens", "1"));
        long wait = Long.parseLong(System.getProperty("wait", "3000"));
        String[] taps = System.getProperty("taps", "").split(";", -1);
        dir.mkdirs();
        File[] old = dir.listFiles((d, n) -> n.matches("\\d\\d+-.*\\.png"));
        if (old != null) for (File f : old) f.delete();

        System.out.println("server replacement: " + AppTestSupport.startServer().url());
        for (int open = 1; open <= opens; open++) {
            AppTestSupport.systemPart();
            AppTestSupport.Host host = new AppTestSupport.Host();
            Intent launcher = AppTestSupport.launcherIntent();
            System.out.println("==== open " + open + " of " + opens + ": " + launcher);
            host.launch(launcher);
            show(host, "launched");
            host.advance(wait);
            show(host, "after " + wait + " ms");
            String push = System.getProperty("push");
            if (push != null && open == 1) {
                String[] p = push.split("\\|", 3);
                AppTestSupport.sendPush(p[0], p.length > 1 ? p[1] : "", p.length > 2 ? p[2] : null);
                host.settleAndFollow();
                System.out.println("==== push arrives: " + push);
            }
            String list = open - 1 < taps.length ? taps[open - 1].trim() : "";
            String[] steps = list.isEmpty() ? new String[0] : list.split(",");
            for (int i = 0; i < steps.length; i++) {
                String tap = steps[i].trim();
                if (host.top() == null) throw new AssertionError("the app has closed; '" + tap + "' has no screen");
                long after = wait;
                if (tap.startsWith("wait:")) {
                    after = Long.parseLong(tap.substring(5));
                } else {
                    if (tap.equals("back")) host.back();
                    else if (tap.equals("swipe")) host.swipe();
                    else if (tap.startsWith("up:") || tap.startsWith("down:")) host.drag(tap.substring(tap.indexOf(':') + 1),
                            (tap.startsWith("up:") ? -1 : 1) * host.top().getWindow().getDecorView().getHeight() / 2);
                    else if (tap.contains("=")) type(host, tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
                    else host.tap(tap);
                    if (i + 1 < steps.length && steps[i + 1].trim().startsWith("wait:")) {  // this tap's own wait
                        after = Long.parseLong(steps[++i].trim().substring(5));
                        tap += " + " + steps[i].trim();
                    }
                }
                host.advance(after);
                show(host, tap);
            }
            if (open < opens) {
                host.finishAll();
                print(host.events());
            }
        }
    }

    private void show(AppTestSupport.Host host, String after) throws IOException {
        print(host.events());
        Activity top = host.top();
        if (top == null) {
            System.out.println("---- (" + after + ") no screen: the app has closed");
            return;
        }
        String name = String.format("%02d-%s.png", ++screen, top.getClass().getSimpleName());
        List<View> windows = host.windows();
        System.out.println("---- " + name + " (" + after + ", " + (System.currentTimeMillis() - begin) / 1000 + " s)" + (windows.size() > 1 ? " with " + (windows.size() - 1) + " window(s) over it" : ""));
        for (String line : host.screenTexts()) System.out.println("  " + line);
        save(windows, new File(dir, name));
    }

    /** What the user types into a field: its text becomes the given one. */
    private static void type(AppTestSupport.Host host, String spec, String text) {
        View v = host.find(spec);
        if (!(v instanceof TextView)) throw new AssertionError("no text field '" + spec + "' on screen; ids on screen: " + host.idNames());
        ((TextView) v).setText(text);
    }

    private static void print(List<String> events) {
        for (String e : events) System.out.println("  > " + e);
    }

    /** The window of the activity drawn on a bitmap, with the dialogs and pop-ups over it where their window puts them. */
    private static void save(List<View> windows, File file) throws IOException {
        View base = windows.get(0);
        int w = base.getWidth(), h = base.getHeight();
        if (w <= 0 || h <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        base.draw(canvas);
        for (View root : windows.subList(1, windows.size())) {
            int x = (w - root.getWidth()) / 2, y = (h - root.getHeight()) / 2;
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
                int hg = Gravity.getAbsoluteGravity(lp.gravity, root.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vg = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                x = hg == Gravity.LEFT ? lp.x : hg == Gravity.RIGHT ? w - root.getWidth() - lp.x : x + lp.x;
                y = vg == Gravity.TOP ? lp.y : vg == Gravity.BOTTOM ? h - root.getHeight() - lp.y : y + lp.y;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The same outside Maven: java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -cp ... com.fensarel.weatherapp.LaunchApp */
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
