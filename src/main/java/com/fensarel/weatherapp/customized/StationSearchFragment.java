/*
 * Shows weather observations for one location: current readings as text and a single map marker,
 * plus up to 24 hourly readings of one chosen element as a line chart or a table. The location
 * starts as the cached default city and changes when the user picks a place from a search list
 * backed by a local SQLite database. Choosing an element in rg stores its index in currentIndex
 * and calls requestData. requestData first fetches current weather by coordinates, then fetches
 * the hourly series by the place name it got back. The shared fields currentIndex,
 * currentLiveList, currentWeather, lat and lon drive setTextInfo, setChartLines, setTableData and
 * setMapInfo.
 */
package com.fensarel.weatherapp.customized;

import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.current.MainVis;
import com.fensarel.weatherapp.bean.current.MessageVis;
import com.fensarel.weatherapp.bean.current.Rain;
import com.fensarel.weatherapp.bean.current.Wind;
import com.fensarel.weatherapp.bean.live.CurrentLive;
import com.fensarel.weatherapp.bean.live.Message;
import com.fensarel.weatherapp.cache.DefaultCity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.LiveService;
import com.fensarel.weatherapp.util.AssetsDatabaseManager;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;

import me.leefeng.promptlibrary.Builder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Element index 0 to 5 means temperature, rain, wind speed, humidity, visibility and pressure.
 * Every switch uses this same mapping: getItemData1, setTextInfo, setMapInfo, setMaxValue,
 * setMinValue, the chart value formatter and the table adapter.
 */
