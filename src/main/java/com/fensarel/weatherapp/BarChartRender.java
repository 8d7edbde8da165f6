/*
 * Wraps an MPAndroidChart BarChart: the constructor styles it, then callers chain optional
 * setters, one or more addDataSet calls and setXData before calling render. Each value passes
 * through valueFilter and updates a running minimum and maximum shared across all data sets.
 * render hands that range to valueRangeAdjuster to set the left axis limits, then installs the
 * data and scrolls to curX.
 */
package com.fensarel.weatherapp;

import android.graphics.Color;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChartRender {
    protected BarChart barChart;

    /**
     * Cycled by the number of data sets already added, so the sixth set reuses the first color.
     */
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * 0 means no custom color, so one set here applies to every later data set.
     */
    private int customerColor;

    private List<IBarDataSet> dataSetList = new ArrayList<>();
    /**
     * A null filter disables filtering; the default turns values above 9999 into 0.
     */
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new DefaultValueRangeAdjuster();
    /**
     * Start at the infinities so the first value sets both; they are never reset, and if no value
     * was added the adjuster receives these infinities.
     */
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;
    private float curX = 0f;

    public BarChartRender(BarChart barChart) {
        this.barChart = barChart;
        initChartStyle();
        setDefaults();
    }

    private void initChartStyle() {
        int lineColor = Color.parseColor("#d2d2d2");
        barChart.setScaleYEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setExtraBottomOffset(10f);
        barChart.setNoDataText("无数据");

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setGridColor(lineColor);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setXOffset(6f);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(lineColor);
    }


    /**
     * Only a starting floor; render overwrites it whenever an adjuster is set.
     */
    private void setDefaults() {
        barChart.getAxisLeft().setAxisMinimum(0f);
    }

    /**
     * The x of each bar is its list index, and elements must be non-null because they are unboxed.
     * Min and max are taken after filtering, so a replaced value counts as 0.
     */
    public BarChartRender addDataSet(List<Float> valueList, String title) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < valueList.size(); i++) {
            float value = valueList.get(i);
            if (valueFilter != null) {
                value = valueFilter.filter(value);
            }
            if (maxData < value) maxData = value;
            if (minData > value) minData = value;
            entries.add(new BarEntry(i, value));
        }

        BarDataSet dataSet = new BarDataSet(entries, title);
        // For example, with no custom color the third data set gets colors[2].
        dataSet.setColor(customerColor == 0 ? colors[dataSetList.size() % colors.length] : customerColor);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // Bar labels show one decimal in the device locale, e.g. 12.34 as "12.3".
                    return String.format(Locale.getDefault(),"%.1f", value);
            }
        });
        dataSetList.add(dataSet);
        return this;
    }

    public int getCustomerColor() {
        return customerColor;
    }

    /**
     * Only stored here; render applies it after the data is set.
     */
    public BarChartRender moveViewToX(float curX) {
        this.curX = curX;

        return this;
    }

    /**
     * The axis limits are set before setData, and the view shows between 4 and 8 x units. A bar
     * width of 0.8 leaves a 0.2 gap between neighbouring bars.
     */
    public void render() {
        if (valueRangeAdjuster != null) {
            valueRangeAdjuster.adjust(minData, maxData);
        }
        com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSetList);
        data.setBarWidth(0.8f);
        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(8);
        barChart.setVisibleXRangeMinimum(4);
        barChart.moveViewToX(curX);
    }

    public void setCustomerColor(int customerColor) {
        this.customerColor = customerColor;
    }

    public void setMaxValue(float maxValue) {
        barChart.getAxisLeft().setAxisMaximum(maxValue);
    }

    public void setMinValue(float minValue) {
        barChart.getAxisLeft().setAxisMinimum(minValue);
    }

    public BarChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public BarChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * With labels present, curX becomes the label count so render scrolls to the end. An empty
     * list leaves the x axis and curX untouched.
     */
    public BarChartRender setXData(final List<String> xDataList) {
        com.github.mikephil.charting.components.AxisBase aAxis = barChart.getXAxis();
        final int dataNum = xDataList.size();
        if (dataNum > 0) {
            moveViewToX(dataNum);
            aAxis.setLabelCount(dataNum);
            aAxis.setGranularityEnabled(true);
            aAxis.setGranularity(1f);
            aAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // The axis value is truncated to an index, e.g. 2.0 shows xDataList.get(2);
                    // positions outside the list get an empty label.
                    int index = (int) value;
                    if (index >= 0 && index < xDataList.size()) {
                        return xDataList.get(index);
                    } else {
                        return "";
                    }
                }
            });
        }

        return this;
    }

    public interface ValueFilter {
        float filter(float value);
    }

    public interface ValueRangeAdjuster {
        void adjust(float minValue, float maxValue);
    }

    public class DefaultValueFilter implements ValueFilter {
        @Override
        public float filter(float value) {
            if (value > 9999) {
                return 0;
            }
            return value;
        }
    }

    public class DefaultValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // Widens the range by 20% away from the data, e.g. min 10 and max 50 give an axis from
            // 8 to 60, and a negative max of -5 gives -4.
            setMinValue(minValue < 0 ? minValue * 1.2f : minValue * 0.8f);
            setMaxValue(maxValue < 0 ? maxValue * 0.8f : maxValue * 1.2f);
        }
    }

    public class RainValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            setMinValue(0f);
            // The floor is fixed at 0 and the top is never below 1.2, e.g. a max of 0.4 gives 1.2
            // and a max of 5 gives 6.
            setMaxValue(!(maxValue <= 1f) ? maxValue * 1.2f : 1.2f);
        }
    }

}
