/*
 * Charts a day's maximum-humidity records on a line chart. The SurfDataBean overload sorts the
 * records by timestamp, builds one x label and one minimum-humidity value per record, and hands
 * both lists to LineChartRender. The label format depends on timeType. The
 * SpecailElementDataEntity overload returns at once and draws nothing.
 */
package com.fensarel.weatherapp;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.bean.SpecailElementDataEntity;
import com.fensarel.weatherapp.customized.autostation.BaseLineChartActivity;
import com.fensarel.weatherapp.customized.autostation.SurfDataBean;
import com.fensarel.weatherapp.customized.autostation.SurfHumData;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 日任意时次最低湿度
 */

public class LiveHumMinAnyTimeActivity extends BaseLineChartActivity {

    public LiveHumMinAnyTimeActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public void renderChart(SpecailElementDataEntity dataBean, String timeType, LineChart lc) {
        return;
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String timeType, LineChart lc) {
        List<SurfHumData> data = dataBean.getSurfHumData();
        Collections.sort(data, new Comparator<SurfHumData>() {
            @Override
            public int compare(SurfHumData p1, SurfHumData p2) {
                // Orders records oldest first by parsed timestamp. It returns the sign of the long
                // difference instead of casting it to int, because a gap above about 24.8 days in
                // milliseconds would overflow an int and flip the order.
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
        for (SurfHumData srcData : data) {
            // Any timeType other than "hour", null included, takes the else branch and gets an
            // HH:mm label from DateUtils.utcToBj.
            if ("hour".equals(timeType)) {
                xLabels.add(formatHourTime(srcData.getDatetime()));
            } else {
                xLabels.add(DateUtils.utcToBj(srcData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
            // Each record adds one label and one value, so the two lists stay index-aligned for
            // the renderer.
            values.add(srcData.getHumMin());
        }
        new LineChartRender(lc)
                .setXData(xLabels)
                .addDataSet(values, "最低湿度")
                .render();
    }
}
