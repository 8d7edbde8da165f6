// Stand-in for Tencent Bugly's Bugly (com.tencent.bugly:crashreport_upgrade; its AAR's native code can't run under
// Robolectric, so a service stand-in): init records nothing and reports nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
