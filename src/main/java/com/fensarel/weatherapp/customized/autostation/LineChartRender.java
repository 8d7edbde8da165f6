/*
 * Turns lists of Float readings into styled MPAndroidChart line data sets and loads them into one
 * LineChart. The constructor styles the chart. Callers then chain setXData, setValueFilter,
 * setScale and one or more addDataSet calls, and finish with render. addDataSet filters values
 * while it runs and widens the running minimum and maximum kept in this instance. render hands
 * those bounds to the installed ValueRangeAdjuster, whose inner-class implementations write the
 * left axis limits back through setMinValue and setMaxValue. A filter must therefore be set before
 * the data it should affect, while the adjuster can still change up to render.
 */
package com.fensarel.weatherapp.customized.autostation;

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
import com.fensarel.weatherapp.customized.autostation.filter.DefaultValueFilter;
import com.fensarel.weatherapp.customized.autostation.filter.ValueFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePalApplication;

public class LineChartRender {
    private List<ILineDataSet> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();
    /**
     * Target x for render's moveViewToX; setXData sets it to the label count, so by default the
     * view scrolls toward the end of the series.
     */
    private float curX = 0;
    /**
     * Running bounds over every accepted value of every addDataSet call on this instance; the
     * opposite infinities let the first value replace both. With no accepted value they stay
     * infinite and reach the adjuster that way.
     */
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;
    /**
     * Counts addDataSet calls, not LineDataSets, so all segments of one call share a color; with
     * the default palette it picks colors[dataSetCnt % 5], wrapping back to the first color on the
     * sixth call.
     */
    private int dataSetCnt = 0;
    /**
     * Decimal places for value labels; the default 0 prints whole numbers.
     */
    private int scale = 0;

