package com.fensarel.weatherapp;

import android.graphics.Color;

import c.f.a.a.c.i_2;
import c.f.a.a.c.j_2;
import c.f.a.a.d.b_2;
import c.f.a.a.d.c_2;
import c.f.a.a.e.d_2;
import c.f.a.a.g.b.a_2;

import com.github.mikephil.charting.charts.BarChart;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fluent builder. Call addDataSet and setXData first, then render(). The axis range comes from the
 * minimum and maximum across all added sets.
 */
public class BarChartRender {
    protected BarChart barChart;

    /**
     * This palette is cycled by set order when no custom color is set, so the third set gets
     * #febe01.
     */
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * Zero means use the palette.
     */
    private int customerColor;

    private List<a_2> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new DefaultValueRangeAdjuster();
    /**
     * Infinite starting values let the first value set both bounds. If no data is added, render()
     * passes the infinities to the adjuster.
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
        barChart.getAxisRight().g(false);
        barChart.getLegend().g(false);
        barChart.getDescription().g(false);
        barChart.setExtraBottomOffset(10f);
        barChart.setNoDataText("无数据");

        j_2 leftAxis = barChart.getAxisLeft();
        leftAxis.h(Color.BLACK);
        leftAxis.I(true);
        leftAxis.E(Color.BLACK);
        leftAxis.L(lineColor);
        leftAxis.H(true);
        leftAxis.j(6f);

        i_2 xAxis = barChart.getXAxis();
        xAxis.U(i_2.a_2.BOTTOM);
        xAxis.h(Color.BLACK);
        xAxis.E(Color.BLACK);
        xAxis.L(lineColor);
    }


    private void setDefaults() {
        barChart.getAxisLeft().G(0f);
    }

    public BarChartRender addDataSet(List<Float> valueList, String title) {
        List<c_2> entries = new ArrayList<>();
        for (int i = 0; i < valueList.size(); i++) {
            float value = valueList.get(i);
            // The filter runs before min and max are tracked, so the replaced value also shapes
            // the axis range.
            if (valueFilter != null) {
                value = valueFilter.filter(value);
            }
            if (maxData < value) maxData = value;
            if (minData > value) minData = value;
            // x is the list index, which matches the label index used by setXData.
            entries.add(new c_2(i, value));
        }

        b_2 dataSet = new b_2(entries, title);
        dataSet.l0(customerColor == 0 ? colors[dataSetList.size() % colors.length] : customerColor);
        dataSet.o0(Color.BLACK);
        dataSet.m(new c.f.a.a.e.f_2() {
            @Override
            public String getFormattedValue(float value, c.f.a.a.d.j_2 entry, int dataSetIndex, c.f.a.a.k.i_2 viewPortHandler) {
                    return String.format(Locale.getDefault(),"%.1f", value);
            }
        });
        dataSetList.add(dataSet);
        return this;
    }

    public int getCustomerColor() {
        return customerColor;
    }

    public BarChartRender moveViewToX(float curX) {
        this.curX = curX;

        return this;
    }

    public void render() {
        // Sets the left-axis limits from the tracked minimum and maximum.
        if (valueRangeAdjuster != null) {
            valueRangeAdjuster.adjust(minData, maxData);
        }
        c.f.a.a.d.a_2 data = new c.f.a.a.d.a_2(dataSetList);
        data.u(0.8f);
        barChart.setData(data);
        // Between 4 and 8 bars are visible at once. More bars scroll.
        barChart.setVisibleXRangeMaximum(8);
        barChart.setVisibleXRangeMinimum(4);
        // curX is the label count after setXData, so the view moves toward the end.
        barChart.R(curX);
    }

    public void setCustomerColor(int customerColor) {
        this.customerColor = customerColor;
    }

    public void setMaxValue(float maxValue) {
        barChart.getAxisLeft().F(maxValue);
    }

    public void setMinValue(float minValue) {
        barChart.getAxisLeft().G(minValue);
    }

    public BarChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public BarChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    public BarChartRender setXData(final List<String> xDataList) {
        c.f.a.a.c.a_2 aAxis = barChart.getXAxis();
        final int dataNum = xDataList.size();
        // An empty label list leaves the axis unchanged.
        if (dataNum > 0) {
            moveViewToX(dataNum);
            aAxis.N(dataNum);
            aAxis.K(true);
            aAxis.J(1f);
            aAxis.Q(new d_2() {
                @Override
                public String getFormattedValue(float value, c.f.a.a.c.a_2 axis) {
                    int index = (int) value;
                    // Values outside the label range get a blank label.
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
            // Values above 9999 become 0. They are drawn as zero bars and count as 0 for the
            // minimum.
            if (value > 9999) {
                return 0;
            }
            return value;
        }
    }

    public class DefaultValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // For example, min 10 and max 50 give an axis from 8 to 60.
            setMinValue(minValue * 0.8f);
            setMaxValue(maxValue * 1.2f);
        }
    }

    public class RainValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            setMinValue(0f);
            // The minimum is pinned at 0, and the maximum is never below 1.2. For example, max 0.3
            // gives 1.2, and max 5 gives 6.
            setMaxValue(!(maxValue <= 1f) ? maxValue * 1.2f : 1.2f);
        }
    }

}
