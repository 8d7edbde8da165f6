/*
 * Shows the weather warnings that are still in force on an AMap map, with a table that counts them
 * by class and level. initView sets up the map, the location dot, the views and the listeners,
 * then calls requestData. requestData clears the map, shows the current time, redraws the boundary
 * lines on a worker thread and asks the service for the last 24 hours of warnings. The latest
 * response is filtered, tallied into the table and passed to addTopMap, which puts one marker on
 * each station. Taps on a marker and on the map open and close info windows through oldMarker, and
 * the MapView's lifecycle is forwarded from the activity.
 */
package com.fensarel.weatherapp;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.fensarel.weatherapp.adapter.InfoWinAdapter;
import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.customized.autostation.LatLon;
import com.fensarel.weatherapp.doc.news.BaseToolBarActivity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.ForecastService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapMetroWarnActivity extends BaseToolBarActivity {


    /**
     * Rebuilt on each accepted response as a copy of validWarnList.
     */
    private List<MetroWarnReponse> warnList;
    /**
     * Warnings from the latest accepted response whose ftime has not passed and whose staids begin
     * with "42". They feed both the table counts and the markers.
     */
    private List<MetroWarnReponse> validWarnList;

    private MapView mapView;
    private AMap aMap;

    private TableLayout tbWarn;
    private TextView tvTbWarnProvinceTotal;
    private TextView tvTbWarnCityTotal;
    private TextView tvTbWarncountyTotal;
    private TextView tvTbWarnTotal;
    private TextView tvNowtime;
    private TextView tvTbWarnRedProvince;
    private TextView tvTbWarnRedCity;
    private TextView tvTbWarnRedCounty;
    private TextView tvTbWarnOrangeProvince;
    private TextView tvTbWarnOrangeCity;
    private TextView tvTbWarnOrangeCounty;
    private TextView tvTbWarnYellowProvince;
    private TextView tvTbWarnYellowCity;
    private TextView tvTbWarnYellowCounty;
    private TextView tvTbWarnBlueProvince;
    private TextView tvTbWarnBlueCity;
    private TextView tvTbWarnBlueCounty;
    private TextView tvTbWarnRedTotal;
    private TextView tvTbWarnOrangeTotal;
    private TextView tvTbWarnYellowTotal;
    private TextView tvTbWarnBlueTotal;

    private TextView tvValidWarn;
    private ImageView ivRefresh;
    private ImageView ivMore;
    private ImageView ivPanel;
    /**
     * Warning passed in by the launching intent under "metro". It may be null. When it is set,
     * addTopMap opens the info window of the marker whose station number matches its own.
     */
    private MetroWarnReponse metro;
    /**
     * Marker whose info window was opened last, so that a tap on the map can hide that window
     * again.
     */
    private Marker oldMarker;
    /**
     * Incremented on every requestData call; only the response of the latest call is shown.
     */
    private int requestSeq;
    private ImageView iv_my_position;
    private CheckBox cbLocation;
    /**
     * Kept as a field so that the checkbox listener can change showMyLocation and apply the same
     * style object again.
     */
    private MyLocationStyle myLocationStyle = null;

    public MapMetroWarnActivity() {
        super(R.layout.activity_map_metro_warn, R.string.title_activity_map_warn);
    }

    @Override
    protected void initParms(Intent params) {
        super.initParms(params);
        // getSerializableExtra gives null when the intent has no "metro" extra. addTopMap checks
        // for null before it uses the field.
        this.metro = (MetroWarnReponse) params.getSerializableExtra("metro");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setToolbarBlue(true);
        super.initView(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map_view);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The MapView needs the activity's saved state here. onResume, onPause and onDestroy below
        // pass on the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setCompassEnabled(false);

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        // The location layer is switched on here. Whether the dot is drawn is then controlled by
        // cbLocation.
        aMap.setMyLocationEnabled(true);

        tvValidWarn = findViewById(R.id.tv_valid_warn);
        iv_my_position = (ImageView) findViewById(R.id.iv_my_position);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        ivPanel = (ImageView) findViewById(R.id.iv_panel);
        tbWarn = (TableLayout) findViewById(R.id.tb_warn);
        ivPanel.setImageResource(R.mipmap.ic_arrow_up);

        tvNowtime = (TextView) findViewById(R.id.tv_now_time);
        tvTbWarnTotal = (TextView) findViewById(R.id.tv_warn_totle);
        tvTbWarnProvinceTotal = (TextView) findViewById(R.id.tv_warn_province_total);
        tvTbWarnCityTotal = (TextView) findViewById(R.id.tv_warn_city_total);
        tvTbWarncountyTotal = (TextView) findViewById(R.id.tv_warn_county_total);
        tvTbWarnRedTotal = (TextView) findViewById(R.id.tv_warn_red_total);
        tvTbWarnOrangeTotal = (TextView) findViewById(R.id.tv_warn_orange_total);
        tvTbWarnYellowTotal = (TextView) findViewById(R.id.tv_warn_yellow_total);
        tvTbWarnBlueTotal = (TextView) findViewById(R.id.tv_warn_blue_total);
        tvTbWarnRedProvince = (TextView) findViewById(R.id.tv_warn_red_province);
        tvTbWarnRedCity = (TextView) findViewById(R.id.tv_warn_red_city);
        tvTbWarnRedCounty = (TextView) findViewById(R.id.tv_warn_red_county);
        tvTbWarnOrangeProvince = (TextView) findViewById(R.id.tv_warn_orange_province);
        tvTbWarnOrangeCity = (TextView) findViewById(R.id.tv_warn_orange_city);
        tvTbWarnOrangeCounty = (TextView) findViewById(R.id.tv_warn_orange_county);
        tvTbWarnYellowProvince = (TextView) findViewById(R.id.tv_warn_yellow_province);
        tvTbWarnYellowCity = (TextView) findViewById(R.id.tv_warn_yellow_city);
        tvTbWarnYellowCounty = (TextView) findViewById(R.id.tv_warn_yellow_county);
        tvTbWarnBlueProvince = (TextView) findViewById(R.id.tv_warn_blue_province);
        tvTbWarnBlueCity = (TextView) findViewById(R.id.tv_warn_blue_city);
        tvTbWarnBlueCounty = (TextView) findViewById(R.id.tv_warn_blue_county);

        ivMore.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivPanel.setOnClickListener(this);
        iv_my_position.setOnClickListener(this);

        // Starts at zoom 6 on a fixed centre. The iv_my_position button later returns to the same
        // zoom.
        CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(6f);
        aMap.moveCamera(cameraUpdate1);
        CameraUpdate cameraUpdate2 = CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.50));
        aMap.moveCamera(cameraUpdate2);

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The object is the list of warnings for this station, set in addTopMap. One
                // adapter serves the whole map, so a new adapter is built for each click before
                // the window opens.
                List<MetroWarnReponse> metros = (List<MetroWarnReponse>) marker.getObject();
                InfoWinAdapter adapter = new InfoWinAdapter(MapMetroWarnActivity.this, metros);
                aMap.setInfoWindowAdapter(adapter);
                marker.showInfoWindow();
                oldMarker = marker;
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on empty map closes the window opened last. oldMarker stays set, so hiding
                // it again later does no harm.
                if (oldMarker != null) {
                    oldMarker.hideInfoWindow();
                }
            }
        });

        cbLocation = findViewById(R.id.cb_show_location);
        cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myLocationStyle.showMyLocation(isChecked);
                aMap.setMyLocationStyle(myLocationStyle);
            }
        });

        // Loads the first set of data. Later loads come from iv_refresh.
        requestData();

    }

    /**
     * Groups the warnings by station number and adds one marker per station. Example: warnings for
     * stations A, A and B give two markers, and A's info window lists both of A's entries. A null
     * or empty list adds nothing.
     */
    private void addTopMap(List<MetroWarnReponse> list) {
        if (null != list && list.size() > 0) {
            //key 是站号   value 是要素
            Map<String, List<MetroWarnReponse>> map = new HashMap<>();
            for (MetroWarnReponse metro : list) {
                String staid = metro.getStationNum();
                if (map.containsKey(staid)) {
                    map.get(staid).add(metro);
                } else {
                    List<MetroWarnReponse> metros = new ArrayList<>();
                    metros.add(metro);
                    map.put(staid, metros);
                }
            }
            // HashMap iteration order is unspecified, so markers are not added in response order.
            Set<String> keys = map.keySet();
            for (String key : keys) {
                List<MetroWarnReponse> metros = map.get(key);
                // The first warning in a group sets the marker's position, title and icon. The
                // other warnings in that group appear only in its info window.
                MetroWarnReponse metro = metros.get(0);
                String staid = metro.getStationNum();
                MarkerOptions options = new MarkerOptions()
                        .position(new LatLng(metro.getLatitude(), metro.getLongitude()))
                        .title(metro.getWarntype() + metro.getWarnclass() + "预警")
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromResource(WarningPicUtil.getWarningPic(metro.getWarntype() + metro.getWarnclass() + "预警信号")));
                options.infoWindowEnable(true);
                Marker marker = aMap.addMarker(options);
                marker.setObject(metros);
                // Keys in the map are unique, so at most one marker matches the passed-in station
                // and has its window opened automatically.
                if (null != this.metro) {
                    String s = this.metro.getStationNum();
                    if (!TextUtils.isEmpty(s)) {
                        if (s.equals(staid)) {
                            InfoWinAdapter adapter = new InfoWinAdapter(this, metros);
                            aMap.setInfoWindowAdapter(adapter);
                            marker.showInfoWindow();
                            oldMarker = marker;
                        }
                    }
                }
            }

        }
    }

    private void requestData() {
        // clear removes markers and polylines together, which is why the boundaries are drawn
        // again right after.
        aMap.clear();
        // The number of this request is captured so that onSuccess can tell whether a newer
        // request has started since.
        final int seq = ++requestSeq;
        String date_time = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        tvNowtime.setText(date_time);
        showCityBoundary();
        long now = new Date().getTime();
        // The query window runs from 24 hours before now up to now, both formatted as
        // yyyyMMddHHmmss.
        String start = DateUtils.format(DateUtils.addHours(now, -24), "yyyyMMddHHmmss");
        String end = DateUtils.format(now, "yyyyMMddHHmmss");
        RetrofitUtil.getJimuService(ForecastService.class).getWarnData(start, end, "", "", "")
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onFail(retrofit2.Call<List<MetroWarnReponse>> call, Throwable t) {
                        super.onFail(call, t);
                    }

                    @Override
                    protected void onSuccess(List<MetroWarnReponse> result) {
                        // Drops an out-of-date response. Example: refresh twice to get seq 1 and
                        // then 2; if response 1 arrives after that, requestSeq is 2 and response 1
                        // is ignored.
                        if (seq != requestSeq) {
                            return;
                        }
                        // A null result leaves the table and the map exactly as requestData left
                        // them.
                        if (null != result) {
                            validWarnList = new ArrayList<>();
                            warnList = new ArrayList<>();
                            //找到有效预警 并添加到最上层map
                            String currentdate = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss");//当前系统时间
                            for (int i = 0; i < result.size(); i++) {
                                MetroWarnReponse metrowarn = result.get(i);
                                String ftime = metrowarn.getFtime();
                                // Keeps entries whose ftime is at or after the current second. The
                                // times are compared as strings, so the order is right only if
                                // ftime uses the same zero-padded "yyyy-MM-dd HH:mm:ss" pattern.
                                if (currentdate.compareTo(ftime) <= 0) {
                                    // Only entries whose staids begin with "42" are counted and
                                    // drawn.
                                    if (metrowarn.getStaids().startsWith("42")) {
                                        validWarnList.add(metrowarn);
                                    }
                                }
                            }
                        warnList.addAll(validWarnList);
                        tvValidWarn.setText(validWarnList.size() + "条");
                        //设置预警框里的值
                        tvTbWarnTotal.setText("共" + validWarnList.size());
                        // There are twelve counters, one for each class (red, orange, yellow,
                        // blue) and pid ("81", "82", "83") pair.
                        int red_Province = 0;
                        int red_City = 0;
                        int red_County = 0;
                        int orange_Province = 0;
                        int orange_City = 0;
                        int orange_County = 0;
                        int yellow_Province = 0;
                        int yellow_City = 0;
                        int yellow_County = 0;
                        int blue_Province = 0;
                        int blue_City = 0;
                        int blue_County = 0;
                        // Each warning raises at most one counter. A class outside the four, or a
                        // pid outside "81"–"83", counts only toward the "共" total. So the level
                        // and class sums can add up to less than that total.
                        for (MetroWarnReponse m : validWarnList) {
                            String warnclass = m.getWarnclass();
                            String pid = m.getPid();
                            if ("红色".equals(warnclass)) {
                                if ("81".equals(pid)) {
                                    red_Province++;
                                } else if ("82".equals(pid)) {
                                    red_City++;
                                } else if ("83".equals(pid)) {
                                    red_County++;
                                }
                            } else if ("橙色".equals(warnclass)) {
                                if ("81".equals(pid)) {
                                    orange_Province++;
                                } else if ("82".equals(pid)) {
                                    orange_City++;
                                } else if ("83".equals(pid)) {
                                    orange_County++;
                                }
                            } else if ("黄色".equals(warnclass)) {
                                if ("81".equals(pid)) {
                                    yellow_Province++;
                                } else if ("82".equals(pid)) {
                                    yellow_City++;
                                } else if ("83".equals(pid)) {
                                    yellow_County++;
                                }
                            } else if ("蓝色".equals(warnclass)) {
                                if ("81".equals(pid)) {
                                    blue_Province++;
                                } else if ("82".equals(pid)) {
                                    blue_City++;
                                } else if ("83".equals(pid)) {
                                    blue_County++;
                                }
                            }
                        }
                        // The level totals add across the four classes, and the class totals add
                        // across the three pids.
                        tvTbWarnProvinceTotal.setText("省级" + (red_Province + orange_Province + yellow_Province + blue_Province));
                        tvTbWarnCityTotal.setText("市级" + (red_City + orange_City + yellow_City + blue_City));
                        tvTbWarncountyTotal.setText("县级" + (red_County + orange_County + yellow_County + blue_County));
                        tvTbWarnRedTotal.setText("红" + (red_Province + red_City + red_County));
                        tvTbWarnOrangeTotal.setText("橙" + (orange_Province + orange_City + orange_County));
                        tvTbWarnYellowTotal.setText("黄" + (yellow_Province + yellow_City + yellow_County));
                        tvTbWarnBlueTotal.setText("蓝" + (blue_Province + blue_City + blue_County));
                        tvTbWarnRedProvince.setText(red_Province + "");
                        tvTbWarnRedCity.setText(red_City + "");
                        tvTbWarnRedCounty.setText(red_County + "");
                        tvTbWarnOrangeProvince.setText(orange_Province + "");
                        tvTbWarnOrangeCity.setText(orange_City + "");
                        tvTbWarnOrangeCounty.setText(orange_County + "");
                        tvTbWarnYellowProvince.setText(yellow_Province + "");
                        tvTbWarnYellowCity.setText(yellow_City + "");
                        tvTbWarnYellowCounty.setText(yellow_County + "");
                        tvTbWarnBlueProvince.setText(blue_Province + "");
                        tvTbWarnBlueCity.setText(blue_City + "");
                        tvTbWarnBlueCounty.setText(blue_County + "");
                        // Markers are added only after the table is filled, using the same
                        // filtered list.
                        addTopMap(validWarnList);
                        }
                    }
                });
    }

    /**
     * The boundary lines are built on a new thread and added on the UI thread. Calling requestData again draws them again
     * after clear.
     */
    private void showCityBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each inner list is one boundary ring. It becomes a 3-pixel red dotted polyline.
                List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
                for (int i = 0; i < bounds.size(); i++) {
                    List<LatLon> bound = bounds.get(i);
                    List<LatLng> boundlatLngs = new ArrayList<>();
                    for (int j = 0; j < bound.size(); j++) {
                        boundlatLngs.add(new LatLng(bound.get(j).getLat(), bound.get(j).getLon()));
                    }
                    PolylineOptions oo = new PolylineOptions().width(3).addAll(boundlatLngs).setDottedLine(true).color(Color.RED);
                    // The options are built on the worker thread, and each addPolyline call is
                    // posted to the UI thread on its own.
                    runOnUiThread(() -> aMap.addPolyline(oo));
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first, then this method dispatches on the view id.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.iv_refresh) {
            requestData();
        } else if (i == R.id.iv_more) {
            // Opens MainMetroWarnActivity without any extras.
            startActivity(new Intent(this, MainMetroWarnActivity.class));
        } else if (i == R.id.iv_panel) {
            // Hides or shows the count table. The arrow points up while the table is visible.
            if (tbWarn.getVisibility() == View.VISIBLE) {
                tbWarn.setVisibility(View.GONE);
                ivPanel.setImageResource(R.mipmap.ic_arrow);
            } else {
                tbWarn.setVisibility(View.VISIBLE);
                ivPanel.setImageResource(R.mipmap.ic_arrow_up);
            }
        } else if (i == R.id.iv_my_position) {
            // Resets to zoom 6 and centres on a point chosen by screen orientation; landscape uses
            // a longitude further east. Any other orientation keeps the current centre.
            CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(6f);
            aMap.moveCamera(cameraUpdate1);
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 112.5)));
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31, 116)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes destruction on to the MapView so that it can release its map resources.
        mapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
}
