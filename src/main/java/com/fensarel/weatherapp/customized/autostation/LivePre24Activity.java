/*
 * Draws one bar chart of precipitation, choosing fields per record from the time mode: hourly mode
 * labels bars with formatHourTime and plots getPre1H, while any other mode labels them as HH:mm
 * and plots getPre. BarChartRender fills the chart, with its RainValueRangeAdjuster installed.
 */
package com.fensarel.weatherapp.customized.autostation;

import com.github.mikephil.charting.charts.BarChart;
import com.fensarel.weatherapp.BarChartRender;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  描述 ：过去24小时任意时段降水量
 */
public class LivePre24Activity extends BaseBarChartActivity {
    public LivePre24Activity() {
        super(R.string.title_activity_live_pre);
    }

    @Override
    public void renderChart(SurfDataBean dataBean, String time, BarChart barChart) {
        List<SurfPreData> surfPreData = dataBean.getSurfPreData();
        BarChartRender barChartRender=new BarChartRender(barChart);

        List<String> xDataList = new ArrayList<>();
        List<Float> preList = new ArrayList<>();
        // Calling equals on the literal keeps a null time valid; it falls to the non-hour branch.
        boolean isHourTime = "hour".equals(time);
        for (SurfPreData preData : surfPreData) {
            if (isHourTime) {
                xDataList.add(formatHourTime(preData.getDatetime()));
                preList.add(preData.getPre1H());
            } else {
                xDataList.add(DateUtils.utcToBj(preData.getDatetime(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                preList.add(preData.getPre());
            }
        }
        barChartRender.setXData(xDataList)
                .addDataSet(preList, "降水量")
                .setValueRangeAdjuster(barChartRender.new RainValueRangeAdjuster())
                .render();
    }
}
