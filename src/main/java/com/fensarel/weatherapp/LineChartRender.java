/*
 * Wraps an MPAndroidChart LineChart with the same chained build-then-render flow as
 * BarChartRender, drawing smooth cubic lines. Here the filter decides whether a value is kept; a
 * rejected value splits the series into separate LineDataSets so no line bridges the gap, while
 * null values are simply skipped. The minimum and maximum of kept values gather across every
 * series, and the chosen ValueRangeAdjuster turns them into left-axis limits when render runs; the
 * inner adjusters suit different kinds of readings.
 */
package com.fensarel.weatherapp;

import android.graphics.Color;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.filter.DefaultValueFilter;
import com.fensarel.weatherapp.filter.ValueFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePalApplication;

public class LineChartRender {
    protected LineChart lineChart;

    //       颜色：- 橙色 -，- 蓝色 -，- 黄色 -，- 绿色 -，- 红色 -
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * When set, replaces the built-in palette, indexed by series count modulo its length.
     */
    private int[] customerColors;

    private List<ILineDataSet> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();
    private float curX = 0f;
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;
    /**
     * Counts addDataSet calls that had values, not LineDataSets, so every segment of one series
     * shares a color.
     */
    private int dataSetCnt = 0;
    /**
     * Decimal places in point labels; the formatter reads it when labels are drawn, so a later
     * setScale changes every series.
     */
    private int scale = 1;

    public LineChartRender(LineChart lineChart) {
        this.lineChart = lineChart;
        initChartStyle();
        setDefaults();
    }

