/*
 * Shows a map of weather stations for a province or district. The user picks the area by device
 * location, by tapping the map, by typing or choosing a saved search, or by speaking its name.
 * Every route ends in an asynchronous district search whose callback draws the area's boundary,
 * fits the camera to it and requests station observations, either by province name or by a trimmed
 * district code depending on whether the search field holds text. Returned stations become markers
 * whose list index matches the data list, so a tapped marker maps back to its record for a bottom
 * detail dialog. Voice input goes through a speech event manager whose final result is written
 * into the search field, and the field's text watcher then starts the district search while
 * isVoiceRecognised is set.
 */
package com.fensarel.weatherapp.customized.realelement;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.current.Live24h;
import com.fensarel.weatherapp.net.DefaultResultMapCallBack;
import com.fensarel.weatherapp.net.ResultMap;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.speaker.AsrFinishJsonData;
import com.fensarel.weatherapp.speaker.AsrPartialJsonData;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.LoadingView;
import com.fensarel.weatherapp.util.LocationService;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

import me.leefeng.promptlibrary.PromptDialog;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives district search, reverse geocoding and speech results, so each of these asynchronous
 * answers arrives in a callback method of this activity.
 */
public class RealElementActivity extends BaseToolBarActivity implements DistrictSearch.OnDistrictSearchListener, GeocodeSearch.OnGeocodeSearchListener, EventListener {

    /**
     * Used both as the preferences file name and as the key of the comma-separated search history
     * string inside it.
     */
    private static final String HISTORY = "history";
    private static final String TAG = "RealElementActivity";
    MapView mMapView = null;
    AMap aMap;
    /**
     * Normal and highlighted marker icons, created in addStationPivToMap and recycled in
     * onDestroy.
     */
    BitmapDescriptor bitmap = null;
    BitmapDescriptor bitmap1 = null;
    /**
     * Province whose boundary was last searched; reverse-geocode results naming this same province
     * are ignored by comparing against it.
     */
    private String province;
    private AutoCompleteTextView tvComplete;
    /**
     * Mirrors the search field text on every change. When it is empty, onDistrictSearched requests
     * stations by province name, otherwise by district code.
     */
    private String cityName;
    private ImageView ivClear;
    private DistrictSearch mDistrictSearch;
    private GeocodeSearch geocodeSearch;
    private LocationService locationService;
    private ListView listView;
    private PromptDialog promptDialog;
    /**
     * Markers in the same order as the station list passed to addStationPivToMap, so an index
     * found here is also the index into that list.
     */
    private ArrayList<Marker> overlays;
    /**
     * Index in overlays of the marker highlighted by the last click, read again when the detail
     * dialog closes.
     */
    private int markPosi;
    private EventManager asr;//语音识别组件
    private boolean logTime = true;
    private LoadingView loadingView;
    /**
     * True from the voice button click until the finish event is parsed; while set, any change to
     * the search text starts a district search.
     */
    private boolean isVoiceRecognised;
    /**
     * Holds the last final_result text from partial events and is copied into the search field on
     * a successful finish event.
     */
    String finalResult = "";//语音识别结果

    public RealElementActivity() {
        // Hands the content layout and title resource to the base toolbar activity.
        super(R.layout.realelement_layout, R.string.real_element);
    }

