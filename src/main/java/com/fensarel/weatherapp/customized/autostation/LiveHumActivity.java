/*
 * Fills two charts from one list of humidity records: relative and minimum humidity on the main
 * chart, whose axis runs from 80% of the lowest value up to 100, and dew point on the second chart
 * with the default automatic range. Both renderers get the same time labels, so points at the same
 * index line up.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相对湿度、最小相对湿度为一组，用左坐标轴
 * 露点温度为一组，用右坐标轴
 */
public class LiveHumActivity extends BaseDoubleLineChartActivity {
    private static final String[] TITLES = new String[]{//湿度的曲线名称
            "相对湿度", "最小相对湿度", "露点温度"
    };

    public LiveHumActivity() {
        super(R.string.title_activity_live_hum);
    }

    @Override
    public String getFirstUnit() {
        return ElementUnit.HUM.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        // Dew point is a temperature, so the second chart uses the temperature unit.
        return ElementUnit.TEM.getUnit();
    }


    @Override
    public void renderChart(SurfDataBean dataBean, String time, LineChart lineChart, LineChart changeChart) {
        List<SurfHumData> surfHumData = dataBean.getSurfHumData();
        LineChartRender lineChartRender = new LineChartRender(lineChart);
        LineChartRender changeChartRender = new LineChartRender(changeChart);

        /*解析*/
        List<String> xDataList = new ArrayList<>();
        List<Float> humidityList = new ArrayList<>();
        List<Float> humMinList = new ArrayList<>();
        List<Float> dewPointList = new ArrayList<>();
        // Each record adds one item to every list, so all series share indexes with the labels; a
        // null reading becomes a skipped point, not a shift. The record list itself must not be
        // null.
        for (SurfHumData humData : surfHumData) {
            xDataList.add(formatHourTime(humData.getDatetime()));
            humidityList.add(humData.getHumidity());
            humMinList.add(humData.getHumMin());
            dewPointList.add(humData.getDpt());
        }

        /*湿度*/
        lineChartRender
                .setXData(xDataList)
                .addDataSet(humidityList, TITLES[0])
                .addDataSet(humMinList, TITLES[1])
                .setValueRangeAdjuster(lineChartRender.new HumValueRangeAdjuster());

        /*露点温度*/
        changeChartRender.setXData(xDataList)
                .addDataSet(dewPointList, TITLES[2]);

        lineChartRender.render();
        changeChartRender.render();
    }
}
