/*
 * Fills two charts from one list of temperature records: current, maximum, minimum and
 * past-24-hour extremes on the main chart, and the 24 hour change on the second. Neither renderer
 * installs an adjuster, so both use the automatic widening by a fifth. A null list shows a toast
 * instead of parsing.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 气温、最高温度、最低温度和过去24小时温度极值为一组数据，用左坐标轴
 * 24小时变温为一组，用右坐标轴
 */
public class LiveTempActivity extends BaseDoubleLineChartActivity {
    /**
     * Index 3 belongs to the second chart, so the main chart uses 0, 1, 2, 4 and 5; those five
     * calls take each default color once.
     */
    private static final String[] TITLES = new String[]{//气温的曲线名称
            "气温", "最高气温", "最低气温", "24小时变温", "过去24小时最高气温", "过去24小时最低气温"
    };

    public LiveTempActivity() {
        super(R.string.title_activity_live_temp);
    }

    @Override
    public String getFirstUnit() {
        return ElementUnit.TEM.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        return ElementUnit.TEM.getUnit();
    }


    @Override
    public void renderChart(SurfDataBean dataBean, String time, LineChart lineChart, LineChart changeChart) {
        List<SurfTempData> surfTempData = dataBean.getSurfTempData();
        LineChartRender lineChartRender = new LineChartRender(lineChart);
        LineChartRender changeChartRender = new LineChartRender(changeChart);
        // Both render calls below run in either branch; on a null list no data set was added, so
        // the charts get an empty LineData and the adjuster gets the infinite starting bounds.
        if (surfTempData == null) {
            ToastUtil.showToast("服务器打盹了...");
        } else {
            /*解析*/
            List<String> xDataList = new ArrayList<>();/*x轴时间数据*/
            List<Float> temperatureList = new ArrayList<>();/*气温列表*/
            List<Float> tempMaxList = new ArrayList<>();
            List<Float> tempMinList = new ArrayList<>();
            List<Float> tempChange24HList = new ArrayList<>();
            List<Float> tempMax24HList = new ArrayList<>();
            List<Float> tempMin24HList = new ArrayList<>();
            for (SurfTempData tempData : surfTempData) {
                xDataList.add(formatHourTime(tempData.getDatetime()));
                temperatureList.add(tempData.getTemperature());
                tempMaxList.add(tempData.getTempMax());
                tempMinList.add(tempData.getTempMin());
                tempChange24HList.add(tempData.getTempChange24H());
                tempMax24HList.add(tempData.getTempMax24H());
                tempMin24HList.add(tempData.getTempMin24H());
            }

            /*气温*/
            lineChartRender
                    .setXData(xDataList)
                    .addDataSet(temperatureList, TITLES[0])
                    .addDataSet(tempMaxList, TITLES[1])
                    .addDataSet(tempMinList, TITLES[2])
                    .addDataSet(tempMax24HList, TITLES[4])
                    .addDataSet(tempMin24HList, TITLES[5]);

            /*24小时变温*/
            changeChartRender.setXData(xDataList)
                    .addDataSet(tempChange24HList, TITLES[3]);

        }
        // E.g. temperatures from 8 to 25 give an axis from 6.4 to 30, and changes from -3 to 4
        // give -3.6 to 4.8.
        lineChartRender.render();
        changeChartRender.render();
    }
}