    /**
     * Creates one marker per station at its latitude and longitude, all with the normal icon, and
     * adds them in one batch so overlays keeps the input order. The click listener is set again on
     * each call, so it always refers to the newest datas list. It scans overlays for the tapped
     * marker, switches it to the highlighted icon, records its index and opens the dialog for the
     * station at the same index. Returning true marks the click as handled here.
     */
    private void addStationPivToMap(final List<Live24h> datas) {
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps0);
        bitmap1 = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps1);
        ArrayList<MarkerOptions> optionsList = new ArrayList<>();
        for (Live24h data : datas) {
            LatLng latLng = new LatLng(data.getLat().floatValue(), data.getLon().floatValue());
            final MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .icon(bitmap);
            optionsList.add(markerOptions);
        }
        overlays = aMap.addMarkers(optionsList, false);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i = 0; i < overlays.size(); i++) {
                    if (overlays.get(i).equals(marker)) {
                        marker.setIcon(bitmap1);
                        markPosi = i;
                        showWeatherDialog(datas.get(i));
                    }
                }
                return true;
            }
        });
    }

    private void afterLocation(AMapLocation amapLocation) {
        // Closes the loading prompt when no usable fix arrived, because no district search will
        // follow to take over the prompt. On a successful fix the prompt stays up and the
        // province's district search carries the flow on.
        if ((amapLocation == null) || (amapLocation.getErrorCode() != 0) || TextUtils.isEmpty(amapLocation.getProvince())) {
            promptDialog.dismiss();
        }
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                //当前地图区域的省份
                province = amapLocation.getProvince();
                Log.d(TAG, "province: " + province);
                double mLat = amapLocation.getLatitude();//纬度
                double mLng = amapLocation.getLongitude();//经度
                if (province != null) {
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    districtSearchQuery.setKeywords(province);//传入关键字
                    districtSearchQuery.setShowBoundary(true);//设置是否返回边界值
                    mDistrictSearch.setQuery(districtSearchQuery);//设置查询
                    //异步搜索
                    mDistrictSearch.searchDistrictAsyn();
                }
            }
        }
    }

    /**
     * 去除后面的0
     */
    private String getAdCode(String adcode) {
        if (!TextUtils.isEmpty(adcode)) {
            String adCode = adcode.replaceAll("0*$", "");
            return adCode;
        }
        return "";
    }

    /**
     * Forward geocoding is never requested in this activity, so this callback has no work.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 逆地理编码回调
     *
     * @param result 结果
     * @param i      错误码
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int i) {
        if ((result == null) || (result.getRegeocodeAddress() == null)) {
            return;
        }
        final RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        String country = regeocodeAddress.getCountry();
        if ("中国".equals(country)) {
            String province = regeocodeAddress.getProvince();
            if ((province != null) && !TextUtils.equals(province, this.province)) {
                this.province = province;
                DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                districtSearchQuery.setKeywords(province);//传入关键字
                districtSearchQuery.setShowBoundary(true);//设置是否返回边界值
                mDistrictSearch.setQuery(districtSearchQuery);//设置查询
                //异步搜索
                mDistrictSearch.searchDistrictAsyn();
            }
        } else {
            ToastUtil.showToast("您点击的区域超出了中国版图,无法提供相关数据!");
        }
    }

    /**
     * Issues an asynchronous reverse-geocode for the tapped point within a 500 metre radius, in
     * the map's own coordinate system. The answer comes back in onRegeocodeSearched.
     */
    private void getAddressByLatlng(LatLng latLng) {
        //逆地址坐标转换，就是根据经纬度获取地址名称
        LatLonPoint latLonPoint = new LatLonPoint(
                latLng.latitude, latLng.longitude);
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint,
                500f,//范围的米数
                GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

    }

    /**
     * Step shared by every search route. Each kind of empty result shows a toast and stops.
     * Otherwise the loading prompt is shown and the map is cleared, which removes the previous
     * boundary polygons and station markers before new ones are drawn.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null) {
            ToastUtil.showToast("输入的城市不正确!");
            return;
        }
        if (districtResult.getDistrict() == null) {
            ToastUtil.showToast("输入的城市不正确!");
            return;
        }
        final ArrayList<DistrictItem> district = districtResult.getDistrict();
        if (district.isEmpty() || (district.get(0) == null)) {
            ToastUtil.showToast("输入的城市不正确!");
            return;
        }
        //显示加载框
        promptDialog.showLoading("加载数据中…");
        aMap.clear();
        // Only the first matching district is used, both for its code and for its boundary.
        String adcode = districtResult.getDistrict().get(0).getAdcode();
        Log.d(TAG, "adcode: " + adcode);
        Log.d(TAG, "getAdCode: " + getAdCode(adcode));
        String[] polyStr = districtResult.getDistrict().get(0).districtBoundary();
        // With no boundary there is nothing to draw and no station request is made, so the prompt
        // is closed here. Otherwise it stays open until the station request's onComplete.
        if (polyStr == null) {
            promptDialog.dismiss();
            return;
        }
        // Each boundary string is a separate ring and becomes its own polygon, while the points of
        // all rings feed one bounds builder.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        //添加多边形经纬度
        for (String aPolyStr : polyStr) {
            List<LatLng> latLngList = getPolylineFromString(aPolyStr);
            PolygonOptions polygonOption = new PolygonOptions().addAll(latLngList)
                    .strokeColor(Color.argb(255, 252, 221, 113))
                    .fillColor(Color.argb(100, 252, 221, 113));
            aMap.addPolygon(polygonOption);
            for (LatLng latLng : latLngList) {
                builder.include(latLng);
            }
        }
        // Fits the camera to all rings with 50 pixels of padding.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        aMap.animateCamera(cameraUpdate);//动画移动
        // With an empty search field, stations are fetched by the stored province name. With any
        // text, they are fetched by the trimmed code, so "420100" is sent as "4201".
        if (TextUtils.isEmpty(cityName)) {
            requestStationData(province);
        } else {
            requestStationByCode(getAdCode(adcode));
        }
    }
    /**
     * Boundary strings list points as "lng,lat" pairs separated by semicolons, and the order is
     * swapped for LatLng. For example "114.3,30.6;114.4,30.7" yields (30.6, 114.3) then (30.7,
     * 114.4). A pair without a comma or with a non-numeric part throws while parsing.
     */
    private List<LatLng> getPolylineFromString(String polyStr) {
        List<LatLng> latLngList = new ArrayList<LatLng>();
        //gaode中经纬度是顺序是(经度,纬度)，google中纬度在前，经度在后，
        String[] split = polyStr.split(";");
        for (int i = 0; i < split.length; i++) {
            String[] split1 = split[i].split(",");
            double latitude = Double.parseDouble(split1[1]);
            double longtude = Double.parseDouble(split1[0]);
            LatLng latLng = new LatLng(latitude, longtude);
            latLngList.add(latLng);
        }
        return latLngList;
    }

    /**
     * Loads the comma-separated history, newest first, and gives at most its first 50 entries to
     * the field's dropdown. A threshold of one typed character makes suggestions appear.
     */
    private void initAutoComplete(final String history, AutoCompleteTextView autoCompleteTextView) {
        SharedPreferences sharedPreferences = getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        String longhistory = sharedPreferences.getString(HISTORY, "湖北");
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hisArrays);
        if (hisArrays.length > 50) {
            String[] newArrays = new String[50];
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, newArrays);
        }
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setDropDownHeight(200);
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setCompletionHint("最近的5条记录");
        // On gaining focus the field is made non-focusable, then its dropdown is opened.
        autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView tv = (AutoCompleteTextView) v;
                Log.d(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    tv.setFocusable(false);
                    tv.showDropDown();

                }
            }
        });
    }

    /**
     * Shows up to the first ten history entries, which are the newest because saveHistory
     * prepends. Click positions stay within those ten, so they index hisArrays directly.
     */
    private void initListView(String history, ListView historyListView) {
        SharedPreferences sharedPreferences = getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        String longhistory = sharedPreferences.getString(HISTORY, "湖北");
        final String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, hisArrays);
        if (hisArrays.length > 10) {
            String[] newArrays = new String[10];
            System.arraycopy(hisArrays, 0, newArrays, 0, 10);
            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, newArrays);
        }
        historyListView.setAdapter(adapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String cityName = hisArrays[position];
                DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                // Empty or one-character entries are ignored. Setting the text afterwards updates
                // cityName through the text watcher, so the search result loads stations by
                // district code. The watcher does not search again unless a voice session is
                // active.
                if (!TextUtils.isEmpty(cityName)) {
                    if (cityName.length() > 1) {
                        districtSearchQuery.setKeywords(cityName);//传入关键字
                        districtSearchQuery.setShowBoundary(true);//设置是否返回边界值
                        mDistrictSearch.setQuery(districtSearchQuery);//设置查询
                        //异步搜索
                        mDistrictSearch.searchDistrictAsyn();
                        tvComplete.setText(cityName);
                        historyListView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        aMap.getUiSettings().setZoomPosition(AMapOptions.ZOOM_POSITION_RIGHT_CENTER); //地图缩放按钮位置
        aMap.getUiSettings().setRotateGesturesEnabled(false);  //地图旋转手势
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5));
        try {
            mDistrictSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mDistrictSearch.setOnDistrictSearchListener(this);
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        getLocation();
    }

    /**
     * Creates the speech event manager; all of its events arrive in onEvent.
     */
    private void initRecognize() {
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this); //  EventListener 中 onEvent方法
    }

    /**
     * Parses the finish event with Gson. On success the stored final text is written into the
     * field while isVoiceRecognised is still true, so the text watcher starts a district search
     * for it; the flag is cleared only afterwards. The cursor then moves to the end and the soft
     * keyboard is toggled with HIDE_NOT_ALWAYS. For any other description the error code and
     * sub-code are shown in a toast, and the flag is cleared there as well.
     */
    private void parseAsrFinishJsonData(String params) {
        Log.d(TAG, "parseAsrFinishJsonData data:" + params);
        AsrFinishJsonData asrFinishJsonData = new Gson().fromJson(params, AsrFinishJsonData.class);
        String desc = asrFinishJsonData.getDesc();
        if ((desc != null) && desc.equals("Speech Recognize success.")) {
            Log.d(TAG, "parseAsrFinishJsonData========: " + finalResult);
            tvComplete.setText(finalResult);
            tvComplete.setSelection(finalResult.length());
            isVoiceRecognised = false;
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            String error = "\n错误码:" + asrFinishJsonData.getError();
            String errorCode = "\n错误子码:" + asrFinishJsonData.getSub_error();
            String error1 = error + errorCode;
            isVoiceRecognised = false;
            ToastUtil.showToast("语音识别失败" + error1);
        }
    }

    //语音识别结果
    private void parseAsrPartialJsonData(String params) {
        Log.d(TAG, "parseAsrPartialJsonData data:" + params);
        AsrPartialJsonData asrPartialJsonData = new Gson().fromJson(params, AsrPartialJsonData.class);
        String resultType = asrPartialJsonData.getResult_type();
        Log.d(TAG, "resultType:" + resultType);
        if ((resultType != null) && resultType.equals("final_result")) {
            finalResult = asrPartialJsonData.getBest_result();
            Log.d(TAG, "parseAsrPartialJsonData-------final_result: " + finalResult);
        }
    }

    /**
     * Appends the current time in milliseconds when logTime is set, then a newline, and logs at
     * info level under the class name.
     */
    private void printLog(String text) {
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.i(RealElementActivity.class.getName(), text);
    }

    /**
     * 按行政区划代码查询气象站点信息
     *
     * @param adCode 行政区划代码
     */
    private void requestStationByCode(final String adCode) {
        final long startTime = System.currentTimeMillis();
        // promptDialog.dismiss() runs in onComplete, which follows both success and failure.
        Services.getCurrentService().live24hByCode(adCode).enqueue(new DefaultResultMapCallBack<List<Live24h>>() {

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onResultSuccess(List<Live24h> datas) {
                // Logs the round-trip time, measured from startTime captured before the call was
                // queued.
                Log.d(TAG, "Station Costs:" + (System.currentTimeMillis() - startTime));
                if ((datas != null) && (datas.size() > 0)) {
                    addStationPivToMap(datas);
                } else {
                    ToastUtil.showToast("该区域没有站点信息!");
                }
            }

            @Override
            protected void onFail(Call<ResultMap<List<Live24h>>> call, Throwable t) {
                // Failure handling is left to the base callback; onComplete still closes the
                // prompt afterwards.
                super.onFail(call, t);
                Log.d(TAG, "onFail: ");
            }
        });
    }

    /**
     * Requests stations by province name. Unlike the code request, an empty result shows nothing,
     * and the prompt is closed in onComplete.
     */
    private void requestStationData(String provinceName) {
        final long startTime = System.currentTimeMillis();
        Services.getCurrentService().live24hByProvince(provinceName).enqueue(new DefaultResultMapCallBack<List<Live24h>>() {

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }

            @Override
            protected void onResultSuccess(List<Live24h> datas) {
                Log.d(TAG, "Station Costs:" + (System.currentTimeMillis() - startTime));
                if ((datas != null) && (datas.size() > 0)) {
                    addStationPivToMap(datas);
                }
            }

        });
    }

    /**
     * Prepends the field text to the stored history unless the history already contains it
     * followed by a comma. For example, with history "A,B", saving "A" changes nothing while
     * saving "C" stores "C,A,B". commit writes synchronously before returning.
     */
    private void saveHistory(String history, AutoCompleteTextView text) {
        String text1 = text.getText().toString();
        SharedPreferences sharedPreferences = getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        String longhistory = sharedPreferences.getString(history, "湖北");
        // With no saved history the base value is "湖北", the same default the history list
        // reads, so the first save stores "query,湖北".
        if (!longhistory.contains(text1 + ",")) {
            StringBuilder stringBuilder = new StringBuilder(longhistory);
            stringBuilder.insert(0, text1 + ",");
            sharedPreferences.edit().putString(HISTORY, stringBuilder.toString()).commit();
        }
    }

    /**
     * Builds the detail dialog from the station record. The time is converted with utcToBj before
     * formatting, wind direction and speed go through the Utils helpers, and humidity is shown as
     * an integer.
     */
    private void showWeatherDialog(final Live24h data) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.realelementadapter_layout, null);
        TextView stationName = (TextView) view.findViewById(R.id.tv_sta_name);
        TextView stationTime = (TextView) view.findViewById(R.id.tv_sta_time);
        TextView stationTemp = (TextView) view.findViewById(R.id.tv_sta_temp);
        TextView stationWindd = (TextView) view.findViewById(R.id.tv_sta_windd);
        TextView stationWinds = (TextView) view.findViewById(R.id.tv_sta_winds);
        TextView stationPressure = (TextView) view.findViewById(R.id.tv_sta_pressure);
        TextView stationHumidity = (TextView) view.findViewById(R.id.tv_sta_humidity);
        stationName.setText(data.getName());
        stationTime.setText(DateUtils.format(DateUtils.utcToBj(data.getTime().getTime()), "yyyy-MM-dd HH:mm:ss"));
        stationTemp.setText(String.valueOf(data.getTemp()));
        stationWindd.setText(Utils.getWindDirection(data.getWind().floatValue()));
        stationWinds.setText(Utils.windSpeedToLavel(data.getWinds().floatValue()));
        stationPressure.setText(String.valueOf(data.getPressure()));
        stationHumidity.setText(String.valueOf(data.getHumidity().intValue()));
        TextView detailTextView = (TextView) view.findViewById(R.id.citydetail_tv);
        // Cancelling the dialog also fires the dismiss listener below, so the marker is reset
        // before the chart screen opens with the station name as its extra.
        detailTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                Intent intent = new Intent(RealElementActivity.this, RealElementChart.class);
                intent.putExtra("station", data.getName());
                startActivity(intent);
            }
        });
        // Restores the highlighted marker to the normal icon by removing it and adding a new
        // marker at the same position. The new marker is stored at the same index so later clicks
        // still find it in overlays.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("TealElement", "弹出框取消");
                Marker remove = overlays.get(markPosi);
                LatLng position = remove.getPosition();
                remove.remove();
                MarkerOptions markerOptions = new MarkerOptions().position(position).icon(bitmap);
                Marker addMarker = aMap.addMarker(markerOptions);
                overlays.set(markPosi, addMarker);
            }
        });
        alertDialog.setView(view, 20, 20, 20, 20);
        // Window attributes are adjusted after show(). The dialog sits at the bottom with the
        // custom animation, spans the full display width and wraps its content in height.
        alertDialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialog_anim_style);  //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) (width * 1f); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    /**
     * 开始识别
     */
    private void start() {
        // Clearing the field fires the text watcher with empty text, which starts no search. The
        // start parameters are serialized to JSON from an ordered map holding only
        // accept-audio-volume set to false.
        tvComplete.setText("");
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("accept-audio-volume", false);
        String json = null; //可以替换成自己的json
        json = new JSONObject(params).toString();
        asr.send(SpeechConstant.ASR_START, json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    /**
     * 停止识别
     */
    private void stop() {
        // Closes the voice prompt and sends the stop command. It is reached from onStop and from
        // the prompt's dismiss listener.
        loadingView.dismiss();
        printLog("停止识别：ASR_STOP");
        asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes the voice prompt and stops recognition.
        stop();
    }

    @Override
    protected int getToolbarLayoutId() {
        // Supplies the toolbar layout that holds the auto-complete search field.
        return R.layout.layout_auto_complete_toolbar;
    }

    @Override
    protected void initToolBar() {
        // The search field is looked up inside the toolbar view, while the clear button, history
        // list and voice button come from the activity layout.
        tvComplete = (AutoCompleteTextView) toolbar.findViewById(R.id.auto_complete_tv);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        listView = (ListView) findViewById(R.id.list_view);
        initListView(HISTORY, listView);
        findViewById(R.id.iv_voice_recognise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the voice prompt and sets isVoiceRecognised before start(), so the
                // recognized text later triggers a search through the watcher.
                loadingView.showLoading("请在10秒内说出你想查看的城市名称!");
                isVoiceRecognised = true;
                start();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvComplete.setText("");
            }
        });
        tvComplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The history list is visible only while the search field has focus.
                listView.setVisibility(hasFocus?View.VISIBLE:View.GONE);
            }
        });
        tvComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, whether typed or set from code, keeping cityName and the
                // clear button's visibility in step with the text.
                cityName = tvComplete.getText().toString();
                ivClear.setVisibility(TextUtils.isEmpty(cityName) ? View.GONE : View.VISIBLE);
                // Typed text does not search here; only text of more than one character arriving
                // during a voice session does.
                if (isVoiceRecognised) {
                    if (!TextUtils.isEmpty(cityName)) {
                        if (cityName.length() > 1) {
                            DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                            districtSearchQuery.setKeywords(cityName);//传入关键字
                            districtSearchQuery.setShowBoundary(true);//设置是否返回边界值
                            mDistrictSearch.setQuery(districtSearchQuery);//设置查询
                            //异步搜索
                            mDistrictSearch.searchDistrictAsyn();
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard search action or an Enter key event saves the text to
                // history and searches for text longer than one character. Returning true consumes
                // the action.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    //处理事件
                    saveHistory(HISTORY, tvComplete);//保存搜索记录
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    cityName = tvComplete.getText().toString();
                    if (!TextUtils.isEmpty(cityName)) {
                        if (cityName.length() > 1) {
                            districtSearchQuery.setKeywords(cityName);//传入关键字
                            districtSearchQuery.setShowBoundary(true);//设置是否返回边界值
                            mDistrictSearch.setQuery(districtSearchQuery);//设置查询
                            //异步搜索
                            mDistrictSearch.searchDistrictAsyn();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The map view needs its onCreate before getMap, and promptDialog must
        // exist before initMap, because initMap ends in getLocation, which shows it.
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mMapView = (MapView) findViewById(R.id.real_map);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        promptDialog = new PromptDialog(this);
        if (mMapView != null) {
            aMap = mMapView.getMap();
        }
        initMap();
        // Map taps feed reverse geocoding, which may start a district search for a different
        // province.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //根据点击区域的坐标获取相关维度城市名称
                getAddressByLatlng(latLng);
            }
        });
        initRecognize();
        loadingView = new LoadingView(this);
        // Dismissing the voice prompt in any way, including by the user, stops recognition.
        loadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the location service, the map view and both marker icons, and cancels any
        // running recognition.
        if (locationService != null) {
            locationService.stop();
            locationService.destroy();
        }
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (bitmap1 != null) {
            bitmap1.recycle();
        }
        asr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
    }

    @Override
    protected void onResume() {
        // Forwards resume to the map view, as its lifecycle requires; onPause below does the same
        // for pause.
        mMapView.onResume();
        super.onResume();
    }

    /**
     * 在activity执行onPause时执行mMapView. onPause () ,实现地图生命周期管理
     */
    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }


    private void getLocation() {
        // Shows the loading prompt, stops the shared location service, registers a listener that
        // passes each fix to afterLocation, and then starts the service again.
        promptDialog.showLoading("加载数据中…");
        locationService = LocationService.getInstance(this);
        locationService.stop();
        locationService.registerListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                afterLocation(amapLocation);
            }
        });
        locationService.start();
    }

    /**
     * 识别 回调
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {

        // Dispatches speech events by name and builds a log text for each. Partial events update
        // finalResult. The finish event closes the voice prompt, whose dismiss listener also calls
        // stop, then sends an explicit stop and parses the result. The ready, begin and end events
        // only add to logTxt.
        String logTxt = "";
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_READY)) {
            // 引擎准备就绪，可以开始说话
            logTxt += "引擎准备就绪，可以开始说话";
        } else if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_BEGIN)) {
            // 检测到用户的已经开始说话
            logTxt += "检测到用户的已经开始说话";
        } else if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_END)) {
            // 检测到用户的已经停止说话
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
        } else if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL)) {
            // 临时识别结果, 长语音模式需要从此消息中取出结果
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            parseAsrPartialJsonData(params);
        } else if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_FINISH)) {
            // 识别结束， 最终识别结果或可能的错误
            loadingView.dismiss();
            logTxt += "识别结束";
            asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0);
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            Log.d(TAG, "Result Params:" + params);
            this.parseAsrFinishJsonData(params);
        }
    }

}
