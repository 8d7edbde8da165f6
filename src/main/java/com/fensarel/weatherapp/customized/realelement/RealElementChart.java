/*
 * Shows a line chart of up to 24 recent observation records for the station named by the "station"
 * Intent extra. onCreate builds the loading dialog, the views and the chart style, then reads the
 * station and starts an asynchronous request. On success the records are trimmed and stored in
 * result, and the titles and chart are built. Six element tabs tagged 0 to 5 switch currentIndex
 * and redraw from the stored records. currentIndex, result, len and lable are shared by every
 * drawing method, and setTextInfo must run before setChartLines so the data set gets the current
 * label.
 */
package com.fensarel.weatherapp.customized.realelement;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.live.CurrentLive;
import com.fensarel.weatherapp.bean.live.Message;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.LiveService;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

import retrofit2.Response;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealElementChart extends FragmentActivity implements View.OnClickListener {
    ImageView pe_exit_iv;
    TextView title_tv;
    private TextView chart_title, date_tv;
    TextView temperature_tv, rain_tv, wind_tv, visible_tv, airpress_tv, humidity_tv;
    private me.leefeng.promptlibrary.PromptDialog promptDialog;
    private LineChart mChart;
    /**
     * Null until the first successful response and then holds at most 24 records; setChartLines
     * draws nothing while it is null or empty.
     */
    private List<CurrentLive> result;
    /**
     * Selected element: 0 temperature, 1 precipitation, 2 wind speed, 3 visibility, 4 pressure, 5
     * humidity; the same numbering is used by the view tags and by every switch in this class.
     */
    private int currentIndex;
    private String station;
    /**
     * color1 is the selected tab's background and color0 its text; an unselected tab uses color0
     * as background and color2 as text.
     */
    private int color0, color1, color2;
    /**
     * Legend label of the data set, written by setTextInfo and read by setChartLines.
     */
    private String lable;
    /**
     * Number of records kept, from 0 to 24, shown in the chart title.
     */
    private int len = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realelementchart_layout);

        // Order matters: initResource creates promptDialog and initView finds title_tv, both used
        // by getIntentData; initChart must find mChart before the callback draws on it.
        initResource();
        initView();
        initChart();
        getIntentData();
    }

    private void initResource() {
        Utils.setStatusBarTranslucent(this);
        promptDialog = new me.leefeng.promptlibrary.PromptDialog(this);
        me.leefeng.promptlibrary.Builder promptParams = promptDialog.getDefaultBuilder();
        promptParams.touchAble(true);
        promptParams.round(3f);
    }


    /**
     * 初始化View
     */
    private void initView() {
        Resources resources = getResources();
        color0 = resources.getColor(R.color.white);
        color1 = resources.getColor(R.color.color2);
        color2 = resources.getColor(R.color.bg);


        pe_exit_iv = findViewById(R.id.pe_exit_iv);
        pe_exit_iv.setOnClickListener(this);

        title_tv = findViewById(R.id.tv_title);

        temperature_tv = findViewById(R.id.temperature_tv);
        temperature_tv.setOnClickListener(this);
        // Each tag is the element index read back in onClick, so a tag value must match the switch
        // cases that handle it.
        temperature_tv.setTag(0);
        rain_tv = findViewById(R.id.rain_tv);
        rain_tv.setOnClickListener(this);
        rain_tv.setTag(1);
        wind_tv = findViewById(R.id.wind_tv);
        wind_tv.setOnClickListener(this);
        wind_tv.setTag(2);
        visible_tv = findViewById(R.id.visible_tv);
        visible_tv.setOnClickListener(this);
        visible_tv.setTag(3);
        airpress_tv = findViewById(R.id.airpress_tv);
        airpress_tv.setOnClickListener(this);
        airpress_tv.setTag(4);
        humidity_tv = findViewById(R.id.humidity_tv);
        humidity_tv.setOnClickListener(this);
        humidity_tv.setTag(5);

        chart_title = findViewById(R.id.chart_title);

        date_tv = findViewById(R.id.date_tv);

        // 设置默认的展示
        temperature_tv.setBackgroundColor(color1);
        temperature_tv.setTextColor(color0);
        // Kept in step with the highlighted temperature tab so the first loseFocus call clears the
        // right tab.
        currentIndex = 0;
    }

    private void initChart() {
        mChart = findViewById(R.id.chart);

        mChart.getAxisRight().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraBottomOffset(5f);
        mChart.setBorderWidth(30f);
        // An empty no-data text leaves the chart blank until records arrive.
        mChart.setNoDataText("");

        mChart.setBackgroundColor(Color.parseColor("#16385A"));
        // The grid background uses the same color as the chart background, so the plot area does
        // not stand out.
        mChart.setGridBackgroundColor(Color.parseColor("#16385A"));

        mChart.getLegend().setTextColor(Color.WHITE);

        YAxis axisLeft = mChart.getAxisLeft();
        axisLeft.setTextColor(Color.WHITE);
        axisLeft.setDrawGridLines(false);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setTextSize(8f);
        axisLeft.setXOffset(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setDrawGridLines(false);

        // 设置X轴可以缩放
        mChart.setScaleXEnabled(true);
        // 设置Y轴不可以缩放
        mChart.setScaleYEnabled(false);
        // 不启动双指缩放手势
        mChart.setPinchZoom(false);
    }

    private void getIntentData() {
        Intent intent = getIntent();

        // If the extra is missing the string is null, the title reads "null" plus the suffix, and
        // null is passed to the request.
        station = intent.getStringExtra("station");
        title_tv.setText(station + "站实况图表");

        requestData(station);
    }

    private void requestData(String station) {
        // Every path of the callback below dismisses this dialog.
        promptDialog.showLoading("加载数据中…");

        RetrofitUtil.getService(LiveService.class)
                .current24hLive(station)
                .enqueue(new retrofit2.Callback<Message>() {

                    @Override
                    public void onResponse(retrofit2.Call<Message> call, Response<Message> response) {
                        // A non-2xx HTTP status takes the else branch and only shows a failure
                        // toast.
                        if (response.isSuccessful()) {
                            // Only a msg equal to "ok" counts as success; any other msg is logged
                            // and reported with a toast.
                            if ("ok".equals(response.body().getMsg())) {
                                result = response.body().getResult();
                                // Keeps at most the first 24 records, e.g. 30 records give len 24
                                // and subList(0, 24), and 10 records give len 10.
                                len = result.size() < 24 ? result.size() : 24;
                                result = result.subList(0, len);
                                // Titles first, so lable is set before setChartLines builds the
                                // data set.
                                setTextInfo();
                                setChartLines();
                                promptDialog.dismiss();
                            } else {
                                Log.d("getMsg", response.body().getMsg());
                                promptDialog.dismiss();
                                ToastUtil.showToast("获取数据失败");
                            }
                        } else {
                            promptDialog.dismiss();
                            ToastUtil.showToast("获取数据失败");
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Message> call, Throwable t) {
                        // Network or parsing failures end here with the same toast as a rejected
                        // response.
                        promptDialog.dismiss();
                        ToastUtil.showToast("获取数据失败");
                    }
                });
    }

    /**
     * Returns the selected element's value for record i. A value at or above the element's
     * threshold is charted as 0, as is pressure at or below 0. Example: a temperature of 99999
     * gives 0, and 12.3 gives 12.3.
     */
    private float getItemData1(int i) {
        float data = 0;

        CurrentLive item = result.get(i);

        switch (currentIndex) {
            case 0:
                if (item.getTemp() < 10000f) {
                    data = item.getTemp();
                    new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 1:
                // Precipitation is compared as a double and then narrowed to float.
                if (item.getPre24() < 10000.0) {
                    data = (float) item.getPre24();
                    new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 2:
                if (item.getWinds() < 10000f) {
                    data = item.getWinds();
                    new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 3:
                // Visibility uses a threshold of 900000 instead of 10000.
                if (item.getVisibility() < 900000f)
                    data = item.getVisibility();
                break;
            case 4:
                if (item.getPressure() < 100000f && item.getPressure() > 0) {
                    data = item.getPressure();
                    new BigDecimal(data).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 5:
                if (item.getHumidity() < 10000f)
                    data = item.getHumidity();
                break;
        }

        return data;
    }

    /**
     * loseFocus must run with the old index before currentIndex is overwritten. Clicking the
     * selected tab again clears and re-highlights the same tab and redraws the chart.
     */
    private void changeView(int newIndex) {
        loseFocus(currentIndex);
        getFocus(newIndex);

        currentIndex = newIndex;

        // Clears the old data before the titles and lines are rebuilt for the new element.
        mChart.clear();

        setTextInfo();

        setChartLines();
    }

    /**
     * 填入默认的chart的数据
     */
    private void setChartLines() {
        // Also needed because Collections.max and Collections.min below throw on an empty list.
        if (result == null || result.isEmpty())
            return;

        ArrayList<com.github.mikephil.charting.data.Entry> lineEntries = new ArrayList<>();
        final List<String> time_list = new ArrayList<>();
        List<Float> lists = new ArrayList<>();

        // 获取y数据
        for (int i = 0; i < result.size(); i++) {
            float data = getItemData1(i);
            lists.add(data);

            // For wind speed each entry also carries a wind direction drawable, chosen by
            // Utils.getWindDirectionPic1 from the record's wind field.
            if (currentIndex == 2) {
                Drawable drawable = getResources().getDrawable(Utils.getWindDirectionPic1(result.get(i).getWind()));
                lineEntries.add(new com.github.mikephil.charting.data.Entry(i, data, drawable));
            } else
                lineEntries.add(new com.github.mikephil.charting.data.Entry(i, data));

            // time_list index i matches the entry's x value i, so the axis formatter can map
            // positions back to times.
            time_list.add(Utils.millSecondToBJTime(String.valueOf(result.get(i).getTime())));
        }

        // One label per entry with granularity 1, so labels fall only on whole x positions and
        // each maps to a single time.
        mChart.getXAxis().setLabelCount(lineEntries.size());
        mChart.getXAxis().setGranularityEnabled(true);
        mChart.getXAxis().setGranularity(1f);


        // The shown date range runs from the first to the last record in list order.
        String startTime = Utils.millSecondToBJTime4(String.valueOf(result.get(0).getTime()));
        String endTime = Utils.millSecondToBJTime4(String.valueOf(result.get(result.size() - 1).getTime()));
        date_tv.setText(startTime + " ~ " + endTime);

        // The extremes include any zeros substituted by getItemData1, and both are then padded per
        // element.
        float maxValue = (float) Collections.max(lists);
        maxValue = setMaxValue(maxValue);

        float minValue = (float) Collections.min(lists);
        minValue = setMinValue(minValue);

        com.github.mikephil.charting.formatter.IAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // The modulo wraps positions past the end back into range, e.g. with 24 entries a
                // value of 25 gives index 1.
                int pos = lineEntries.size();
                return time_list.get((int) value % pos);
            }
        };

        mChart.getXAxis().setValueFormatter(formatter);

        LineDataSet dataSet = new LineDataSet(lineEntries, lable);
        // 数据点数值的显示格式
        dataSet.setValueFormatter(new IValueFormatter() {

            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex,
                                            com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {

                String s = "";
                // Indices 0, 1, 2 and 4 are rounded half-up to one decimal, e.g. 12.26 gives
                // "12.3". Indices 3 and 5 are cut toward zero, e.g. 87.9 gives "87". Any other
                // index gives an empty string.
                switch (currentIndex) {
                    case 0:
                    case 2:
                    case 1:
                    case 4:
                        //温度、降水、风速、气压保留一位小数
                        s = new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "";
                        break;
                    case 5:
                    case 3:
                        //湿度，能见度保留整数
                        s = ((int) value) + "";
                        break;


                }

                return s;
            }
        });

        dataSet.setLineWidth(1f);
        dataSet.setColor(Color.parseColor("#1970A5"));
        // Each point shows its value, formatted by the formatter above.
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(Color.WHITE);

        LineData lineData = new LineData(dataSet);

        // Fixed bounds replace the automatic y range, so the padding from setMaxValue and
        // setMinValue decides the visible span.
        mChart.getAxisLeft().setAxisMaximum(maxValue);
        mChart.getAxisLeft().setAxisMinimum(minValue);
        mChart.setData(lineData);
        // Draws the line left to right over 1000 ms.
        mChart.animateX(1000, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInQuad);
        mChart.invalidate();
    }

    /**
     * 点击了某个View
     */
    @Override
    public void onClick(View v) {
        // The exit icon closes the screen; any other clicked view must have one of the Integer
        // tags set in initView.
        if (v.getId() == R.id.pe_exit_iv) {
            finish();
        } else {
            int index = (int) v.getTag();
            changeView(index);
        }
    }


    /**
     * 高亮显示选中的要素项
     */
    private void getFocus(int index) {
        // Highlights the tab for index with background color1 and text color0; an index outside 0
        // to 5 changes nothing.
        switch (index) {
            case 0:
                temperature_tv.setBackgroundColor(color1);
                temperature_tv.setTextColor(color0);
                break;
            case 1:
                rain_tv.setBackgroundColor(color1);
                rain_tv.setTextColor(color0);
                break;
            case 2:
                wind_tv.setBackgroundColor(color1);
                wind_tv.setTextColor(color0);
                break;
            case 3:
                visible_tv.setBackgroundColor(color1);
                visible_tv.setTextColor(color0);
                break;
            case 4:
                airpress_tv.setBackgroundColor(color1);
                airpress_tv.setTextColor(color0);
                break;
            case 5:
                humidity_tv.setBackgroundColor(color1);
                humidity_tv.setTextColor(color0);
                break;
        }
    }

    /**
     * 取消要素项的高亮显示
     */
    private void loseFocus(int index) {
        // Restores the unselected look with background color0 and text color2; an index outside 0
        // to 5 changes nothing.
        switch (index) {
            case 0:
                temperature_tv.setBackgroundColor(color0);
                temperature_tv.setTextColor(color2);
                break;
            case 1:
                rain_tv.setBackgroundColor(color0);
                rain_tv.setTextColor(color2);
                break;
            case 2:
                wind_tv.setBackgroundColor(color0);
                wind_tv.setTextColor(color2);
                break;
            case 3:
                visible_tv.setBackgroundColor(color0);
                visible_tv.setTextColor(color2);
                break;
            case 4:
                airpress_tv.setBackgroundColor(color0);
                airpress_tv.setTextColor(color2);
                break;
            case 5:
                humidity_tv.setBackgroundColor(color0);
                humidity_tv.setTextColor(color2);
                break;
        }
    }


    /**
     * Pads the axis maximum by an amount per element. Visibility is padded by magnitude: 12000
     * gives 15000, 4000 gives 4500, 300 gives 350 and 50 gives 55. An unknown index leaves the
     * value unchanged.
     */
    private float setMaxValue(float maxValue) {
        float max;
        switch (currentIndex) {
            case 0:
                max = maxValue + 1.0f;
                break;
            case 1:
                max = maxValue + 0.5f;
                break;
            case 2:
                max = maxValue + 1f;
                break;
            case 3:
                if (maxValue >= 10000)
                    max = maxValue + 3 * 1000;
                else if (maxValue >= 1000 && maxValue < 10000)
                    max = maxValue + 500;
                else if (maxValue >= 100 && maxValue < 1000)
                    max = maxValue + 50;
                else
                    max = maxValue + 5f;
                break;
            case 4:
                max = maxValue + 2f;
                break;
            case 5:
                max = maxValue + 5f;
                break;
            default:
                max = maxValue;
        }

        return max;
    }

    /**
     * Pads the axis minimum downward. Precipitation and wind speed are clamped at 0, e.g. a rain
     * minimum of 0.3 gives -0.2 and then 0. Temperature, pressure and humidity are not clamped, so
     * a humidity minimum of 2 gives -3.
     */
    private float setMinValue(float min) {
        float value;
        switch (currentIndex) {
            case 0:
                value = min - 1.0f;
                break;
            case 1:
                value = min - 0.5f;
                if(value<0)
                    value = 0;
                break;
            case 2:
                value = min - 1f;
                if(value<0)
                    value = 0;
                break;
            case 3:
                // Visibility below 5 gives a floor of 0. Otherwise it scales by magnitude: 12000
                // gives 9000, 4000 gives 3500, 300 gives 250 and 50 gives 45.
                value = 0;
                if (min >= 10000)
                    value = min - 3 * 1000;
                else if (min >= 1000 && min < 10000)
                    value = min - 500;
                else if (min >= 100 && min < 1000)
                    value = min - 50;
                else if (min >= 5 && min < 100)
                    value = min - 5f;

                break;
            case 4:
                value = min - 2f;
                break;
            case 5:
                value = min - 5f;
                break;
            default:
                value = min;
        }

        return value;

    }


    /**
     * 标题
     */
    private void setTextInfo() {
        // Sets both the data set label and the title. With len 24 each title reads "近24小时…".
        switch (currentIndex) {
            // An index outside 0 to 5 leaves both lable and the title as they were.
            case 0:
                lable = "温度";
                chart_title.setText("近" + len + "小时温度（℃）折线图");
                break;
            case 1:
                lable = "降水";
                chart_title.setText("近" + len + "小时降水（mm）折线图");
                break;
            case 2:
                lable = "风速";
                chart_title.setText("近" + len + "小时大风（米/秒）折线图");
                break;
            case 3:
                lable = "能见度";
                chart_title.setText("近" + len + "小时能见度（米）折线图");
                break;
            case 4:
                lable = "气压";
                chart_title.setText("近" + len + "小时气压（hPa）折线图");
                break;
            case 5:
                lable = "湿度";
                chart_title.setText("近" + len + "小时相对湿度（%）折线图");
                break;
        }
    }
}
