/*
 * Renders one day's dress-advice page: the advice state and text, a horizontal strip of pictures
 * chosen by the advice index, and an hourly temperature line chart. newInstance sets the fields
 * and also copies them into the arguments bundle, and initData restores them from that bundle.
 * initView fills the text and picture views, then requests the hourly grid for lat and lon. It
 * keeps only the entries for the day chosen by TYPE and hands them to initTempChart. A null or
 * empty response hides the chart and its unit label.
 */
package com.fensarel.weatherapp.weather.dress;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.SpaceItemDecoration;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.forecast.DressAdvice;
import com.fensarel.weatherapp.bean.forecast.ForecastWeather;
import com.fensarel.weatherapp.bean.forecast.Message;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @desc 穿衣指数
 */

public class DressAdviceFragment extends BaseFragment {

    private static final String TAG = "DressAdviceFragment";

    private DressAdvice dressAdvice;
    private LineChart tempChart;
    private float lon;
    private float lat;
    /**
     * Page index from the activity: 0, 1 and 2 select today, tomorrow and the day after; any other
     * value leaves the chart with no entries.
     */
    private int TYPE;

    /**
     * Set only by the second factory and restored in initData.
     */
    private boolean isToday;

    /**
     * Used by DressAdviceActivity. The coordinates are stored as floats, which is the type the
     * Bundle entries and the hourGrid call use.
     */
    public static DressAdviceFragment newInstance(DressAdvice dressAdvice,double lat,double lon,int type) {
        DressAdviceFragment fragment = new DressAdviceFragment();
        fragment.dressAdvice = dressAdvice;
        fragment.TYPE = type;
        fragment.lat = (float) lat;
        fragment.lon = (float) lon;
        Bundle arguments = new Bundle();
        arguments.putSerializable("dressAdvice", dressAdvice);
        arguments.putInt("type", type);
        arguments.putFloat("lat", (float) lat);
        arguments.putFloat("lon", (float) lon);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * This factory stores no coordinates or type, so they read back as 0, and a TYPE of 0 filters
     * for today's entries.
     */
    public static DressAdviceFragment newInstance(DressAdvice dressAdvice, boolean isToday) {
        DressAdviceFragment fragment = new DressAdviceFragment();
        fragment.dressAdvice = dressAdvice;
        fragment.isToday = isToday;
        Bundle arguments = new Bundle();
        arguments.putSerializable("dressAdvice", dressAdvice);
        arguments.putBoolean("isToday", isToday);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A page that the pager makes again after a rotation or a restore has only its arguments, so
     * the fields are read back from them; absent ones give 0, 0f and false, as newInstance leaves them.
     */
    @Override
    protected void initData(Bundle arguments) {
        dressAdvice = (DressAdvice) arguments.getSerializable("dressAdvice");
        TYPE = arguments.getInt("type");
        lat = arguments.getFloat("lat");
        lon = arguments.getFloat("lon");
        isToday = arguments.getBoolean("isToday");
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.item_dress_advice;
    }

    @Override
    protected void initView() {
        super.initView();

        TextView mTvDressClothes = (TextView) $(R.id.tv_advice_clothes);
        // dressAdvice comes from the arguments that newInstance stores.
        mTvDressClothes.setText(dressAdvice.getState());

        TextView mTvDressTxt = (TextView) $(R.id.tv_advice_txt);
        mTvDressTxt.setText(dressAdvice.getAdvice());

        RecyclerView picsRv = (RecyclerView) $(R.id.rv_dress_pics);
        picsRv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        picsRv.addItemDecoration(new SpaceItemDecoration(20));
        // The advice index chooses the asset folder whose pictures DressPicsAdapter loads.
        picsRv.setAdapter(new DressPicsAdapter(dressAdvice.getIndex()));

        tempChart = (LineChart) $(R.id.chart_temp);
        // Captured by the callback below, which shows or hides it together with the chart.
        TextView tvUnit = (TextView) $(R.id.tv_unit);

        // One request is made each time a page's view is built; the views are filled only when the
        // response arrives.
        Services.getForecastService().hourGrid(lat, lon).enqueue(new DefaultCallBack<Message>() {
            @Override
            protected void onSuccess(Message message) {
                List<ForecastWeather> list = message.getList();
                // A non-empty response shows the chart even when no entry falls on the selected
                // day.
                if (list != null && list.size()>0){
                    tvUnit.setVisibility(View.VISIBLE);

                    tempChart.setVisibility(View.VISIBLE);
                    tempChart.setNoDataTextColor(Color.WHITE);
                    List<ForecastWeather> tempList = new ArrayList<>();

                    //根据当前Type（TYPE=0 获取今天 TYPE=1 获取明天 TYPE=2 获取后天）获取相应数据
                    if (TYPE == 0) {
                        // An entry is kept when DateUtils places its dt on today; the two branches
                        // below do the same for tomorrow and the day after.
                        for (int i = 0; i < list.size(); i++) {
                            if (DateUtils.isToday(list.get(i).getDt())) {
                                tempList.add(list.get(i));
                            }
                        }
                    } else if (TYPE == 1) {
                        for (int i =0; i < list.size(); i++) {
                            if (DateUtils.isTomorrow(list.get(i).getDt())) {
                                tempList.add(list.get(i));
                            }
                        }
                    } else if (TYPE ==2) {
                        for (int i = 0; i < list.size(); i++) {
                            if (DateUtils.isDayAfterTomorrow(list.get(i).getDt())) {
                                tempList.add(list.get(i));
                            }
                        }
                    }

                    // tempList may be empty here, for example when TYPE is not 0, 1 or 2.
                    initTempChart(tempList);
                }else{
                    tempChart.setVisibility(View.GONE);
                    tvUnit.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 气温变化趋势折线图
     */
    private void initTempChart( List<ForecastWeather> foreCastList) {
        //Y轴不能缩放
        tempChart.setScaleYEnabled(false);
        //隐藏右轴
        tempChart.getAxisRight().setEnabled(false);
        //隐藏图例
        tempChart.getLegend().setEnabled(false);
        //隐藏描述
        tempChart.getDescription().setEnabled(false);
        //图表底部的额外边距
        tempChart.setExtraBottomOffset(5f);
        //左侧Y轴
        YAxis leftAxis = tempChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK);//设置字体的颜色
        leftAxis.setDrawAxisLine(false); //是否绘制坐标轴上的线
        leftAxis.setAxisLineColor(Color.WHITE); //坐标轴的颜色
        leftAxis.setDrawGridLines(true); //是否绘制网格线条
        leftAxis.setTextSize(10);

        //底部X轴
        XAxis xAxis = tempChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);//设置字体的颜色
        xAxis.setAxisLineColor(Color.WHITE); //坐标轴的颜色
        xAxis.setDrawAxisLine(false); //是否绘制坐标轴上的线


        List<Entry> entryList = new ArrayList<>();
        final List<String> x_label_real_time_list = new ArrayList<>();
        // A null list is treated as zero points.
        int item_count = foreCastList != null ? foreCastList.size() : 0;

        for (int i = 0; i < item_count; i++){
            ForecastWeather forecastWeather = foreCastList.get(i);
            float y = (float) forecastWeather.getMain().getTemperature();
            // x is the list position, not the time, so the points are evenly spaced: entries at
            // 09:00, 12:00 and 15:00 get x values 0, 1 and 2.
            Entry entry = new Entry(i * 1.0f,y);
            entryList.add(entry);
            // This label list runs parallel to entryList, so the formatter's index i gives the
            // time of point i.
            x_label_real_time_list.add(DateUtils.format(forecastWeather.getDt(),"HH:mm"));
        }

        //设置X轴个数
        xAxis.setLabelCount(item_count);
        xAxis.setGranularityEnabled(true);
        // A granularity of 1 keeps the axis labels on whole indexes, which match the positions in
        // the label list.
        xAxis.setGranularity(1f);
        final int finalItem_count = item_count;
        tempChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The cast to int comes before the modulo, which keeps the index inside the list:
                // with 8 labels, a value of 9 gives index 1.
                int i = (int) value % finalItem_count;
                String x_label = x_label_real_time_list.get(i);
                return x_label;
            }
        });

        LineDataSet dataSet = new LineDataSet(entryList, "temp");
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setColor(Color.parseColor("#D6A33A"));//折线颜色
        dataSet.setCircleColor(Color.WHITE); //小圆点的颜色
        dataSet.setValueTextColor(Color.WHITE); //数字的颜色
        dataSet.setLineWidth(2);//线宽
        dataSet.setValueTextSize(12);//数字的大小
        dataSet.setCircleRadius(4);//点的大小

        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Shows one decimal in the default locale: 23.46 becomes "23.5", or "23,5" in
                // locales that use a decimal comma.
                return String.format(Locale.getDefault(),"%.1f",value);
            }
        });


        //设置数据
        LineData lineData = new LineData(dataSet);
        tempChart.setData(lineData);
        // Redraws with the new data.
        tempChart.invalidate();

        //设置可视范围
        tempChart.setVisibleXRangeMaximum(8);
        // Set after setData, so that between 4 and 8 x units are visible at a time and a longer
        // day scrolls sideways.
        tempChart.setVisibleXRangeMinimum(4);
    }




}
