/*
 * Stores the push switch in an ACache store and applies it to JPush. getInstance reads from the
 * store on each call and, the first time, creates and saves an instance with push on.
 * setPushSwitchOn resumes or stops JPush and then writes the whole object back.
 */
package com.fensarel.weatherapp.cache;

import cn.jpush.android.api.JPushInterface;

import com.fensarel.weatherapp.util.ACache;

import java.io.Serializable;

import org.litepal.LitePalApplication;

public class AppSettings implements Serializable {

    private static final String KEY = "settings";
    private static ACache aCache = ACache
            .get(LitePalApplication.getContext(), KEY);

    private boolean pushSwitchOn;

    public AppSettings() {
    }

    public static AppSettings getInstance() {
        AppSettings appSettings = (AppSettings) aCache.getAsObject(KEY);
        if (appSettings == null) {
            appSettings = new AppSettings();
            // Going through the setter also resumes JPush and saves once before the put below
            // saves again.
            appSettings.setPushSwitchOn(true);
            aCache.put(KEY, appSettings);
        }
        return appSettings;
    }

    private void invalidate() {
        aCache.put(KEY, this);
    }

    public boolean isPushSwitchOn() {
        return pushSwitchOn;
    }

    public void setPushSwitchOn(boolean pushSwitchOn) {
        this.pushSwitchOn = pushSwitchOn;
        if (this.pushSwitchOn) {
            JPushInterface.resumePush(LitePalApplication.getContext());
        } else {
            JPushInterface.stopPush(LitePalApplication.getContext());
        }
        invalidate();
    }
}
