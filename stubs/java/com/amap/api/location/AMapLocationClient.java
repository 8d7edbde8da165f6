// Stand-in for the AMap location SDK's AMapLocationClient (not served here; a device). It reports, on the main
// thread, to every registered listener, the location given by the system properties weatherapp.lat / weatherapp.lon
// (default 30.6, 114.05, the app's own default), with province, city, county, admin code and address taken from the
// app's own city data (the nearest county of the held province; none outside it). One fix per start with
// setOnceLocation(true), else one per interval until stopLocation.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LocalCityData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapLocationClient {
    private static boolean privacyShown, privacyAgreed;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;

    /** Records that the app showed (and contains) AMap's privacy terms. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    /** Records the user's agreement to AMap's privacy terms. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            AMapLocation location = locate();
            last = location;
            for (AMapLocationListener l : listeners) l.onLocationChanged(location);
            if (option.isOnceLocation()) started = false;
            else main.postDelayed(this, option.getInterval());
        }
    };

    public void startLocation() {
        if (started) return;
        started = true;
        main.post(fix);
    }

    public void stopLocation() {
        started = false;
        main.removeCallbacks(fix);
    }

    public AMapLocation getLastKnownLocation() {
        return last;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private AMapLocation locate() {
        double lat = property("weatherapp.lat", 30.6), lon = property("weatherapp.lon", 114.05);
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        LocalCityData data = LocalCityData.get(context);
        LocalCityData.Place place = data.covers(lat, lon) ? data.nearest(lat, lon) : null;
        if (place != null) {
            String area = place.district.isEmpty() ? place.city : place.district;
            location.setPlace(place.province, place.city, place.district, place.adcode, place.address(), "在" + area + "附近");
            location.setStreet(area);
        }
        return location;
    }

    private static double property(String name, double fallback) {
        try {
            String v = System.getProperty(name);
            return v == null || v.trim().isEmpty() ? fallback : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
