/*
 * Draws a day's minimum-temperature records as a line chart. The SurfDataBean overload sorts the
 * temperature records by time, then walks them once to fill matching x-label and
 * minimum-temperature lists for LineChartRender. timeType decides how labels are formatted. The
 * SpecailElementDataEntity overload does nothing.
 */
package com.fensarel.weatherapp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.bean.SpecailElementDataEntity;
import com.fensarel.weatherapp.customized.autostation.BaseLineChartActivity;
import com.fensarel.weatherapp.customized.autostation.SurfDataBean;
import com.fensarel.weatherapp.customized.autostation.SurfTempData;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日任意时次最低气温
 */

public class LiveTempMinAnyTimeActivity extends BaseLineChartActivity {

    public LiveTempMinAnyTimeActivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public void renderChart(SpecailElementDataEntity dataBean, String timeType, LineChart lc) {
        return;
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeType, LineChart lc) {
        List<SurfTempData> data = dataBean.getSurfTempData();
        Collections.sort(data, new Comparator<SurfTempData>() {
            @Override
            public int compare(SurfTempData p1, SurfTempData p2) {
                // Sorts oldest first. It returns the sign of the millisecond difference rather
                // than an int cast, since a span longer than Integer.MAX_VALUE milliseconds, about
                // 24.8 days, would wrap and invert the comparison.
                long spanMillis = DateUtils.parseLongDate(p1.getDatetime(), "yyyy-MM-dd HH:mm:ss")
                        - DateUtils.parseLongDate(p2.getDatetime(), "yyyy-MM-dd HH:mm:ss");
                if (spanMillis > 0) {
                    return 1;
                } else if (spanMillis == 0) {
                    return 0;
                }
                return -1;
            }
        });
        List<String> xLabels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (SurfTempData srcData : data) {
            // "hour" labels use formatHourTime; any other timeType, including null, falls through
            // to an HH:mm label from DateUtils.utcToBj.
            if ("hour".equals(timeType)) {
                xLabels.add(formatHourTime(srcData.getDatetime()));
            } else {
                xLabels.add(DateUtils.utcToBj(srcData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
            // The minimum reading is paired by position with the label just added, one entry per
            // record.
            values.add(srcData.getTempMin());
        }
        new LineChartRender(lc)
                .setXData(xLabels)
                .addDataSet(values, "最低温")
                .render();
    }
}
