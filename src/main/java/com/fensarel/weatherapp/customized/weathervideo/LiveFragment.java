/*
 * Shows live weather stations for a Chinese province or area on a map. At start the device
 * location gives a province, whose boundary is searched with the district search;
 * onDistrictSearched draws that boundary, fits the camera to it and loads the area's stations as
 * markers. Further searches come from typed text, the history list, voice recognition and map
 * taps, which reverse-geocode to a province. The fields province and cityName decide whether
 * stations are requested by province name or by area code. overlays and mark_posi link each marker
 * to its station for the readings dialog. Voice input runs as start(), then partial results, then
 * the finish event, which writes the text into the search box and so triggers its search.
 */
package com.fensarel.weatherapp.customized.weathervideo;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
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
import com.google.gson.Gson;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.Live24h;
import com.fensarel.weatherapp.customized.realelement.RealElementChart;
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

import retrofit2.Call;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LiveFragment extends Fragment implements DistrictSearch.OnDistrictSearchListener, GeocodeSearch.OnGeocodeSearchListener, EventListener {

    private static final String TAG = "LiveFragment";
    /**
     * Serves as both the SharedPreferences file name and the key of the single comma-separated
     * history string inside that file.
     */
    private static final String HISTORY = "history";
    AMap aMap;
    TextureMapView mMapView;
    private Toolbar toolbar;
    private DistrictSearch mDistrictSearch;
    private GeocodeSearch geocodeSearch;
    private LocationService locationService;
    /**
     * Markers of the last loaded stations, built in the order of the station list, so an index
     * here is also an index into that list.
     */
    private ArrayList<Marker> overlays;
    /**
     * Index in overlays of the last clicked marker; the dialog's dismiss handler uses it to put
     * back a marker with the normal icon.
     */
    private int mark_posi;
    /**
     * Marker icons are created in addStationPivToMap and recycled in onDestroy.
     */
    BitmapDescriptor bitmap = null;
    BitmapDescriptor bitmapSelected = null;
    private LoadingView loadingView;
    /**
     * Set by each successful location fix and by map taps on a new province. Used for the by-name
     * station request when cityName is empty, and compared in onRegeocodeSearched so a tap in the
     * same province is not searched again.
     */
    private String province;
    private AutoCompleteTextView tvComplete;
    private ImageView ivClear;
    /**
     * Last text read from the search box. onDistrictSearched uses its emptiness to choose between
     * the province request and the area-code request.
     */
    private String cityName;
    private ListView listView;
    /**
     * When true, printLog appends the current time in milliseconds to each message.
     */
    private boolean logTime = true;
    private EventManager asr;    //识别事件管理器
    /**
     * Best text from the last partial result marked as final. parseAsrFinishJsonData copies it
     * into the search box.
     */
    String final_result = ""; //语音识别的返回结果
    /**
     * Set when the voice button is pressed and cleared once the finish result is parsed. While it
     * is set, onTextChanged also starts a district search.
     */
    private boolean isVoiceRecognised = false;//是否已经开启了语音识别


    /**
     * aMap has to be obtained before initMap and the map click listener, both of which use it.
     * mMapView.onCreate receives the saved state before the map is read.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live, container, false);
        // Keeps the soft keyboard hidden when the screen opens, although the search box sits in
        // the toolbar.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        //初始化地图
        mMapView = root.findViewById(R.id.real_map);
        mMapView.onCreate(savedInstanceState);
        if (mMapView != null) {
            aMap = mMapView.getMap();
        }
        initMap();
        // A tap on the map reverse-geocodes that point; onRegeocodeSearched may then search the
        // tapped province's boundary.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                getAddressByLatlng(latLng);
            }
        });
        toolbar = root.findViewById(R.id.fm_toolbar);
        // toolbar must be found first, because initToolBar looks up the search box, clear button
        // and voice button inside it.
        initToolBar(root);
        initRecognize();
        loadingView = new LoadingView(getActivity());
        // Any dismissal of the loading view, whether by the user or by code, runs stop() and so
        // sends ASR_STOP to the recognizer.
        loadingView.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stop();
            }
        });
        return root;
    }

    /**
     * Sets up map controls and the location layer, creates the district and reverse-geocode
     * searches with this fragment as listener, then starts location. The searches must exist
     * before getLocation, since the first location fix issues a district search.
     */
    private void initMap() {
        aMap.getUiSettings().setZoomPosition(1);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(true);
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);//显示定位层并可以触发定位,默认是flase
        // Starts at a wide view; onDistrictSearched later animates the camera to fit the chosen
        // area.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(5));
        try {
            mDistrictSearch = new DistrictSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        mDistrictSearch.setOnDistrictSearchListener(this);
        try {
            geocodeSearch = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        geocodeSearch.setOnGeocodeSearchListener(this);
        getLocation();
    }

    /**
     * The service is stopped before the listener is registered and started again, so this
     * fragment's listener is in place before any fix is delivered.
     */
    private void getLocation() {
        locationService = LocationService.getInstance(getActivity());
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
     * Only a non-null fix with error code 0 is used. The province is stored even when it is null,
     * but the boundary search runs only for a non-null province.
     */
    private void afterLocation(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                province = amapLocation.getProvince();
                Log.d(TAG, "province: " + province);
                double latitude = amapLocation.getLatitude();//获取纬度
                double longitude = amapLocation.getLongitude();//获取经度

                if (null != province) {
                    DistrictSearchQuery query = new DistrictSearchQuery();
                    query.setKeywords(province);
                    query.setShowBoundary(true);
                    mDistrictSearch.setQuery(query);
                    // The result arrives in onDistrictSearched; while nothing has been typed,
                    // cityName is empty, so stations are then requested by this province name.
                    mDistrictSearch.searchDistrictAsyn(); //异步搜索
                }
            }
        }
    }

    /**
     * Connects the search box, clear button, voice button and history list. Typed text, a history
     * pick, the search key and voice results all end in a district search through mDistrictSearch.
     */
    protected void initToolBar(View rootView) {
        tvComplete = toolbar.findViewById(R.id.auto_complete_tv);
        ivClear = toolbar.findViewById(R.id.iv_clear);

        listView = rootView.findViewById(R.id.list_view);
        initListView("history", listView);

        ImageView ivVoiceRecognise = toolbar.findViewById(R.id.iv_voice_recognise);
        ivVoiceRecognise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view carries the spoken prompt; closing it stops recognition through
                // the listener set in onCreateView.
                loadingView.showLoading("请在10秒内说出你想查看的城市名称!");
                // The flag makes onTextChanged search as soon as the recognized text is written
                // into the box.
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
                // The history list is visible only while the search box has focus.
                listView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });
        tvComplete.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Also runs for text set by code, such as the empty text from start() and the
                // voice result from parseAsrFinishJsonData. In the voice case the search here
                // comes on top of the one afterTextChanged starts for the same text.
                cityName = tvComplete.getText().toString();
                // The clear button is shown only while the box holds text.
                ivClear.setVisibility(!TextUtils.isEmpty(cityName) && cityName.length() > 0 ? View.VISIBLE : View.GONE);
                if (isVoiceRecognised && !TextUtils.isEmpty(cityName) && cityName.length() > 1) {
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    districtSearchQuery.setKeywords(cityName);
                    districtSearchQuery.setShowBoundary(true);
                    mDistrictSearch.setQuery(districtSearchQuery);
                    mDistrictSearch.searchDistrictAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit that leaves two or more characters is saved and searched. Typing a
                // five-letter name one letter at a time therefore saves and searches four
                // prefixes, from the two-letter one up to the full name.
                DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                cityName = tvComplete.getText().toString();
                // Single characters and empty text are neither searched nor kept in the history.
                if (!TextUtils.isEmpty(cityName) && cityName.length() > 1) {
                    saveHistory(HISTORY, tvComplete);
                    districtSearchQuery.setKeywords(cityName);
                    districtSearchQuery.setShowBoundary(true);
                    mDistrictSearch.setQuery(districtSearchQuery);
                    mDistrictSearch.searchDistrictAsyn();
                }
                // Any edit closes the history list.
                if (listView != null && listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        tvComplete.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or an Enter key. Unlike afterTextChanged,
                // saveHistory is called before the length check, so even empty or one-character
                // text reaches it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    saveHistory(HISTORY, tvComplete);
                    DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                    cityName = tvComplete.getText().toString();
                    if (!TextUtils.isEmpty(cityName) && cityName.length() > 1) {
                        districtSearchQuery.setKeywords(cityName);
                        districtSearchQuery.setShowBoundary(true);
                        mDistrictSearch.setQuery(districtSearchQuery);
                        mDistrictSearch.searchDistrictAsyn();
                    }
                    if (listView != null && listView.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                    }
                    // Returning true marks the action as handled; other actions return false and
                    // keep their default handling.
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Reads the same history as initListView but keeps up to 50 entries for the drop-down. On
     * focus the box is made non-focusable and its drop-down opens.
     */
    private void initAutoComplete(String field, AutoCompleteTextView mAutoCompleteTextView) {
        SharedPreferences sp = getActivity().getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        // With no saved history the list starts with the single default name "湖北".
        String longhistory = sp.getString(HISTORY, "湖北");
        String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter;
        // Because saveHistory prepends, the first entries are the newest: a history of 60 names
        // shows its 50 newest.
        if (hisArrays != null && hisArrays.length > 50) {
            String[] newArrays = new String[50];
            System.arraycopy(hisArrays, 0, newArrays, 0, 50);
            adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, newArrays);
        } else {
            adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_list_item_1, hisArrays);
        }
        mAutoCompleteTextView.setAdapter(adapter);
        mAutoCompleteTextView.setDropDownHeight(200);
        // Suggestions appear from the first typed character.
        mAutoCompleteTextView.setThreshold(1);
        mAutoCompleteTextView.setCompletionHint("最近的5条记录");
        mAutoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) v;
                Log.d(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    autoCompleteTextView.setFocusable(false);
                    autoCompleteTextView.showDropDown();
                }
            }
        });
    }

    /**
     * Shows at most the 10 newest history entries below the toolbar. Clicking one searches that
     * name, writes it into the box and hides the list.
     */
    private void initListView(String field, final ListView mListView) {
        SharedPreferences sp = getActivity().getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        String longhistory = sp.getString(HISTORY, "湖北");
        final String[] hisArrays = longhistory.split(",");
        ArrayAdapter<String> adapter;
        // For example, 12 saved names give the first 10; 4 saved names are shown as they are.
        if (hisArrays != null && hisArrays.length > 10) {
            String[] newArrays = new String[10];
            System.arraycopy(hisArrays, 0, newArrays, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, newArrays);
        } else {
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, hisArrays);
        }
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posi, long l) {
                // posi can index hisArrays directly, because the shown array is either hisArrays
                // itself or its first 10 entries.
                String city = hisArrays[posi];
                DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
                if (!TextUtils.isEmpty(city) && city.length() > 1) {
                    districtSearchQuery.setKeywords(city);
                    districtSearchQuery.setShowBoundary(true);
                    mDistrictSearch.setQuery(districtSearchQuery);
                    mDistrictSearch.searchDistrictAsyn();
                    // Setting the text also runs the text watcher, which saves the name to history
                    // and searches it a second time.
                    tvComplete.setText(city);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void saveHistory(String field, AutoCompleteTextView mAutoCompleteTextView) {
        String city = mAutoCompleteTextView.getText().toString();
        SharedPreferences sp = getActivity().getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        String longhistory = sp.getString(field, "湖北");
        // History is one comma-separated string, newest first. A name already followed by "," is
        // not added again, e.g. "武汉,湖北" plus "宜昌" becomes "宜昌,武汉,湖北". Like the reads, this write
        // starts from "湖北" when no history exists.
        if (!longhistory.contains(city + ",")) {
            // A name that is already present keeps its place instead of moving to the front, and
            // nothing is ever removed; only the readers limit how many entries are shown.
            StringBuilder stringBuilder = new StringBuilder(longhistory);
            stringBuilder.insert(0, city + ",");
            // commit writes synchronously on the calling thread, here the UI thread, before
            // returning.
            sp.edit().putString(HISTORY, stringBuilder.toString()).commit();
        }
    }


    /**
     * Receives every district search started in this fragment. It clears the map, draws each
     * boundary ring as a translucent polygon, fits the camera to all ring points with 50 pixels of
     * padding, then loads stations. A result with no district shows an error toast; one without
     * boundary strings stops right after the map is cleared.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null || null == districtResult.getDistrict() || districtResult.getDistrict().isEmpty() || districtResult.getDistrict().get(0) == null) {
            ToastUtil.showToast("输入的城市不正确!");
            return;
        }
        // Clearing removes the previous polygons and station markers before the new area is drawn.
        aMap.clear();
        String adcode = districtResult.getDistrict().get(0).getAdcode();
        Log.d(TAG, "adcode: " + adcode);
        Log.d(TAG, "getAdCode: " + getAdCode(adcode));
        String[] polyStr = districtResult.getDistrict().get(0).districtBoundary();
        if (polyStr == null) {
            return;
        }

        // Collects the points of all rings, so the camera covers areas made of several separate
        // parts.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (String str : polyStr) {
            List<LatLng> polylines = getPolylineFromString(str);
            PolygonOptions polygonOption = new PolygonOptions()
                    .addAll(polylines)
                    .strokeColor(Color.argb(255, 252, 221, 113))
                    .fillColor(Color.argb(100, 252, 221, 113));
            aMap.addPolygon(polygonOption);
            for (LatLng latLng1 : polylines) {
                builder.include(latLng1);
            }
        }
        CameraUpdate center = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
        aMap.animateCamera(center);
        // An empty cityName means nothing has been typed, so stations are requested by the stored
        // province name; otherwise the found district's adcode is shortened by getAdCode and used.
        if (TextUtils.isEmpty(cityName)) {
            requestStationData(province);
        } else {
            requestStationByCode(getAdCode(adcode));
        }
    }

    /**
     * Used for the by-code station request and its log line.
     */
    private String getAdCode(String adcode) {
        if (!TextUtils.isEmpty(adcode)) {
            // Trailing pairs of zeros are stripped so the code names the whole area at its level, e.g.
            // "420100" becomes "4201", "421000" "4210" and "420000" "42". A null or empty code gives "".
            return adcode.replaceAll("(00)+$", "");
        }
        return "";
    }

    /**
     * 根据经纬度获取地址
     */
    private void getAddressByLatlng(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
//latLonPoint参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        // The answer arrives in onRegeocodeSearched.
        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    //字符串转经纬度列表
    private List<LatLng> getPolylineFromString(String polyline) {
        List<LatLng> latLngList = new ArrayList<>();
        for (String p : polyline.split(";")) {
            String[] strlatlng = p.split(",");
            double dlat = Double.parseDouble(strlatlng[1]);
            double dlng = Double.parseDouble(strlatlng[0]);
            latLngList.add(new LatLng(dlat, dlng));
        }
        return latLngList;
    }

    /**
     * 根据站点信息 获取站点marker数组
     */
    private void addStationPivToMap(List<Live24h> list) {
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps0);
        bitmapSelected = BitmapDescriptorFactory.fromResource(R.mipmap.ic_gps1);
        ArrayList<MarkerOptions> markerOptionlist = new ArrayList<MarkerOptions>();
        for (Live24h live24h : list) {
            // Latitude and longitude pass through floatValue, so positions carry float precision.
            LatLng latLng = new LatLng(live24h.getLat().floatValue(), live24h.getLon().floatValue());
            MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(bitmap);
            markerOptionlist.add(markerOption);
        }
        overlays = aMap.addMarkers(markerOptionlist, false);
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (int i = 0; i < overlays.size(); i++) {
                    if (overlays.get(i).equals(marker)) {
                        // The clicked marker takes the selected icon; the dialog's dismiss handler
                        // later swaps it back.
                        marker.setIcon(bitmapSelected);
                        mark_posi = i;
                        Live24h live24h = list.get(i);
                        //显示弹出框
                        showWeatherDialog(live24h);
                    }

                }
                // Returning true consumes the click, so the map's default marker behaviour does
                // not run.
                return true;
            }
        });
    }

    /**
     * 获取某个省份的站点信息
     */
    private void requestStationData(String cityName) {
        loadingView.showLoading();
        final long startTime = System.currentTimeMillis();
        Services.getCurrentService()
                .live24hByProvince(cityName)
                .enqueue(new DefaultResultMapCallBack<List<Live24h>>() {

                    @Override
                    protected void onResultSuccess(List<Live24h> data) {
                        // Logs the request time in milliseconds.
                        Log.d(TAG, "Station Costs:" + (System.currentTimeMillis() - startTime));
                        if (data != null && data.size() > 0) {
                            addStationPivToMap(data);
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Dismissing the loading view also runs stop() through the listener from
                        // onCreateView, so finishing this request sends ASR_STOP too.
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * 根据区域代码获取站点信息
     */
    private void requestStationByCode(String areaCode) {
        loadingView.showLoading();
        final long startTime = System.currentTimeMillis();
        Services.getCurrentService()
                .live24hByCode(areaCode)
                .enqueue(new DefaultResultMapCallBack<List<Live24h>>() {

                    @Override
                    protected void onFail(Call<ResultMap<List<Live24h>>> call, Throwable t) {
                        super.onFail(call, t);
                        Log.d(TAG, "onFail: ");
                    }

                    @Override
                    protected void onResultSuccess(List<Live24h> data) {
                        Log.d(TAG, "Station Costs:" + (System.currentTimeMillis() - startTime));
                        if (data != null && data.size() > 0) {
                            addStationPivToMap(data);
                        } else {
                            ToastUtil.showToast("该区域没有站点信息!");
                        }
                    }

                    @Override
                    protected void onComplete() {
                        loadingView.dismiss();
                        super.onComplete();
                    }
                });
    }


    /**
     * Only reverse geocoding is requested in this fragment, so this callback has nothing to
     * handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Only points in China lead anywhere. If the tapped province differs from the stored one it
     * becomes the new province and its boundary is searched; a tap in the same province does
     * nothing.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        if ((regeocodeResult == null) || (regeocodeResult.getRegeocodeAddress() == null)) {
            return;
        }
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if ("中国".equals(regeocodeAddress.getCountry())) {
            // This local cityName hides the field, so the field keeps the search box text and
            // onDistrictSearched chooses its request from that.
            String cityName = regeocodeAddress.getProvince();
            if (cityName != null && !TextUtils.equals(cityName, province)) {
                province = cityName;
                DistrictSearchQuery query = new DistrictSearchQuery();
                query.setKeywords(cityName);
                query.setShowBoundary(true);
                mDistrictSearch.setQuery(query);
                mDistrictSearch.searchDistrictAsyn();
            }
        } else {
            ToastUtil.showToast("您点击的区域超出了中国版图,无法提供相关数据!");
        }

    }

    /**
     * 天气信息弹出框
     */
    private void showWeatherDialog(Live24h live24h) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        View viewDialog = getLayoutInflater().inflate(R.layout.realelementadapter_layout, null);
        TextView tvSta = viewDialog.findViewById(R.id.tv_sta_name);
        tvSta.setText(live24h.getName());
        TextView tvTime = viewDialog.findViewById(R.id.tv_sta_time);
        tvTime.setText(DateUtils.format(DateUtils.utcToBj(live24h.getTime().getTime()), "yyyy-MM-dd HH:mm:ss"));
        TextView tvTemp = viewDialog.findViewById(R.id.tv_sta_temp);
        tvTemp.setText(String.valueOf(live24h.getTemp()));
        TextView tvWindD = viewDialog.findViewById(R.id.tv_sta_windd);
        tvWindD.setText(Utils.getWindDirection(live24h.getWind().floatValue()));
        TextView tvWindS = viewDialog.findViewById(R.id.tv_sta_winds);
        tvWindS.setText(Utils.windSpeedToLavel(live24h.getWinds().floatValue()));
        TextView tvPressure = viewDialog.findViewById(R.id.tv_sta_pressure);
        tvPressure.setText(String.valueOf(live24h.getPressure()));
        TextView tvHumidity = viewDialog.findViewById(R.id.tv_sta_humidity);
        tvHumidity.setText(String.valueOf(live24h.getHumidity().intValue()));
        TextView tvDetails = viewDialog.findViewById(R.id.citydetail_tv);
        tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel also runs the dismiss listener, so the marker is reset before the chart
                // opens.
                dialog.cancel();
                Intent intent = new Intent(getActivity(), RealElementChart.class);
                intent.putExtra("station", live24h.getName());
                startActivity(intent);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("TealElement", "弹出框取消");
                Marker marker_old = overlays.get(mark_posi);
                LatLng posi = marker_old.getPosition();
                marker_old.remove();
                MarkerOptions markerOption = new MarkerOptions()
                        .position(posi)
                        .icon(bitmap);
                Marker marker_new = aMap.addMarker(markerOption);
                overlays.set(mark_posi, marker_new);
            }
        });
        dialog.setView(viewDialog, 20, 20, 20, 20);
        // The window attributes below are applied after show, on the window the dialog has then
        // created, to make it full display width at the bottom.
        dialog.show();
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);  //动画
        WindowManager.LayoutParams wParams = window.getAttributes();
        wParams.x = 0;
        wParams.y = 0;
        wParams.width = width;
        wParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wParams.alpha = 9;//透明度
        window.setAttributes(wParams);
    }

    /**
     * description: 语音识别初始化，百度
     */
    private void initRecognize() {
        asr = EventManagerFactory.create(getActivity(), "asr");
        asr.registerListener(this);
    }

    /**
     * Clears the search box so the recognized text replaces it, then sends ASR_START with audio
     * volume callbacks turned off.
     */
    private void start() {
        tvComplete.setText("");
        Map<String, Object> params = new LinkedHashMap<>();
        String event = null;//识别事件
        event = SpeechConstant.ASR_START;//识别开始
        params.put(SpeechConstant.ACCEPT_AUDIO_VOLUME, false);//不返回音频音量回调
        String json = null;
        json = new JSONObject(params).toString();
        asr.send(event, json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    /**
     * 关闭加载框并停止识别
     */
    private void stop() {
        loadingView.dismiss();
        printLog("停止识别：ASR_STOP");

        // 发送停止事件
        asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0);// 等解析结果
    }

    /**
     * 语音识别结果的监听回调
     */
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        // Only the PARTIAL and FINISH branches change any state; the READY, BEGIN and END branches
        // only build a local string.
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_READY)) {
            // 引擎准备就绪，可以开始说话
            String logTxt = "";
            logTxt += "引擎准备就绪，可以开始说话";
        }
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_BEGIN)) {
            // 检测用户的已经开始说话
            String logTxt = "";
            logTxt += "检测到用户的已经开始说话";
        }
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_END)) {
            // 检测到用户的已经停止说话
            String logTxt = "";
            logTxt += "检测到用户的已经停止说话";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
        }
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL)) {
            // 识别临时识别结果
            String logTxt = "";
            logTxt += "识别临时识别结果";
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            // Each partial result is parsed, but only those marked as final update final_result.
            parseAsrPartialJsonData(params);
        }
        if (name.equals(SpeechConstant.CALLBACK_EVENT_ASR_FINISH)) {
            // Closing the loading view runs stop(), which sends ASR_STOP; the line below sends it
            // again before the result is parsed.
            loadingView.dismiss();
            // 识别结束
            String logTxt = "";
            logTxt += "识别结束";
            // 发送停止事件
            asr.send(SpeechConstant.ASR_STOP, null, null, 0, 0);// 等解析结果
            if (params != null && !params.isEmpty()) {
                logTxt += "params :" + params + "\n";
            }
            Log.d(TAG, "Result Params:" + params);
            parseAsrFinishJsonData(params);
        }
    }

    /**
     * Keeps the best result only when result_type equals "final_result", so final_result ends up
     * holding the last final text.
     */
    private void parseAsrPartialJsonData(String params) {
        Log.d(TAG, "parseAsrPartialJsonData data:" + params);
        Gson gson = new Gson();
        AsrPartialJsonData jsonData = gson.fromJson(params, AsrPartialJsonData.class);
        String status = jsonData.getResult_type();
        Log.d(TAG, "resultType:" + status);
        if (status != null && status.equals("final_result")) {
            final_result = jsonData.getBest_result();
            Log.d(TAG, "parseAsrPartialJsonData-------final_result: " + final_result);
        }
    }

    /**
     * On success the recognized text goes into the box while isVoiceRecognised is still true, so
     * the watcher starts the district search; the flag is cleared afterwards. On failure the error
     * code and sub-code are shown in a toast.
     */
    private void parseAsrFinishJsonData(String params) {
        Log.d(TAG, "parseAsrFinishJsonData data:" + params);
        Gson gson = new Gson();
        AsrFinishJsonData jsonData = gson.fromJson(params, AsrFinishJsonData.class);
        String err = jsonData.getDesc();
        // Success is detected only by this exact description text. Any other description leaves
        // the search box unchanged.
        if (err != null && err.equals("Speech Recognize success.")) {
            Log.d(TAG, "parseAsrFinishJsonData========: " + final_result);
            tvComplete.setText(final_result);
            // Puts the cursor after the recognized text.
            tvComplete.setSelection(final_result.length());
            isVoiceRecognised = false;
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            String errString = "\n错误码:" + jsonData.getError();
            String subErrString = "\n错误子码:" + jsonData.getSub_error();
            errString += subErrString;
            isVoiceRecognised = false;
            ToastUtil.showToast("语音识别失败" + errString);
        }
    }

    /**
     * 打印的一些提示信息
     */
    private void printLog(String text) {
        // For example "停止识别：ASR_STOP" is logged with "  ;time=" and the current epoch milliseconds
        // appended, then a newline, at info level under the class name.
        if (logTime) {
            text += "  ;time=" + System.currentTimeMillis();
        }
        text += "\n";
        Log.i(LiveFragment.class.getName(), text);
    }

    /**
     * The TextureMapView needs the fragment's pause and resume forwarded to it.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Releases the location service, map view, marker icons and recognizer. A running recognition
     * is cancelled before the listener is removed.
     */
    @Override
    public void onDestroy() {
        //销毁定位
        if (locationService != null) {
            locationService.stop();
            locationService.destroy();
        }
        mMapView.onDestroy();
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (bitmapSelected != null) {
            bitmapSelected.recycle();
        }
        // 取消识别
        asr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
        // 退出事件管理器
        // 必须与registerListener成对出现，否则可能造成内存泄露
        asr.unregisterListener(this);
    }

    /**
     * Removes the recognizer listener when the view goes away; onDestroy removes it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        asr.unregisterListener(this);
    }

    /**
     * Leaving the screen ends any voice input and closes the loading view.
     */
    @Override
    public void onStop() {
        super.onStop();
        //停止语音识别
        stop();
    }
}
