/*
 * Keeps one process-wide AMap location client behind a lazily built singleton, set up for a single
 * high-accuracy fix with location caching. Callers get the instance, register a listener and then
 * call start, and fixes arrive at that listener. start and stop lock OBJ_LOCK around the client.
 * destroy releases the client and clears the singleton, so the next getInstance builds a fresh
 * one.
 */
package com.fensarel.weatherapp.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService {
    private static final Object IST_LOCK = new Object();
    private static LocationService instance = null;
    private static final Object OBJ_LOCK = new Object();
    private AMapLocationClient client = null;

    private LocationService(Context context) {
        if (0 == 0) {
            synchronized(OBJ_LOCK) {
                if (this.client == null) {
                    try {
                        this.client = new AMapLocationClient(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    this.client.setLocationOption(this.getDefaultLocationClientOption());
                }
            }
        }
    }

    private AMapLocationClientOption getDefaultLocationClientOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        // A once-only request delivers one fix and then stops, so start must be called again for
        // each new fix.
        mOption.setOnceLocation(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    /**
     * Only the context from the first call is used; later calls get the existing instance whatever
     * context they pass.
     */
    public static LocationService getInstance(Context context) {
        if (instance == null) {
            synchronized(IST_LOCK) {
                if (instance == null) {
                    instance = new LocationService(context);
                }
            }
        }
        return instance;
    }

    /**
     * After destroy the old reference has a null client: start and stop skip it, but getLocation,
     * registerListener, setLocationOption and unregisterListener must not be called on it.
     */
    public void destroy() {
        if (this.client != null) {
            this.client.onDestroy();
            this.client = null;
        }
        if (instance != null) {
            instance = null;
        }
    }

    public AMapLocation getLocation() {
        return this.client.getLastKnownLocation();
    }

    /**
     * Returns false only for a null listener.
     */
    public boolean registerListener(AMapLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            this.client.setLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Applying options stops any running request, so start must be called again afterwards.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.client.stopLocation();
            this.client.setLocationOption(option);
        }
    }

    public void start() {
        if (this.client != null) {
            synchronized(OBJ_LOCK) {
                if (this.client != null) {
                    this.client.startLocation();
                }
            }
        }
    }

    public void stop() {
        if (this.client != null) {
            synchronized(OBJ_LOCK) {
                if (this.client != null) {
                    this.client.stopLocation();
                }
            }
        }
    }

    public void unregisterListener(AMapLocationListener listener) {
        if (listener != null) {
            this.client.unRegisterLocationListener(listener);
        }
    }
}
