/*
 * Plots five wind speed series on one chart and marks each point with a wind direction icon. For
 * every record it appends the speed to one list and the direction, passed through
 * Utils.getWindDirectionResource, to a matching list of Integers, which LineChartRender loads as
 * drawable resource ids at the same index. Labels are the record times converted to HH:mm by
 * DateUtils.utcToBj.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.SpecailElementDataEntity;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 风向风速曲线，折点显示风向图标
 */
public class LiveWind24Activity extends BaseLineChartActivity {
    private static final String[] TITLES = new String[]{//风的曲线名称
            "2分钟平均风向风速",
            "10分钟平均风向风速",
            "最大风向风速",
            "瞬时风向风速",
            "极大风向风速",
    };

    public LiveWind24Activity() {
        super(R.string.title_activity_live_wind);
    }

    @Override
    public void renderChart(SpecailElementDataEntity entity, String time, LineChart chart) {
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String time, LineChart chart) {
        List<SurfWindData> surfWindData = dataBean.getSurfWindData();

        /*解析*/
        List<String> xDataList = new ArrayList<>();

        List<Float> windS2MiList = new ArrayList<>();
        List<Float> windS10MiList = new ArrayList<>();
        List<Float> windSMaxList = new ArrayList<>();
        List<Float> windSInstList = new ArrayList<>();
        List<Float> windSInstMaxList = new ArrayList<>();

        // Each direction list pairs with the speed list of the same series; addDataSet reads
        // iconList.get(i) for every kept speed, so both lists need one item per record.
        List<Integer> windD2MiList = new ArrayList<>();
        List<Integer> windD10MiList = new ArrayList<>();
        List<Integer> windDSMaxList = new ArrayList<>();
        List<Integer> windDInstList = new ArrayList<>();
        List<Integer> windDInstMaxList = new ArrayList<>();

        for (SurfWindData windData : surfWindData) {
            xDataList.add(DateUtils.utcToBj(windData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            windS2MiList.add(windData.getWindS2Mi());
            windD2MiList.add(Utils.getWindDirectionResource(windData.getWindD2Mi()));
            windS10MiList.add(windData.getWindS10Mi());
            windD10MiList.add(Utils.getWindDirectionResource(windData.getWindD10Mi()));
            windSMaxList.add(windData.getWindSMax());
            windDSMaxList.add(Utils.getWindDirectionResource(windData.getWindDSMax()));
            windSInstList.add(windData.getWindSInst());
            windDInstList.add(Utils.getWindDirectionResource(windData.getWindDInst()));
            // Appended before its speed here, but both lists grow once per record, so indexes
            // still match.
            windDInstMaxList.add(Utils.getWindDirectionResource(windData.getWindDInstMax()));
            windSInstMaxList.add(windData.getWindSInstMax());
        }
        // Passing icon lists turns off point circles, and the five calls take the five default
        // colors once each.
        new LineChartRender(chart)
                .setXData(xDataList)
                .addDataSet(windS2MiList, windD2MiList, TITLES[0])
                .addDataSet(windS10MiList, windD10MiList, TITLES[1])
                .addDataSet(windSMaxList, windDSMaxList, TITLES[2])
                .addDataSet(windSInstList, windDInstList, TITLES[3])
                .addDataSet(windSInstMaxList, windDInstMaxList, TITLES[4])
                .render();
    }
}
