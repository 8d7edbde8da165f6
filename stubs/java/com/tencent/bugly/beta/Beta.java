// Stand-in for Tencent Bugly's Beta upgrade module (served AAR not usable under Robolectric): an upgrade check finds
// no newer version; a manual, non-silent check says so in a toast, as the user asked for it.
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (!isManual || isSilence) return;
        final Context context = application();
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
