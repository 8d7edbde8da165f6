/*
 * Lists scenic spots near a chosen city and opens a detail screen for a tapped one. Province and
 * city choices come from the bundled city_latlng XML, and the starting selection comes from an
 * optional AppLocation extra. Choosing a city sets the lat and lon fields and requests spots for
 * those coordinates from the scenic service. Each successful response replaces content, which
 * showScenicList copies into the adapter's list, while the adapter reports per-row weather into
 * weather_list. A tap pairs the spot with that row's weather in a ScenicDetailModel for
 * ScenicDetailWeatherActivity.
 */
package com.fensarel.weatherapp.customized.travel.scenicquery;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.scenic.ScenicDetailModel;
import com.fensarel.weatherapp.bean.scenic.ScenicList;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;
import com.fensarel.weatherapp.customized.travel.ScenicListAdapter;
import com.fensarel.weatherapp.customized.travel.scenicdetail.ScenicDetailWeatherActivity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.Utils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 *  【景点】信息查询的列表展示界面
 */
public class ScenicSelectListActivity extends Activity{

    private static final String LOG_TAG = ScenicSelectListActivity.class.getSimpleName();

    private RefreshLayout mRefreshLayout;

    /**
     * content holds the latest service result. list is the adapter's own backing list, refilled
     * from content on each update so the adapter keeps the same list object.
     */
    private List<ScenicResponse> list,content;
    /**
     * Weather reported by the adapter, keyed by row position. It is rebuilt empty on every list
     * refresh.
     */
    private Map<Integer, CurrentWeatherVis> weather_list;
    private ScenicListAdapter adapter;
    private Spinner province_select,city_select;
    private RelativeLayout background;
    private View status_bar_fix;
    private ImageView back_iv;

    private List<String> provinceList;
    /**
     * cityList holds the parsed beans and curr_citylist their names in the same order, so one city
     * spinner position indexes both.
     */
    private List<CityLatlngBean> cityList;
    private ArrayList<String> curr_citylist;
    private String curr_province;
    private ArrayAdapter provinceAdapter, cityAdapter;
    private AppLocation location;
    /**
     * Coordinates for the next request. They are filled from the location extra or the selected
     * city; otherwise they keep their default 0.0.
     */
    private double lat;
    private double lon;

