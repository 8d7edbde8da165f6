/*
 * Shared base for the AQI ranking tables. During initView it works out a list name, picks the
 * matching AQI service request and queues it. On success it passes the table, the returned list
 * and the name to the subclass's renderTableData. Subclasses supply the default name and the row
 * rendering, so the request logic lives only here.
 */
package com.fensarel.weatherapp.customized.airquality;

import android.os.Bundle;
import android.widget.TableLayout;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.aqi.CityAqi;
import com.fensarel.weatherapp.net.DefaultRestResultCallBack;
import com.fensarel.weatherapp.net.RestResult;
import com.fensarel.weatherapp.net.Services;

import retrofit2.Call;

import java.util.List;

public abstract class AqiTableBaseFragment extends BaseFragment {
    public static final String ARG_AQI_NAME = "aqi_name";
    private String name;

    public String getDefaultName() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();

        final TableLayout tableLayout = (TableLayout) $(R.id.table);

        Bundle arg = getArguments();
        // The default name applies only when there is no Bundle. When a Bundle exists but has no
        // "aqi_name" entry, name becomes null and no request is sent.
        name = getDefaultName();
        if (arg != null) {
            name = arg.getString(ARG_AQI_NAME, null);
        }
        if (null != name) {
            Call<RestResult<List<CityAqi>>> call;
            // "AQI_WORST" maps to getAqiLast10("aqi") and "AQI_BEST" to getAqiTop10("aqi"). Any
            // other name is passed through, so "pm10" calls getAqiTop10("pm10").
            if ("AQI_WORST".equals(name)) {
                call = Services.getAqiService().getAqiLast10("aqi");
            } else {
                call = "AQI_BEST".equals(this.name) ? Services.getAqiService().getAqiTop10("aqi") : Services.getAqiService().getAqiTop10(this.name);
            }
            call.enqueue(new DefaultRestResultCallBack<List<CityAqi>>() {

                @Override
                protected void onResultSuccess(List<CityAqi> resultData) {
                    // tableLayout is final so this callback can reach it after initView has
                    // returned.
                    renderTableData(tableLayout, resultData, name);
                }
            });
        }

    }

    protected abstract void renderTableData(TableLayout tableLayout, List<CityAqi> resultData, String name);
}
