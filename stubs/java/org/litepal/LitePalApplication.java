// Stand-in for LitePal's org.litepal.LitePalApplication (LitePal is not served here): an Application
// that hands LitePal its context; getContext() is what the app's static helpers read.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal has no context: extend LitePalApplication");
        }
        return sContext;
    }
}
