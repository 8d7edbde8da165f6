// Stand-in for the AMap search SDK's GeocodeSearch (not served here; AMap answers from its servers). A working
// replacement for reverse geocoding, answered from the app's own data (see com.amap.api.services.core.LocalCityData):
// a point inside the held province gives that province (its nearest county decides the place); a point elsewhere in
// China gives country 中国 with no province (the data holds none); a point outside China gives no country. The result
// goes to the listener on the main thread with the SDK's success code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalCityData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.context = context.getApplicationContext();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                LatLonPoint p = query.getPoint();
                double lat = p.getLatitude(), lon = p.getLongitude();
                LocalCityData data = LocalCityData.get(context);
                String country = "", province = null;
                if (data.covers(lat, lon)) {
                    LocalCityData.Place place = data.nearest(lat, lon);
                    country = "中国";
                    province = place == null ? null : place.province;
                } else if (inChina(lat, lon)) {
                    country = "中国";
                }
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(country, province)),
                            AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** China's mainland and islands, roughly: the box 18-53.6 N, 73.5-135.1 E. */
    private static boolean inChina(double lat, double lon) {
        return lat >= 18 && lat <= 53.6 && lon >= 73.5 && lon <= 135.1;
    }
}