    /**
     * Pads the data range by 10 on each side, e.g. min 1002 and max 1018 give an axis from 992 to
     * 1028. As an inner class it sets the axis of the render that created it, so each instance is
     * made as render.new PrsValueRangeAdjuster() on the same render it is installed on.
     */
    public class PrsValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(float min, float max) {
            setMinValue(min - 10);
            setMaxValue(max + 10);
        }
    }

    /**
     * 调整相对湿度值域
     */
    public class HumValueRangeAdjuster implements LineChartRender.ValueRangeAdjuster {
        /**
         * Ignores max: the axis top is always 100 and the bottom is 80% of the minimum, e.g. min
         * 45 gives an axis from 36 to 100.
         */
        @Override
        public void adjust(float min, float max) {
            setMinValue(min * 0.8f);
            setMaxValue(100);
        }
    }

    /**
     * Moves both bounds away from zero by a fifth: a negative minimum is multiplied by 1.2 and a
     * positive one by 0.8, and the maximum the other way round. E.g. 5 and 20 give 4 to 24; -10
     * and -2 give -12 to -1.6; a bound of 0 stays 0.
     */
    public class AutoValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(float min, float max) {
            setMinValue(min < 0 ? min * 1.2f : min * 0.8f);
            setMaxValue(max < 0 ? max * 0.8f : max * 1.2f);
        }
    }

    /**
     * Default palette, used when customerColors is null.
     */
    private static int[] colors = new int[]{
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * Optional palette that replaces colors; addDataSet reads it, so it must be set before the
     * data sets it should color.
     */
    private int[] customerColors;


    protected LineChart lineChart;

    /**
     * Styles the chart and sets the axis minimum to 0; that minimum remains only if render runs
     * with a null adjuster, since all three adjusters here overwrite it.
     */
    public LineChartRender(LineChart lineChart) {
        this.lineChart = lineChart;
        initChartStyle();
        setDefaults();
    }

    private void initChartStyle() {
        int gridLineColor = Color.parseColor("#d2d2d2");

        lineChart.setDescription(null);
        lineChart.setScaleYEnabled(false); //禁用y轴缩放
        lineChart.getAxisRight().setEnabled(false); //不使用右侧y坐标
        lineChart.getLegend().setEnabled(false); //不显示图例符号

        lineChart.setExtraBottomOffset(10); //底部附加空间
        lineChart.setNoDataText("无数据"); // 显示的无数据文本

        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setTextColor(Color.BLACK);
        axisLeft.setDrawGridLines(true); // 启用y轴文字
        axisLeft.setAxisLineColor(Color.BLACK); //y轴文字颜色
        axisLeft.setGridColor(gridLineColor); //y轴网格线颜色
        axisLeft.setDrawAxisLine(true); // 启用y轴网格线
        axisLeft.setXOffset(6); //y轴坐标的数量

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x标签位于底部
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK); //x轴文字颜色
        xAxis.setGridColor(gridLineColor); //x轴网格线颜色
    }

    private void setDefaults() {
        //设置y轴最小值
        lineChart.getAxisLeft().setAxisMinimum(0);
    }


    /**
     * Same as the three-argument form with no icons, so the line draws a circle at each point.
     */
    public LineChartRender addDataSet(List<Float> dataList, String title){
        return addDataSet(dataList,null,title);
    }

    /**
     * 添加数据集
     *
     * @param dataList 数值列表
     * @param title    标题
     * @return
     */
    public LineChartRender addDataSet(List<Float> dataList, List<Integer> iconList, String title) {
        // Entries are collected in groups: a value rejected by the filter closes the current
        // group, and each group becomes a separate line, leaving a gap between them.
        List<List<com.github.mikephil.charting.data.Entry>> entryListList = new ArrayList<>();
        entryListList.add(new ArrayList<com.github.mikephil.charting.data.Entry>());
        int groupIndex = 0;
        // The list index i is the x value, so points stay aligned with the setXData labels even
        // when values are skipped. A null value is skipped without splitting the line.
        // When iconList is given, it needs an item at every kept index.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i) == null) continue;
            float data = dataList.get(i);
            // A null filter accepts every value. Only accepted values widen minData and maxData,
            // so rejected values do not stretch the axis.
            if (valueFilter == null || valueFilter.filter(data)) {
                if (maxData < data) {
                    maxData = data;
                }

                if (minData > data) {
                    minData = data;
                }
                // With icons, each point carries the drawable whose resource id is
                // iconList.get(i), loaded through the LitePal application context.
                com.github.mikephil.charting.data.Entry entry = iconList != null ? new com.github.mikephil.charting.data.Entry(i, data, LitePalApplication.getContext().getResources().getDrawable(iconList.get(i))) : new com.github.mikephil.charting.data.Entry(i, data);
                entryListList.get(groupIndex).add(entry);
            } else { //被过滤
                // A new group opens only when the current one has entries, so a run of rejected
                // values makes a single gap. E.g. [1, 2, x, x, 3] with both x rejected gives
                // groups [(0,1),(1,2)] and [(4,3)].
                if (entryListList.get(groupIndex).size() > 0) {
                    entryListList.add(new ArrayList<com.github.mikephil.charting.data.Entry>());
                    groupIndex++;
                }
            }
        }
        // Drops the empty group left when the last values were rejected; an empty first group is
        // kept but skipped by the loop below.
        if (groupIndex > 0 && entryListList.get(groupIndex).size() == 0) {
            entryListList.remove(groupIndex);
        }

        for (List<com.github.mikephil.charting.data.Entry> entryList : entryListList) {
            if (entryList.size() == 0) {
                continue;
            }
            // Every segment of this call gets the same title and color.
            LineDataSet dataSet = new LineDataSet(entryList, title);
            dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            int color = customerColors == null ? colors[dataSetCnt % colors.length] : customerColors[dataSetCnt % customerColors.length];
            dataSet.setColor(color);
            dataSet.setValueTextColor(Color.BLACK);
            // Circles are turned off when icons mark the points, so the two do not overlap.
            dataSet.setDrawCircles(iconList == null);//显示折点数值
            dataSet.setCircleColor(Color.parseColor("#19aeff"));
            dataSet.setCircleRadius(4f);
            dataSet.setLineWidth(2f);
            dataSet.setIconsOffset(new MPPointF(0, 5));

            //显示自定义的数值
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // Reads scale when the label is drawn, not when the set is built; e.g. scale 1
                    // shows 12.34 as 12.3, with the decimal separator of the default locale.
                    return String.format(Locale.getDefault(), "%." + scale + "f", value);
                }
            });
            dataSetList.add(dataSet);
        }
        // Increments even when every value was filtered out, so the next call still moves on to
        // the next color.
        dataSetCnt++;
        return this;
    }

    public int[]  getCustomerColors() {
        return customerColors;
    }

    /**
     * 移动视图到
     *
     * @param curX x轴坐标
     */
    public LineChartRender moveViewToX(float curX) {
        // Only stores the target; the view moves when render runs.
        this.curX = curX;
        return this;
    }

    /**
     * 渲染数据
     */
    public void render() {
        // A null adjuster leaves the axis limits as already set, such as the constructor's 0
        // minimum or values passed to setMinValue and setMaxValue.
        if (valueRangeAdjuster != null) {
            valueRangeAdjuster.adjust(minData, maxData);
        }

        // Loads every segment collected so far; sets from all earlier addDataSet calls on this
        // instance are included.
        lineChart.setData(new LineData(dataSetList));
        // At most 8 and at least 4 x units fit in the view at once, so longer series scroll
        // horizontally to reach curX.
        lineChart.setVisibleXRangeMaximum(8);
        lineChart.setVisibleXRangeMinimum(4);
        //设置水平滚动条可用
        lineChart.setHorizontalScrollBarEnabled(true);
        lineChart.moveViewToX(curX);
    }

    public void setCustomerColors(int[] customerColors) {
        this.customerColors = customerColors;
    }

    /**
     * 设置最大值
     *
     * @param max
     */
    public void setMaxValue(float max) {
        lineChart.getAxisLeft().setAxisMaximum(max);
    }

    /**
     * 设置最小值
     *
     * @param min
     */
    public void setMinValue(float min) {
        lineChart.getAxisLeft().setAxisMinimum(min);
    }

    /**
     * 设置小数点尾数
     *
     * @param scale
     * @return
     */
    public LineChartRender setScale(int scale) {
        this.scale = scale;
        return this;
    }

    /**
     * 设置数值过滤器
     *
     * @param valueFilter
     * @return
     */
    public LineChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    /**
     * 设置数值范围调整器
     *
     * @param valueRangeAdjuster
     * @return
     */
    public LineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * 设置时间
     *
     * @param xDataList
     * @return
     */
    public LineChartRender setXData(final List<String> xDataList) {
        // An empty list changes nothing, leaving curX at 0 and the default labels.
        int dataSize = xDataList.size();
        if (dataSize > 0) {
            // Targets x = size, one past the last index, so render scrolls as far right as the
            // chart allows.
            moveViewToX(dataSize);

            AxisBase xAxis = lineChart.getXAxis();
            xAxis.setGranularityEnabled(true);
            // Granularity 1 keeps labels on whole x values, matching the integer indexes
            // addDataSet uses as x.
            xAxis.setGranularity(1);
            xAxis.setLabelCount(dataSize);
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // The cast truncates, e.g. 3.7 shows label 3; values outside the list get an
                    // empty label.
                    int index = (int) value;
                    if (index >= 0 && index < xDataList.size()) {
                        return xDataList.get((int) index);
                    }
                    return "";
                }
            });
        }
        return this;
    }

    /**
     * 数值范围调整器
     */
    public interface ValueRangeAdjuster {
        void adjust(float min, float max);
    }
}
