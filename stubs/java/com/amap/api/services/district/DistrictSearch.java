// Stand-in for the AMap search SDK's DistrictSearch (not served here; AMap answers from its servers). A working
// replacement answered from the app's own data (see com.amap.api.services.core.LocalCityData): a province, city or
// county found by name, with its admin code and boundary (the province outline for the province; for a city or
// county, a small box around its centre). The result goes to the listener on the main thread.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LocalCityData;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnDistrictSearchListener listener;
    private DistrictSearchQuery query;

    public DistrictSearch(Context context) throws AMapException {
        if (context == null) throw new AMapException("context is null");
        this.context = context.getApplicationContext();
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void searchDistrictAsyn() {
        final DistrictSearchQuery q = query;
        main.post(new Runnable() {
            @Override
            public void run() {
                DistrictResult result = search(q);
                OnDistrictSearchListener l = listener;
                if (l != null) l.onDistrictSearched(result);
            }
        });
    }

    private DistrictResult search(DistrictSearchQuery q) {
        LocalCityData data = LocalCityData.get(context);
        ArrayList<DistrictItem> items = new ArrayList<>();
        for (LocalCityData.Place p : data.find(q == null ? null : q.getKeywords())) {
            items.add(new DistrictItem(p.adcode, q.isShowBoundary() ? data.boundary(p) : null));
        }
        return new DistrictResult(items.isEmpty() ? null : items);
    }
}