public class StationSearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Loading indicator. It is shown just before the hourly request and dismissed at the start of
     * that request's success callback.
     */
    private me.leefeng.promptlibrary.PromptDialog promptDialog;

    private static final String TAG = "StationSearchFragment";
    private TextView tvCity, tvUpdateTime, tvTemp, tvPre, tvHumValue,
            tvPrs, tvVis, tvWind;
    /**
     * Current location. It is read from the location cache in onCreateView and replaced when a
     * search result is picked, and it stays 0 if neither has happened. requestData calls and
     * setMapInfo's marker and camera use these values.
     */
    private double lon, lat;
    private TextureMapView mapView;
    private AMap aMap;
    private RadioGroup rg;
    /**
     * Overwritten by setTextInfo and then handed to the chart marker view in setMarkerView, so
     * setTextInfo has to run before setChartLines.
     */
    private String name = "气温";
    private String unit = "℃";

    /**
     * Hourly series, trimmed to at most 24 entries after each fetch. onCreateView sets it to an
     * empty list so table code does not meet null before the first response.
     */
    private List<CurrentLive> currentLiveList;
    private RadioGroup rg_type;
    private LinearLayout llTrend, llTable, llMap;

    /**
     * Selected element index, 0 to 5. It is set from the position of the checked rg button and
     * read by every rendering method and by the table adapter at bind time.
     */
    private int currentIndex = 0;
    /**
     * Number of hourly entries kept, the smaller of the response size and 24. It appears in the
     * chart title and stays 0 until the first series arrives.
     */
    private int len = 0;//最近24小时
    private RecyclerView rvView;
    private CurrentWeatherVis currentWeather;
    private LineChart mChart;
    private Button tvBig;
    /**
     * True while the chart is in the enlarged mode toggled by tvBig.
     */
    private boolean isBig;

    private int color0;
    private int color1;
    private int color2;
    private int color3;
    private TextView mNoMatchedCityTv;
    private ImageView ivClear;
    private ListView mSearchCityLv;
    private EditText etCity;
    private ArrayAdapter<SpannableString> mSearchCityAdapter;
    /**
     * Filled in the same loop as mSearchCityBeanList, so index i in both lists refers to the same
     * database row. The click handler depends on that alignment.
     */
    private List<SpannableString> mSearchCityList; //显示搜索到的城市名
    private List<CityLatlngBean> mSearchCityBeanList; //模糊搜索后的列表
    /**
     * The query adds two derived columns: citypy joins province, city and their pinyin forms with
     * commas, and py also adds the county and its pinyin forms. The keyword goes between sql1 and
     * sql2, then sql3, the keyword again and sql2. For keyword bj this gives p.citypy like
     * '%'||'bj'||'%'or p.py like '%'||'bj'||'%', which is a contains match on either column.
     */
    String sql1 = "select * from  "
            + "(select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy, "
            + " province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||"
            + "py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py   "
            + "from city) as p where p.citypy like '%'||'";
    String sql2 = "'||'%'";
    String sql3 = "or p.py like '%'||'";
    /**
     * Opened in onCreateView before initView, so the search watcher has a database when the first
     * character is typed.
     */
    private SQLiteDatabase db;
    private String station;
    private String lable;
    private TextView chart_title;
    private TextView tvElementName;
    private TextView date_tv;

    /**
     * 根据气象要素更改视图
     *
     * @param index
     */
    private void changeView(int index) {
        // Re-renders every view for the new index from data already held, with no network request.
        // The chart is cleared first. setChartLines reads the first element and the list maximum,
        // so currentLiveList must be non-empty when this runs.
        currentIndex = index;
        mChart.clear();
        setTextInfo();
        setMapInfo();
        setChartLines();
        //显示表格数据
        setTableData(currentLiveList, currentIndex);
    }

    /**
     * 当前要素的数值：0温度，1雨量，2风速，3湿度，4能见度，5气压
     *
     * @param index
     * @return
     */
    private float getItemData1(int index) {
        // Starts at 0, so any reading at or above its threshold is plotted as 0 instead of its raw
        // value.
        float value1 = 0f;
        CurrentLive currentLive = currentLiveList.get(index);
        switch (currentIndex) {
            case 0:
                if (currentLive.getTemp() < 10000) {
                    value1 = currentLive.getTemp();
                    BigDecimal b = new BigDecimal(value1);
                    // Rounds half up to one decimal through the float's exact binary value. For
                    // example, 23.45f is stored as about 23.4500008, so it becomes 23.5.
                    value1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 1:
                if (currentLive.getPre1h() < 10000) {
                    value1 = (float) currentLive.getPre1h();
                    BigDecimal b = new BigDecimal(value1);
                    value1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 2:
                if (currentLive.getWinds() < 10000) {
                    value1 = currentLive.getWinds();
                    BigDecimal b = new BigDecimal(value1);
                    value1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
            case 3:
                // Humidity and visibility are only filtered against their thresholds and keep
                // their full value without rounding.
                value1 = currentLive.getHumidity() < 10000 ? currentLive.getHumidity() : 0f;
                break;
            case 4:
                value1 = currentLive.getVisibility() < 900000 ? currentLive.getVisibility() : 0f;
                break;
            case 5:
                // Pressure is also replaced by 0 when it is 0 or negative, not only when it is too
                // large.
                if (currentLive.getPressure() < 100000 && currentLive.getPressure() > 0) {
                    value1 = currentLive.getPressure();
                    BigDecimal b = new BigDecimal(value1);
                    value1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                }
                break;
        }
        return value1;
    }

    private void initChart(View view) {
        mChart = view.findViewById(R.id.chart);
        // Only the left axis carries values. The description and the legend are turned off, so the
        // chart title comes from chart_title instead.
        mChart.getAxisRight().setEnabled(false);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraBottomOffset(5);
        mChart.setBorderWidth(30);
        mChart.setNoDataText("无数据!");
        mChart.setBackgroundColor(Color.WHITE);
        mChart.setGridBackgroundColor(Color.GRAY);
        Legend l = mChart.getLegend();
        l.setTextColor(Color.GRAY); //字体颜色
        l.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(Color.BLACK); //左边值颜色
        leftAxis.setDrawGridLines(true);  //网格线
        // Dash pattern of 10 px on and 10 px off, repeated, for the horizontal grid lines.
        leftAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 10f, 10f, 10f}, 1f));
        leftAxis.setDrawAxisLine(true);
        leftAxis.setTextSize(8f); //设置Y轴值字号
        leftAxis.setXOffset(10f);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //设置X轴值在下方
        xAxis.setTextColor(Color.BLACK); //X轴字体颜色
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.GRAY);
        xAxis.setDrawGridLines(false); //网格线
        //set the X Axis scale
        mChart.setScaleXEnabled(true);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
    }

    private void initMap(Bundle savedInstanceState) {
        // TextureMapView needs onCreate with the saved state before getMap is used. The lifecycle
        // overrides at the end of the class forward the remaining callbacks.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点
    }

    private void initResource() {
        //状态栏的透明。
        Utils.setStatusBarTranslucent(getActivity());
        // The dialog's default builder is adjusted once here and then reused for every loading
        // prompt.
        promptDialog = new me.leefeng.promptlibrary.PromptDialog(getActivity());
        Builder style = promptDialog.getDefaultBuilder();
        style.touchAble(true);
        style.round(3f);
    }

    private void initView(View view) {
        tvElementName = view.findViewById(R.id.tv_element_name);
        rvView = view.findViewById(R.id.rv_view);
        // Table rows come from MyRvAdapter and are stacked vertically, one per hourly reading.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvView.setLayoutManager(layoutManager);

        //搜索布局
        ivClear = (ImageView) view.findViewById(R.id.iv_clear);
        mSearchCityLv = (ListView) view.findViewById(R.id.lv_search_city);
        mNoMatchedCityTv = (TextView) view.findViewById(R.id.no_matched_city_tv);

        etCity = (EditText) view.findViewById(R.id.et_city);
        mSearchCityList = new ArrayList<>();
        mSearchCityBeanList = new ArrayList<>();
        // The adapter wraps mSearchCityList directly. The watcher changes that list in place and
        // then calls notifyDataSetChanged.
        mSearchCityAdapter = new ArrayAdapter<>(getActivity(), R.layout.lv_search_city, mSearchCityList);
        mSearchCityLv.setAdapter(mSearchCityAdapter);
        mSearchCityLv.setOnItemClickListener(new SearchCityOnItemClickListener());
        etCity.addTextChangedListener(new MyTextWatcher());
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged with an empty string, and that branch
                // hides both the clear icon and the result list.
                etCity.setText("");
            }
        });

        llTrend = view.findViewById(R.id.ll_trend);
        llTable = view.findViewById(R.id.ll_table);
        llMap = view.findViewById(R.id.ll_map);
        mapView = (TextureMapView) view.findViewById(R.id.map);
        tvUpdateTime = view.findViewById(R.id.tv_update_time);
        tvTemp = view.findViewById(R.id.tv_temp);
        tvHumValue = view.findViewById(R.id.tv_hum);
        tvPre = view.findViewById(R.id.tv_pre);
        tvPrs = view.findViewById(R.id.tv_prs);
        tvVis = view.findViewById(R.id.tv_vis);
        tvWind = view.findViewById(R.id.tv_wind);
        tvCity = view.findViewById(R.id.tv_city);

        tvBig = view.findViewById(R.id.tv_big);
        rg = view.findViewById(R.id.fragment_station_search_rg);
        rg_type = view.findViewById(R.id.fragment_station_search_rg_type);
        tvBig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toggle casts the chart data, and skips the value text size until
                // setChartLines has set data. Normal mode shows up to 24 x-values with 8-size labels. Enlarged mode
                // shows up to 8 x-values with 12-size labels.
                if (isBig) {
                    isBig = false;
                    mChart.getAxisLeft().setTextSize(8f); //设置Y轴值字号
                    mChart.getXAxis().setTextSize(8f);
                    LineData lineData = (LineData) mChart.getData();
                    if (lineData != null) {
                        lineData.setValueTextSize(10f);
                    }
                    // Restores the normal window of at least 11 and at most 24 x units, matching
                    // the 11 minimum that setChartLines sets.
                    mChart.setVisibleXRangeMaximum(24f);
                    mChart.setVisibleXRangeMinimum(11);
                    mChart.invalidate();
                    tvBig.setText("放大");
                } else {
                    isBig = true;
                    mChart.getAxisLeft().setTextSize(12f); //设置Y轴值字号
                    mChart.getXAxis().setTextSize(12f);
                    LineData lineData = (LineData) mChart.getData();
                    if (lineData != null) {
                        lineData.setValueTextSize(12f);
                    }
                    // With both limits at 8, the window is pinned to eight hourly points and the
                    // rest is reached by scrolling horizontally.
                    mChart.setVisibleXRangeMaximum(8f);
                    mChart.setVisibleXRangeMinimum(8f);
                    mChart.invalidate();
                    tvBig.setText("缩小");
                }
            }
        });
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // findViewById returns the checked button, and indexOfChild gives its position.
                // When the check is cleared, i is -1, no view is found, the index is -1, and the
                // default branch returns without changing visibility.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                switch (index) {
                    case 0:
                        llTrend.setVisibility(View.VISIBLE);
                        llTable.setVisibility(View.GONE);
                        break;
                    case 1:
                        llTrend.setVisibility(View.GONE);
                        llTable.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        llTrend.setVisibility(View.GONE);
                        llTable.setVisibility(View.GONE);
                        break;
                    default:
                        return;
                }
                // The map panel is visible only for index 2; case 2 has already hidden the trend
                // and table panels.
                llMap.setVisibility(index == 2 ? View.VISIBLE : View.GONE);

            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The button's position becomes the element index, so the order of the rg buttons
                // must follow the 0 to 5 element mapping. Each switch re-runs both network
                // requests instead of redrawing from held data.
                int index = radioGroup.indexOfChild(radioGroup.findViewById(i));
                currentIndex = index;
                requestData(lat, lon);
            }
        });
        ((RadioButton) rg_type.getChildAt(0)).setChecked(true);

        Resources resources = getResources();
        color0 = resources.getColor(R.color.white);
        color1 = resources.getColor(R.color.color2);
        color2 = resources.getColor(R.color.bg);
        color3 = resources.getColor(R.color.gray_1);

        chart_title = view.findViewById(R.id.chart_title);
        date_tv = view.findViewById(R.id.date_tv);
    }

    private void requestData(Double lat, Double lon) {
        Log.d(TAG, "requestData    lat: " + lat + ",lon: " + lon);

        // Two chained asynchronous calls. Views are only touched inside the callbacks, and the
        // hourly request starts only after a non-null current-weather result.
        RetrofitUtil.getService(LiveService.class).getLiveWeather(lat, lon).enqueue(new DefaultCallBack<MessageVis>() {
            @Override
            protected void onSuccess(MessageVis messageVis) {
                if (messageVis != null) {
                    currentWeather = messageVis.getResult(); //当前气象数据
                    if (currentWeather != null) {
                        // The timestamp is in milliseconds. 28,800,000 is 8 × 3600 × 1000, so the
                        // formatted time moves eight hours ahead.
                        long timestamp = currentWeather.getDt();
                        timestamp += 28800000;//加8 小时
                        String pattern1 = "MM月dd日HH时";
                        String time = DateUtils.format(timestamp, pattern1);
                        tvUpdateTime.setText("当前实况" + time);

                        MainVis main = currentWeather.getMain();
                        if (main != null) {
                            float humidity = main.getHumidity();  //单位%
                            // Readings above 9999 are treated as absent, and the view keeps
                            // whatever text it showed before instead of being overwritten.
                            if (humidity > 9999) {
                            } else {
                                tvHumValue.setText("湿度：" + Math.round(humidity) + "%");
                            }
                            float pressure = main.getPressure();  //单位hpa
                            if (pressure > 9999) {
                            } else {
                                tvPrs.setText("气压：" + Math.round(pressure) + "hPa");
                            }
                            float temperature = main.getTemperature();  //单位摄氏度
                            if (temperature > 9999) {
                            } else {
                                tvTemp.setText("温度：" + temperature + "℃");
                            }
                            float visibility = main.getVisibility();  //单位米
                            // Visibility is in metres, so its cut-off is 999999 rather than 9999.
                            if (visibility > 999999) {
                            } else {
                                tvVis.setText("能见度：" + Math.round(visibility) + "m");
                            }
                        }

                        Wind wind = currentWeather.getWind();
                        if (wind != null) {
                            float direction = wind.getDirection();
                            float windSpeed = wind.getSpeed();
                            //获取风向
                            String windDirection = Utils.getWindDirection(direction);
                            //获取风速级别
                            String windSpeedLable = Utils.windSpeedToLavel(windSpeed);
                            tvWind.setText("风况：" + windDirection + windSpeedLable);
                        }
                        Rain rain = currentWeather.getRain();
                        if (rain != null) {
                            float r = rain.getPre1h();  //单位mm
                            if (r > 9999) {
                            } else {
                                tvPre.setText("本次雨量：" + r + "mm");
                            }
                        }
                        // The place name in the result is shown and also used as the key for the
                        // hourly request below.
                        String country = currentWeather.getName();
                        tvCity.setText("当前地点：" + country);

                        //请求最近24小时的数据
                        promptDialog.showLoading("加载数据中…");
                        RetrofitUtil.getService(LiveService.class).current24hLive(country).enqueue
                                (new DefaultCallBack<Message>() {
                                    @Override
                                    protected void onSuccess(Message messageLive) {
                                        promptDialog.dismiss();
                                        if (messageLive != null) {
                                            if ("ok".equals(messageLive.getMsg())) {
                                                currentLiveList = messageLive.getResult();
                                                // For example, 30 returned entries keep 24 and 10
                                                // returned entries keep 10.
                                                len = currentLiveList.size() < 24 ? currentLiveList.size() : 24;
                                                // subList keeps the first len entries in response
                                                // order and becomes the list that the chart, the
                                                // table and changeView all read.
                                                currentLiveList = currentLiveList.subList(0, len);
                                                // Runs before the chart so name and unit are current
                                                // for the marker view. It also runs when len is 0,
                                                // in which case the title shows 0 hours.
                                                setTextInfo();
                                                //重置轴右侧的数量和数值
                                                if (len > 0) {
                                                    // The guard is needed because setChartLines reads
                                                    // element 0 and calls Collections.max, which throws
                                                    // on an empty list.
                                                    setChartLines();
                                                }
                                                //显示表格数据
                                                setTableData(currentLiveList, currentIndex);
                                            }
                                        }
                                    }
                                });
                    }
                    //地图当前信息
                    setMapInfo();
                }
            }
        });
    }

    /**
     * A new adapter is built for each setTableData call. Because the row text depends on
     * currentIndex at bind time, rows redrawn after an element change show the new element.
     */
    private class MyRvAdapter extends RecyclerView.Adapter<MyHolder> {
        List<CurrentLive> tableData;

        public MyRvAdapter(List<CurrentLive> tableData) {
            this.tableData = tableData;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_search_rv_item, parent, false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Row time is formatted as hour only, after the same eight-hour shift used for the
            // update time.
            CurrentLive currentLive = tableData.get(position);
            //时间
            long timestamp = (currentLive.getTime() + 28800000);//加8 小时
            String pattern = "HH时";
            String time = DateUtils.format(timestamp, pattern);
            holder.tvTime.setText(time);
            //值
            String msgstr = getResourceID(currentLive, currentIndex);
            holder.tvValue.setText(msgstr);
            //设置颜色
            String s = (position % 2 == 0) ? "#FFFFFF" : "#C7CFD2";
            holder.itemView.setBackgroundColor(Color.parseColor(s));
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty table instead of an exception.
            return tableData == null ? 0 : tableData.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvValue;

        public MyHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvValue = (TextView) itemView.findViewById(R.id.tv_value);
        }
    }

    //数据
    private void setChartLines() {
        // Requires a non-empty currentLiveList. x values are the list positions 0 to n-1, and
        // time_list holds the label for each position.
        List<com.github.mikephil.charting.data.Entry> entries = new ArrayList<>();
        final List<String> time_list = new ArrayList<>();
        List<Float> dataf = new ArrayList<>();
        // First pass collects y values only to find the axis range; the second loop builds the
        // entries from the same getItemData1 results.
        for (int j = 0; j < currentLiveList.size(); j++) {
            float y = getItemData1(j);
            dataf.add(y);
        }
        for (int i = 0; i < currentLiveList.size(); i++) {
            float value = getItemData1(i);
            //风速折线图的点带风向图标
            com.github.mikephil.charting.data.Entry entry;
            // For wind speed, each point carries a drawable chosen from that hour's wind value, so
            // the line shows a direction icon at each point.
            if (currentIndex == 2) {
                entry = new com.github.mikephil.charting.data.Entry(i, value, getResources().getDrawable(Utils.getWindDirectionRes(currentLiveList.get(i)
                        .getWind())));
            } else {
                entry = new com.github.mikephil.charting.data.Entry(i, value);
            }
            entries.add(entry);
            //注意 时间字符串的时区
            String millSecond = currentLiveList.get(i).getTime() + "";
            String bjTime = Utils.millSecondToBJTime(millSecond);
            time_list.add(bjTime);
        }
        // Granularity 1 with one label per entry keeps x labels on whole hours and stops repeated
        // labels when zoomed in.
        mChart.getXAxis().setLabelCount(entries.size());
        mChart.getXAxis().setGranularityEnabled(true);
        mChart.getXAxis().setGranularity(1f);
        // The date range text runs from the first entry to the last entry in list order.
        String start = Utils.millSecondToBJTime4(currentLiveList.get(0).getTime() + "");
        String end = Utils.millSecondToBJTime4(currentLiveList.get(currentLiveList.size() - 1).getTime() + "");
        date_tv.setText(start + " ~ " + end);
        // The padding comes from setMaxValue and setMinValue. For example, temperatures from 18.2
        // to 25.6 give a left axis from 17.2 to 26.6.
        final float max = setMaxValue(Collections.max(dataf));
        final float min = setMinValue(Collections.min(dataf));

        com.github.mikephil.charting.formatter.IAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // The modulo keeps the lookup inside time_list if the axis asks for an x outside 0
                // to n-1.
                return time_list.get((int) value % entries.size());
            }
        };
        mChart.getXAxis().setValueFormatter(formatter);

        LineDataSet set = new LineDataSet(entries, null);
        //显示数据
        set.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.data.Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                String s = "";
                String s2 = "";
                switch (currentIndex) {
                    case 0:
                    case 1:
                    case 2:
                        // s is always empty here, so s2 is just the rounded number as text, for
                        // example 12.35f becomes 12.4.
                        s2 = s + new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        break;
                    case 3:
                        // The cast truncates rather than rounds, so 87.9 is shown as 87.
                        s2 = s + (int) (value);
                        break;
                    case 4:
                        s2 = s + new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                        break;
                    case 5:
                        s2 = s + (int) (value);
                        break;
                }
                return s2;
            }
        });
        set.setLineWidth(1f);
        set.setColor(Color.GRAY); //线条颜色
        set.setDrawValues(true);
        set.setDrawCircleHole(false);
        // 风速的点上显示风向图标
        if (currentIndex == 2) {
            // Circles are turned off for wind so the direction icons are not covered.
            set.setDrawCircles(false);
        } else {
            set.setDrawCircles(true);
        }
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.BLACK);
        LineData data = new LineData(set);
        // The axis limits are fixed before setData, so the y range comes from the padded min and
        // max rather than from automatic scaling.
        mChart.getAxisLeft().setAxisMaximum(max);
        mChart.getAxisLeft().setAxisMinimum(min);
        mChart.setData(data);

        // The marker view is rebuilt on each redraw with the name and unit that setTextInfo just
        // set.
        setMarkerView(currentLiveList);
        mChart.animateX(1000, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInQuad);

        //设置极限视距
        mChart.setVisibleXRangeMinimum(11);
        mChart.invalidate();
    }

    //地图当前信息
    private void setMapInfo() {
        // Clearing first keeps only one marker on the map, for the current element.
        aMap.clear();
        switch (currentIndex) {
            case 0:
                if (currentWeather != null) {
                    MainVis main = currentWeather.getMain();
                    if (main != null) {
                        float temperature = main.getTemperature();  //单位摄氏度
                        // The marker icon is the reading rendered into a layout bitmap by
                        // getBitmapDescriptor, placed at the selected location.
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(temperature + "℃"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
            case 1:
                if (currentWeather != null) {
                    Rain rain = currentWeather.getRain();
                    if (rain != null) {
                        float r = rain.getPre1h();  //单位mm
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(r + "mm"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
            case 2:
                if (currentWeather != null) {
                    Wind wind = currentWeather.getWind();
                    if (wind != null) {
                        float windSpeed = wind.getSpeed();  //单位m/s
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(windSpeed + "m/s"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
            case 3:
                if (currentWeather != null) {
                    MainVis main = currentWeather.getMain();
                    if (main != null) {
                        float humidity = main.getHumidity();  //单位%
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(humidity + "%"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
            case 4:
                if (currentWeather != null) {
                    MainVis main = currentWeather.getMain();
                    if (main != null) {
                        float visibility = main.getVisibility();  //单位米
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(visibility + "m"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
            case 5:
                if (currentWeather != null) {
                    MainVis main = currentWeather.getMain();
                    if (main != null) {
                        float pressure = main.getPressure();  //单位hpa
                        String pressure1 = pressure + "";
                        // Pressure at or above 999999 is shown as -- instead of its number.
                        if (pressure >= 999999) {
                            pressure1 = "--";
                        }
                        MarkerOptions markerOptions = new MarkerOptions()
                                .icon(getBitmapDescriptor(pressure1 + "hPa"))
                                .position(new LatLng(lat, lon));
                        aMap.addMarker(markerOptions).showInfoWindow();
                    }
                }
                break;
        }
        // Recentres on the current location; only the centre is changed.
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(new LatLng(lat, lon));
        aMap.moveCamera(cameraUpdate);
    }

    /**
     * 设置最大值
     *
     * @param max
     * @return
     */
    private float setMaxValue(float max) {
        // Pads the top of the y axis so the highest point does not sit on the chart edge. For
        // example, rain with a maximum of 2.0 gives 2.5, and pressure with a maximum of 1012 gives
        // 1017.
        switch (currentIndex) {
            case 0:
                max += 1;
                break;
            case 1:
                max += 0.5;
                break;
            case 2:
                max += 1;
                break;
            case 3:
                // The padding grows with magnitude: 85 becomes 90, 150 becomes 200, and 1200
                // becomes 1700.
                if (max >= 10000) {
                    max += 3000;
                } else if (max >= 1000 && max < 10000) {
                    max += 500;
                } else if (max >= 100 && max < 1000) {
                    max += 50;
                } else {
                    max += 5;
                }
                break;
            case 4:
                max += 2;
                break;
            case 5:
                max += 5;
                break;
        }
        return max;
    }

    /**
     * 设置最小值
     *
     * @param min
     * @return
     */
    private float setMinValue(float min) {
        // Pads the bottom of the y axis. Rain and wind are clamped at 0, so a rain minimum of 0.3
        // becomes 0 instead of -0.2.
        switch (currentIndex) {
            case 0:
                min -= 1;
                break;
            case 1:
                min -= 0.5;
                if (min < 0) {
                    min = 0;
                }
                break;
            case 2:
                min -= 1;
                if (min < 0) {
                    min = 0;
                }
                break;
            case 3:
                if (min >= 10000) {
                    min -= 3000;
                } else if (min >= 1000 && min < 10000) {
                    min -= 500;
                } else if (min >= 100 && min < 1000) {
                    min -= 50;
                } else if (min >= 5 && min < 100) {
                    min -= 5;
                } else {
                    min = 0;
                }
                break;
            case 4:
                min -= 2;
                break;
            case 5:
                min -= 5;
                break;
        }
        return min;
    }

    private void setTextInfo() {
        // The title embeds len, so it shows the number of hours actually received, up to 24.
        switch (currentIndex) {
            case 0:
                lable = "温度";
                chart_title.setText("近" + len + "小时温度（℃）折线图");
                unit = "℃";
                break;
            case 1:
                lable = "雨量";
                chart_title.setText("近" + len + "小时雨量（mm）折线图");
                unit = "mm";
                break;
            case 2:
                lable = "风速";
                chart_title.setText("近" + len + "小时大风（米/秒）折线图");
                unit = "m/s";
                break;
            case 3:
                lable = "湿度";
                chart_title.setText("近" + len + "小时相对湿度（%）折线图");
                unit = "%";
                break;
            case 4:
                lable = "能见度";
                chart_title.setText("近" + len + "小时能见度（米）折线图");
                unit = "m";
                break;
            case 5:
                lable = "气压";
                chart_title.setText("近" + len + "小时气压（hPa）折线图");
                unit = "hPa";
                break;
        }
        // name mirrors lable so setMarkerView picks up the current element's label.
        name = lable;
    }

    protected BitmapDescriptor getBitmapDescriptor(String text) {
        // Inflated without a parent and then converted to a bitmap by the map library, so the view
        // is used only as a drawing template.
        View view = View.inflate(getActivity(), R.layout.map_dialog_info_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.setText(text);
        return BitmapDescriptorFactory.fromView(view);
    }

    protected String getResourceID(CurrentLive live, int i) {
        // Returns the raw reading as text, with none of the threshold filtering or rounding used
        // by the chart.
        String msg = "";
        switch (i) {
            case 0:
                msg += live.getTemp();
                tvElementName.setText("温度" + " ℃");
                break;
            case 1:
                msg += live.getPre1h();
                tvElementName.setText("雨量" + " mm");
                break;
            case 2:
                msg += live.getWinds();
                tvElementName.setText("风速" + " m/s");
                break;
            case 3:
                msg += live.getHumidity();
                tvElementName.setText("湿度" + " %");
                break;
            case 4:
                msg += live.getVisibility();
                tvElementName.setText("能见度" + " m");
                break;
            case 5:
                msg += live.getPressure();
                tvElementName.setText("气压" + " hPa");
                break;
        }
        return msg;
    }

    @Override
    public void onClick(View view) {
        ((Integer) view.getTag()).intValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_station_search, container, false);
        // Order matters: the database is opened before initView installs the search watcher, and
        // the map and chart exist before the first request can reach setMapInfo or setChartLines.
        initResource();
        db = AssetsDatabaseManager.getManager().getDatabase("city.db");
        initView(v);
        initMap(savedInstanceState);
        initChart(v);

        // Without a cached city, lat and lon remain at their default 0.
        DefaultCity defaultCity = LocationCache.getLocationCity();
        if (defaultCity != null) {
            lon = defaultCity.getLon();
            lat = defaultCity.getLat();
        }

        currentLiveList = new ArrayList<>();
        //默认选中第一个
        ((RadioButton) rg.getChildAt(0)).setChecked(true);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // TextureMapView needs each lifecycle event forwarded from its host; these overrides pass
        // destroy, pause, resume and state saving through.
        mapView.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    public void setMarkerView(final List<CurrentLive> dataList) {
        LineChartMarkView mv = new LineChartMarkView(
                getActivity(),
                new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        // The x value is used as a list index, so markers are only valid for x
                        // positions inside dataList.
                        long timestamp = dataList.get((int) value).getTime();
                        timestamp += 28800000;//加8 小时
                        String pattern = "yyyy-MM-dd HH:mm";
                        String time = DateUtils.format(timestamp, pattern);
                        return time;
                    }
                }, name, unit);
        mv.setChartView(mChart);
        mChart.setMarker(mv);
        mChart.invalidate();
    }

    public void setTableData(List<CurrentLive> tableData, int i) {
        // A null or empty list is ignored, and the previously shown table stays in place.
        if (tableData != null && tableData.size() > 0) {
            MyRvAdapter myRvAdapter = new MyRvAdapter(tableData);
            rvView.setAdapter(myRvAdapter);
        }
    }

    //搜索城市
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // 用户正在操作的输入框中的内容
            String s1 = s.toString();
            //用户输入数据后，变成小写，作为查询的关键字段，进行查询
            String cityFrag = s1;
            // 验证此字符串中是否包含英文字母，如果有转化成小写
            if (Pattern.compile("[a-zA-Z]").matcher(cityFrag).matches()) {
                cityFrag = cityFrag.toLowerCase();
            }
            // 当搜索的内容不为空，就显示叉号 否 则不显示 ，就去查询
            if (!TextUtils.isEmpty(s)) {
                // Both parallel lists are cleared together so their positions stay aligned for the
                // new query.
                mSearchCityList.clear();
                mSearchCityBeanList.clear();
                ivClear.setVisibility(View.VISIBLE);
                // 转义单引号，避免输入内容破坏SQL语句
                String keyword = cityFrag.replace("'", "''");
                // The keyword is inserted twice, once for each LIKE test, as described at the sql1
                // field.
                String sql = sql1 + keyword + sql2 + sql3 + keyword + sql2;
                Cursor cursor = db.rawQuery(sql, null);
                // 拼接 列表项中展示的数据
                String province;
                String city;
                String county;
                String lon;
                String lat;
                // moveToFirst is false for no rows, and the loop is skipped, leaving both lists
                // empty.
                if (cursor.moveToFirst()) {
                    do {
                        province = cursor.getString(cursor.getColumnIndex("province"));
                        city = cursor.getString(cursor.getColumnIndex("city"));
                        county = cursor.getString(cursor.getColumnIndex("county"));
                        //县取不到，取市
                        if (TextUtils.isEmpty(county)) {
                            county = city;
                        }
                        lat = cursor.getString(cursor.getColumnIndex("lat"));
                        lon = cursor.getString(cursor.getColumnIndex("lon"));
                        Log.d(TAG, "province: " + province + ",city: " + city + ",county: " + county +
                                ",lat:" + lat + ",lon:" + lon);
                        // Label format is county-city - province. The span colours only the
                        // leading county part, which is the city name when the county is empty.
                        String lable = county + "-" + city + " - " + province;
                        SpannableString highlightStr = new SpannableString(lable);
                        highlightStr.setSpan(new ForegroundColorSpan(Color.BLACK), 0, county.length(), Spannable
                                .SPAN_EXCLUSIVE_EXCLUSIVE);
                        mSearchCityList.add(highlightStr);
                        CityLatlngBean cityLatlngBean = new CityLatlngBean();
                        // The bean keeps lat and lon as the database's text, and they are parsed
                        // only when the entry is clicked.
                        cityLatlngBean.setCityName(county);
                        cityLatlngBean.setLon(lon);
                        cityLatlngBean.setLat(lat);
                        mSearchCityBeanList.add(cityLatlngBean);

                    } while (cursor.moveToNext());
                }
                // The cursor is closed on both the match and no-match paths before the lists are
                // inspected.
                cursor.close();
                if (mSearchCityList.size() == 0) {
                    //没有匹配到
                    mSearchCityLv.setVisibility(View.GONE);
                    mNoMatchedCityTv.setVisibility(View.VISIBLE);
                    // Returning here skips the last line of the method, so the no-match text stays
                    // visible.
                    return;
                }
                // --开始展示查询结果
                mSearchCityAdapter.notifyDataSetChanged();
                //搜索框下的下拉出现的城市列表显示最顶部，让点击事件准确定位内容位置
                mSearchCityLv.setSelection(0);
                mSearchCityLv.setVisibility(View.VISIBLE);
            } else {
                //隐藏查询删除按键
                ivClear.setVisibility(View.GONE);
                //隐藏列表
                mSearchCityLv.setVisibility(View.GONE);
            }
            // Reached after showing matches or after clearing the input; both cases hide the
            // no-match text.
            mNoMatchedCityTv.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    }

    /**
     * 搜索下拉列表点击事件
     */
    class SearchCityOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a network, the click only shows a toast. The location is not changed and the
            // list stays open.
            if (!Utils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), "网络异常,请检查网络设置", Toast.LENGTH_SHORT).show();
                return;
            }

            // The position indexes the bean list directly, which works because both lists were
            // filled row by row in the same order.
            CityLatlngBean cityLatlngBean = mSearchCityBeanList.get(position);
            String lat1 = cityLatlngBean.getLat();
            String lon1 = cityLatlngBean.getLon();

            // parseDouble throws on text that is not a number. Storing the result in the fields
            // makes later element switches in rg fetch for this place.
            lat = Double.parseDouble(lat1);
            lon = Double.parseDouble(lon1);

            //请求数据
            requestData(lat, lon);

            // 城市选定后，列表视图就隐藏
            mSearchCityLv.setVisibility(View.GONE);
        }
    }

}