    private void initChartStyle() {
        int lineColor = Color.parseColor("#d2d2d2");
        lineChart.setScaleYEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.setExtraBottomOffset(10f);
        lineChart.setDescription(null);
        lineChart.setNoDataText("无数据");

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setDrawGridLines(true);
        leftAxis.setAxisLineColor(Color.BLACK);
        leftAxis.setGridColor(lineColor);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setXOffset(6f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(lineColor);
    }

    private void setDefaults() {
        lineChart.getAxisLeft().setAxisMinimum(0f);
    }

    public LineChartRender addDataSet(List<Float> valueList, String title) {
        return addDataSet(valueList, null, title);
    }

    /**
     * iconList is indexed by the original position, so it must be at least as long as valueList.
     * With icons, drawables come from the LitePal application context and the circles are hidden.
     */
    public LineChartRender addDataSet(List<Float> valueList, List<Integer> iconList, String title) {
        if (valueList == null || valueList.size() == 0) {
            return this;
        }
        // 被过滤掉的值把折线断开，每段单独成为一个数据集
        List<List<com.github.mikephil.charting.data.Entry>> entriesList = new ArrayList<>();
        List<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
        entriesList.add(entries);
        int index = 0;
        for (int i = 0; i < valueList.size(); i++) {
            // A null is dropped without opening a new segment, so the line joins straight across
            // it.
            if (valueList.get(i) == null) {
                continue;
            }
            float value = valueList.get(i);
            boolean isValidate = true;
            if (valueFilter != null) {
                isValidate = valueFilter.filter(value);
            }
            if (isValidate) {
                // Only accepted values count toward the axis range.
                if (maxData < value) maxData = value;
                if (minData > value) minData = value;
                entries.add(iconList != null ?
                        new com.github.mikephil.charting.data.Entry(i, value, LitePalApplication.getContext().getResources().getDrawable(iconList.get(i))) :
                        new com.github.mikephil.charting.data.Entry(i, value));
            } else {
                // A new segment is opened only when the current one has points, so consecutive
                // rejections add no empty lists; for example, 1, 2, rejected, rejected, 3 gives
                // segments at x 0–1 and at x 4.
                if (entries.size() > 0) {
                    entries = new ArrayList<>();
                    index++;
                    entriesList.add(entries);
                }
            }
        }

        // A rejected value at the end leaves an empty last segment, which is dropped here.
        if (index > 0 && entriesList.get(index).size() == 0) {
            entriesList.remove(index);
        }
        for (List<com.github.mikephil.charting.data.Entry> tempEntries : entriesList) {
            // Also skips the first segment when every value was rejected.
            if (tempEntries.size() == 0) {
                continue;
            }
            LineDataSet dataSet = new LineDataSet(tempEntries, title);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            // For example, with a one-color custom array every series uses customerColors[0].
            dataSet.setColor(customerColors == null ? colors[dataSetCnt % colors.length] : customerColors[dataSetCnt % customerColors.length]);
            dataSet.setValueTextColor(Color.BLACK);
            dataSet.setDrawCircles(iconList == null);
            dataSet.setCircleColor(Color.parseColor("#19aeff"));
            dataSet.setCircleRadius(4f);
            dataSet.setLineWidth(2f);
            dataSet.setIconsOffset(new MPPointF(0f, 5f));
            dataSet.setValueTextSize(10f);
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // For example, scale 1 labels 23.46 as "23.5" and scale 0 as "23".
                    return String.format(Locale.getDefault(), "%." + scale + "f", value);
                }
            });
            dataSetList.add(dataSet);
        }
        dataSetCnt++;
        return this;
    }

    public int[] getCustomerColors() {
        return customerColors;
    }

    public LineChartRender moveViewToX(float curX) {
        this.curX = curX;

        return this;
    }

    /**
     * Same order as BarChartRender, but showing between 6 and 9 x units.
     */
    public void render() {
        if (valueRangeAdjuster != null) {
            valueRangeAdjuster.adjust(minData, maxData);
        }
        LineData data = new LineData(dataSetList);
        lineChart.setData(data);
        lineChart.setVisibleXRangeMaximum(9);
        lineChart.setVisibleXRangeMinimum(6);
        lineChart.setHorizontalScrollBarEnabled(true);
        lineChart.moveViewToX(curX);

    }

    public void setCustomerColors(int[] customerColors) {
        this.customerColors = customerColors;
    }

    public void setMaxValue(float maxValue) {
        lineChart.getAxisLeft().setAxisMaximum(maxValue);
    }

    public void setMinValue(float minValue) {
        lineChart.getAxisLeft().setAxisMinimum(minValue);
    }

    public LineChartRender setScale(int scale) {
        this.scale = scale;
        return this;
    }

    public LineChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public LineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    public LineChartRender setXData(final List<String> xDataList) {
        final int dataNum = xDataList.size();
        if (dataNum > 0) {
            // Scrolls render to the end of the labels; an empty list changes nothing.
            moveViewToX(dataNum);
            AxisBase xAxis = lineChart.getXAxis();
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setLabelCount(dataNum);
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The value is truncated to a label index; positions outside the list get an
                    // empty label.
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

    public interface ValueRangeAdjuster {
        void adjust(float minValue, float maxValue);
    }

    public class AutoValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            setMinValue(minValue < 0 ? minValue * 1.2f : minValue * 0.8f);
            setMaxValue(maxValue < 0 ? maxValue * 0.8f : maxValue * 1.2f);
        }
    }

    public class TempValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // Pads by 5 and truncates toward zero, e.g. min 12.3 and max 30.8 give 7 and 35, and
            // min -2.5 gives -7.
            setMinValue((int) (minValue - 5));
            setMaxValue((int) (maxValue + 5));
        }
    }

    public class HumValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // Suited to percentages: the top is fixed at 100 and the floor is 80% of the minimum.
            setMinValue(minValue * 0.8f);
            setMaxValue(100);
        }
    }

    public class PrsValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // Fixed padding of 10 on both sides, e.g. 1008 to 1016 becomes 998 to 1026.
            setMinValue(minValue - 10);
            setMaxValue(maxValue + 10);
        }
    }

    public class WindValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            setMinValue(0);
            // For example, a max of 4.6 gives an axis from 0 to 7.
            setMaxValue((int) (maxValue + 3));
        }
    }

    public class NormalValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            setMinValue((int) (minValue));
            // For example, min 3.7 and max 10.2 give 3 and 16.
            setMaxValue((int) (maxValue + 6));
        }
    }

    public class PreValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // The top is at least 6, e.g. min 0.4 and max 2.3 give 0 to 6, while a max of 8.2
            // gives 9.
            setMinValue((int) (minValue == 0 ? 0 : Math.floor(minValue)));
            setMaxValue((int) (maxValue == 0 ? 6 : Math.ceil(maxValue) < 6 ? 6 : Math.ceil(maxValue)));
        }
    }

    public class WaterWarnValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float minValue, float maxValue) {
            // A span of 5 or more widens by 20%; otherwise rounding pads the ends, e.g. min 20.3
            // and max 22.1 give 20 and 24.
            if (maxValue - minValue >= 5) {
                setMinValue(minValue * 0.8f);
                setMaxValue(maxValue * 1.2f);
            } else {
                setMinValue(Math.round(minValue - 0.5));
                setMaxValue(Math.round(maxValue + 1.5));
            }
        }
    }


}