    ListView scenic_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_select_list_layout);
        // These lists must exist before initSpinner, because queryCities clears and fills them.
        content = new ArrayList<>();
        curr_citylist = new ArrayList<String>();
        cityList = new ArrayList<>();
        Intent intent = getIntent();
        location = (AppLocation)intent.getSerializableExtra("location");
        initResourse();
        initSpinner();
        initView();
        // The location extra must be read before initSpinner uses it. initView must run before
        // requestData, because the response handler writes into list and scenic_list, which
        // initView sets up.
        requestData();
    }

    private void initRefresh(){
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        mRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
            }
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.setLoadmoreFinished(false);
                        }
                    }
                }, 5000);
                requestData();
                if(mRefreshLayout.isRefreshing())
                {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setLoadmoreFinished(false);
                }
            }
        });
        mRefreshLayout.autoRefresh();
    }

    /**
     *  初始化背景
     */
    private void initResourse() {
        background = (RelativeLayout)findViewById(R.id.scenic_list_ll) ;
        // The current weather code must parse as an integer. It selects the background of the root
        // layout.
        Utils.setWeatherBackground(this, Utils.setWeatherInfor(Integer.parseInt(AppGlobal.getInstance().getCurrentWeather().getWeather().getWeatherCode())),background);
    }

    /**
     * 初始化城市下拉列表的选择
     */
    private void initSpinner() {
        province_select = (Spinner) findViewById(R.id.province_select);
        city_select = (Spinner) findViewById(R.id.city_select);
        // Rebuilds provinceList, which then backs the province spinner.
        queryProvinces();
        provinceAdapter = new ArrayAdapter(this, R.layout.myspinner_item_layout,provinceList);
        provinceAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
        province_select.setAdapter(provinceAdapter);
        String city_name_str = null;
        String province_name_str = null;
        if (location != null){
            province_name_str = location.getProvince();
            city_name_str = location.getCity();
            lat = location.getLat();
            lon = location.getLon();
        }else {
            // Without a location, the first province is used, and further down its first city.
            province_name_str = provinceList.get(0);
        }

        for (int i = 0; i < provinceList.size(); i++) {
            // 保存的省市与请求列表省市一致
            if (!TextUtils.isEmpty(province_name_str) && province_name_str.contains(provinceList.get(i))) {
                province_select.setSelection(i, true);   //设置省的当前的选择项
                curr_province = provinceList.get(i);
                queryCities();  // 获取当前省的城市集合
                cityAdapter = new ArrayAdapter(this, R.layout.myspinner_item_layout,curr_citylist);
                cityAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
                city_select.setAdapter(cityAdapter);
                // With no city from the location, the first city of the matched province is
                // chosen. This needs at least one city under that province in the XML.
                if (city_name_str == null) {
                    city_name_str = curr_citylist.get(0);
                }
                if (!TextUtils.isEmpty(curr_province) && province_name_str.contains(curr_province)) {  // 匹配当前省
                    for (int j = 0; j < curr_citylist.size(); j++) {
                        // A city entry matches when it contains the wanted name. The loop does not
                        // stop at the first hit, so the last matching index ends up selected.
                        if (!TextUtils.isEmpty(curr_citylist.get(j)) && curr_citylist.get(j).contains(city_name_str)) {   //  匹配当前城市
                            city_select.setSelection(j,true);
                        }
                    }
                }
            }
        }

        city_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes cityList because it is filled in step with curr_citylist,
                // the city adapter's data. The stored lat and lon strings must parse as doubles.
                CityLatlngBean b = cityList.get(position);
                String lat = b.getLat();
                String lon = b.getLon();
                ScenicSelectListActivity.this.lat = Double.parseDouble(lat);
                ScenicSelectListActivity.this.lon = Double.parseDouble(lon);
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        province_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new province reloads both city lists and gives the city spinner a fresh
                // adapter. Spots are requested only once a city is selected.
                curr_province = provinceList.get(position);
                queryCities();
                cityAdapter = new ArrayAdapter(ScenicSelectListActivity.this, R.layout.myspinner_item_layout, curr_citylist);
                cityAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
                city_select.setAdapter(cityAdapter);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView() {
        status_bar_fix = findViewById(R.id.status_bar_fix);
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(this)));
        back_iv = (ImageView)findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scenic_list = (ListView)findViewById(R.id.scenic_list);
        // The adapter's backing list. showScenicList only clears and refills it.
        list = new ArrayList<>();
    }

    private void queryCities() {
        // Both lists are cleared first so repeated calls for different provinces don't accumulate.
        // curr_citylist is the same object the city adapter holds.
        cityList.clear();
        curr_citylist.clear();
        XmlResourceParser xmlcity = getResources().getXml(R.xml.city_latlng);
        try {
            int eventType = xmlcity.getEventType();
            String select_province = null;
            // Pull-parses the whole resource in one pass. Each province tag sets select_province
            // from its first attribute, and each later city tag is assigned to the most recent
            // province tag before it.
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlcity.getName();
                        switch (nodeName) {
                            case "province":
                                select_province = xmlcity.getAttributeValue(0);
                                break;
                            case "city":
                                if (curr_province.equals(select_province)) {
                                    CityLatlngBean latlngBean = new CityLatlngBean();
                                    // Attributes are read by name, so their order within the city
                                    // tag doesn't matter. If one is absent, its setter is not
                                    // called.
                                    for (int i = 0; i < xmlcity.getAttributeCount(); i++) {
                                        switch (xmlcity.getAttributeName(i)) {
                                            case "name":
                                                latlngBean.setCityName(xmlcity.getAttributeValue(i));
                                                break;
                                            case "lat":
                                                latlngBean.setLat(xmlcity.getAttributeValue(i));
                                                break;
                                            case "lon":
                                                latlngBean.setLon(xmlcity.getAttributeValue(i));
                                                break;
                                        }
                                    }
                                    cityList.add(latlngBean);
                                    curr_citylist.add(latlngBean.getCityName());
                                }
                                break;
                        }
                        break;
                    default:break;
                }
                eventType = xmlcity.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            xmlcity.close();
        }
    }

    // 获取省份列表
    private void queryProvinces() {
        // Creates a fresh list on each call. Each province tag adds its first attribute value in
        // document order.
        provinceList = new ArrayList<>();
        XmlResourceParser xmlcity = getResources().getXml(R.xml.city_latlng);
        try {
            int eventType = xmlcity.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        String nodeName = xmlcity.getName();
                        switch (nodeName) {
                            case "province":
                                provinceList.add(xmlcity.getAttributeValue(0));
                                break;
                        }
                        break;
                    default:break;
                }
                eventType = xmlcity.next();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            xmlcity.close();
        }
    }

    /**
     *  请求景点信息
     */
    private void requestData() {
        // Requests spots for the current lon and lat, longitude first, with 20 as the third
        // argument.
        Services.getScenicInfoService().getScenicListInfo(lon,lat,20).enqueue(new DefaultCallBack<ScenicList<ScenicResponse>>(true) {
            @Override
            protected void onSuccess(ScenicList<ScenicResponse> scenicInfos) {
                // An "ok" message replaces content, refreshes the list, then enables row taps. Any
                // other message is shown as a toast and the list is emptied, leaving the click
                // listener as it was.
                if (scenicInfos.getMsg().equals("ok")) {
                    content = scenicInfos.getResult();
                    showScenicList();
                    scenic_list.setOnItemClickListener(listener);
                }else {
                    Toast.makeText(ScenicSelectListActivity.this,scenicInfos.getMsg(),Toast.LENGTH_SHORT).show();
                    content.clear();
                    showScenicList();
                }
            }
        });
    }

    /**
     *  显示景点信息列表
     */
    private void showScenicList() {
        // A new map drops weather reported for earlier rows, since positions now refer to new
        // spots. The adapter callback writes into whichever map the field currently holds.
        weather_list = new HashMap<>();
        if(list.size()>0){
            list.clear();
        }
        list.addAll(content);
        // The adapter is created only once, with its click listener cleared here; the success
        // handler sets the listener after this returns. Later calls only notify the adapter.
        if (adapter == null) {
            adapter = new ScenicListAdapter(this, list, new ScenicListAdapter.OnWeatherInfoListener() {
                @Override
                public void onWeatherInfo(int position, CurrentWeatherVis weatherVis) {
                    weather_list.put(position, weatherVis);
                }
            });
            scenic_list.setAdapter(adapter);
            scenic_list.setOnItemClickListener(null);
        }else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * ListView点击监听
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ScenicDetailModel detail = new ScenicDetailModel();
            // The position indexes content, which list mirrors in the same order. Weather for the
            // row is null if the adapter has not reported it yet.
            ScenicResponse body = content.get(position);
            detail.setResponse(body);
            detail.setWeather(weather_list.get(position));
            Intent intent = new Intent(ScenicSelectListActivity.this, ScenicDetailWeatherActivity.class);
            intent.putExtra("SCENIC_DETAIL", detail);
            startActivity(intent);
            // Plays the zoomin enter animation with no exit animation for this screen.
            overridePendingTransition(R.anim.zoomin,0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
