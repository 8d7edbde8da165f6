/*
 * Plots four visibility series from one list of records on a single chart, labelled with
 * formatHourTime. Values pass through VisValueFilter; each rejected value breaks its line into
 * separate segments and is left out of the axis range, which then uses the automatic widening by a
 * fifth.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.SpecailElementDataEntity;
import com.fensarel.weatherapp.customized.autostation.filter.VisValueFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 能见度曲线
 */
public class LiveVisActivity extends BaseLineChartActivity {

    private static final String[] TITLES = new String[]{//能见度的曲线名称
            "能见度", "最小水平能见度", "1分钟平均水平能见度", "10分钟平均水平能见度"
    };

    public LiveVisActivity() {
        super(R.string.title_activity_live_vis);
    }

    @Override
    public void renderChart(SpecailElementDataEntity entity, String time, LineChart chart) {
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String time, LineChart chart) {
        List<SurfVisData> surfVisData = dataBean.getSurfVisData();

        /*解析*/
        List<String> xDataList = new ArrayList<>();
        List<Float> visibilityList = new ArrayList<>();
        List<Float> visMinList = new ArrayList<>();
        List<Float> vis1MiList = new ArrayList<>();
        List<Float> vis10MiList = new ArrayList<>();
        // One item per record into each list keeps the four series aligned with the labels.
        for (SurfVisData visData : surfVisData) {
            xDataList.add(formatHourTime(visData.getDatetime()));
            visibilityList.add(visData.getVisibility());
            visMinList.add(visData.getVisMin());
            vis1MiList.add(visData.getVis1Mi());
            vis10MiList.add(visData.getVis10Mi());
        }
        // The filter is set first because LineChartRender applies it while addDataSet runs; set
        // later, it would not affect these series.
        new LineChartRender(chart)
                .setValueFilter(new VisValueFilter())
                .setXData(xDataList)
                .addDataSet(visibilityList, TITLES[0])
                .addDataSet(visMinList, TITLES[1])
                .addDataSet(vis1MiList, TITLES[2])
                .addDataSet(vis10MiList, TITLES[3])
                .render();
    }
}
