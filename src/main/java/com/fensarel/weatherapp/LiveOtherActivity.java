/*
 * Plots snow depth per observation on a bar chart. The records are sorted by timestamp, turned
 * into parallel x-label and value lists, and passed to BarChartRender together with a range
 * adjuster. Both loops add the same snow-depth value; only the label format differs with timeType.
 */
package com.fensarel.weatherapp;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.weatherapp.bean.SurfOtherData;
import com.fensarel.weatherapp.customized.autostation.BaseBarChartActivity;
import com.fensarel.weatherapp.customized.autostation.SurfDataBean;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日任意时次
 */
public class LiveOtherActivity extends BaseBarChartActivity {

    public LiveOtherActivity() {
        super(R.string.title_activity_live_other);
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeType, BarChart bc) {
        List<SurfOtherData> data = dataBean.getSurfOtherData();
        Collections.sort(data, new Comparator<SurfOtherData>() {
            @Override
            public int compare(SurfOtherData p1, SurfOtherData p2) {
                // Sorts ascending by time and returns only the sign of the millisecond gap. A
                // direct int cast of a gap above Integer.MAX_VALUE (about 24.8 days) would wrap
                // and misorder records.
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

        BarChartRender render = new BarChartRender(bc);
        List<String> xLabels = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        // timeType is tested once, outside the loops. "hour" labels come from formatHourTime; any
        // other value, null included, gets HH:mm from DateUtils.utcToBj.
        if ("hour".equals(timeType)) {
            for (SurfOtherData srcData : data) {
                xLabels.add(formatHourTime(srcData.getDatetime()));
                values.add(Float.valueOf(srcData.getSnowDepth()));//积雪深度
            }
        } else {
            for (SurfOtherData srcData : data) {
                xLabels.add(DateUtils.utcToBj(srcData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                values.add(Float.valueOf(srcData.getSnowDepth()));//积雪深度
            }
        }
        render.setXData(xLabels)
                .addDataSet(values, "积雪深度")
                .setValueRangeAdjuster((min, max) -> new OtherValueRangeAdjuster().adjust((int) min, (int) max))
                .render();
    }
}
