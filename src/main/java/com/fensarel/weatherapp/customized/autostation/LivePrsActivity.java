/*
 * Fills two charts from one list of pressure records: station, sea level, maximum and minimum
 * pressure on the main chart, and the 3 and 24 hour changes on the second. Both renderers use
 * PrsValueRangeAdjuster, so each axis spans its own data range padded by 10, and both share the
 * same time labels.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本站气压、海平面气压、最高气压、最低气压为一组数据，用左坐标轴
 * 3小时变压和24小时变压为一组，用右坐标轴
 */
public class LivePrsActivity extends BaseDoubleLineChartActivity {
    private static final String[] TITLES = new String[]{//气压的曲线名称
            "本站气压", "海平面气压", "最高气压", "最低气压", "3小时变压", "24小时变压"
    };

    public LivePrsActivity() {
        super(R.string.title_activity_live_prs);
    }

    @Override
    public String getFirstUnit() {
        return ElementUnit.PRS.getUnit();
    }

    @Override
    public String getSecoundUnit() {
        // The change series are also pressures, so both charts use the same unit.
        return ElementUnit.PRS.getUnit();
    }


    @Override
    public void renderChart(SurfDataBean dataBean, String time, LineChart lineChart, LineChart changeChart) {
        List<SurfPrsData> surfPrsData = dataBean.getSurfPrsData();
        LineChartRender lineChartRender = new LineChartRender(lineChart);
        LineChartRender changeChartRender = new LineChartRender(changeChart);

        /*解析*/
        List<String> xDataList = new ArrayList<>();/*x轴时间数据*/
        List<Float> pressureList = new ArrayList<>();
        List<Float> prsSeaList = new ArrayList<>();
        List<Float> prsMaxList = new ArrayList<>();
        List<Float> prsMinList = new ArrayList<>();
        List<Float> prsChange3HList = new ArrayList<>();
        List<Float> prsChange24HList = new ArrayList<>();
        // One item per record into every list keeps all six series aligned with the labels by
        // index.
        for (SurfPrsData prsData : surfPrsData) {
            xDataList.add(formatHourTime(prsData.getDatetime()));
            pressureList.add(prsData.getPressure());
            prsSeaList.add(prsData.getPrsSea());
            prsMaxList.add(prsData.getPrsMax());
            prsMinList.add(prsData.getPrsMin());
            prsChange3HList.add(prsData.getPrsChange3H());
            prsChange24HList.add(prsData.getPrsChange24H());
        }

        /*气压*/
        lineChartRender
                .setXData(xDataList)
                .addDataSet(pressureList, TITLES[0])
                .addDataSet(prsSeaList, TITLES[1])
                .addDataSet(prsMaxList, TITLES[2])
                .addDataSet(prsMinList, TITLES[3])
                .setValueRangeAdjuster(lineChartRender.new PrsValueRangeAdjuster());

        /*3小时变压 24小时变压*/
        changeChartRender.setXData(xDataList)
                .addDataSet(prsChange3HList, TITLES[4])
                .addDataSet(prsChange24HList, TITLES[5])
                .setValueRangeAdjuster(changeChartRender.new PrsValueRangeAdjuster());

        // Each renderer keeps its own bounds and color counter, so the change chart starts again
        // at the first color; e.g. changes between -2.5 and 3 give an axis from -12.5 to 13.
        lineChartRender.render();
        changeChartRender.render();
    }
}
