/*
 * Shows automatic weather station observations for a province on an AMap map, either as clustered
 * text, wind or missing-station markers or as a colour-map image fetched from a URL the monitor
 * service returns. onCreateView wires the spinners, radio groups and time fields, and most changes
 * end in searchElementData for a single hour or requestAnyTimeData for a start/end range. Both
 * send a Retrofit call, and the success callbacks rebuild the overlays through the add…ToMap
 * methods, which first clear what the previous request drew. Overlays, the last response lists and
 * the selected station type, time mode and sub element live in fields shared by all these paths.
 * The district search started in initMap draws the boundary and then triggers a data load.
 */
package com.fensarel.weatherapp.customized.autostation;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.animation.GlideAnimation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.weatherapp.MyApplication;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterClickListener;
import com.fensarel.weatherapp.customized.autostation.cluster.ClusterOverlay;
import com.fensarel.weatherapp.customized.autostation.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.weatherapp.customized.autostation.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.weatherapp.customized.autostation.cluster.single.TextElementItem;
import com.fensarel.weatherapp.customized.autostation.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.weatherapp.customized.autostation.cluster.single.wind.WindClusterOverlay;
import com.fensarel.weatherapp.customized.autostation.cluster.single.wind.WindElementItem;
import com.fensarel.weatherapp.customized.autostation.dialog.AutoStationElementHourDialog;
import com.fensarel.weatherapp.customized.autostation.dialog.AutoStationLackInfoDialog;
import com.fensarel.weatherapp.customized.autostation.dialog.AutoStationTimeDialog;
import com.fensarel.weatherapp.myview.CustomRadioButton;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.AutoStationUtil;
import com.fensarel.weatherapp.util.DateUtil;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.Formator;
import com.fensarel.weatherapp.util.LoadingView;
import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

import retrofit2.Call;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Implements the map-loaded, district-search result and view click callbacks that drive loading
 * and redrawing.
 */
public class MapFragment extends Fragment implements AMap.OnMapLoadedListener, DistrictSearch.OnDistrictSearchListener, View.OnClickListener {


    /**
     * Date patterns with Chinese year, month, day and hour markers; the third one adds minutes.
     */
    public static final String FORMAT_YMDH_CN = "yyyy年MM月dd日HH时";
    public static final String FORMAT_YMD_CN = "yyyy年MM月dd日";

    public static final String FORMAT_YMDHM_CN = "yyyy年MM月dd日HH时mm分";
    private ImageView prev;
    private EditText etSingleTimeValue;
    private ImageView next;
    private RadioGroup elementTab;
    private BoundaryData autoStationCity;
    private GroundOverlay colorMapOverlay;

    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private ViewGroup layoutColorCard;
    private RadioGroup anytime_element_tab;
    private CheckBox showColorCardCheckBox;
    private AMap aMap;
    private DistrictSearch mDistrictSearch;
    private static final String TAG = "AutoStationActivity";
    private String province;
    private List<List<LatLon>> cityBound;
    private Polyline cityPolyLine;
    private TextureMapView mMapView;
    /**
     * Holds whichever cluster overlay was drawn last (text, any-time text or wind), so
     * clearStation can destroy it without knowing its kind.
     */
    private ClusterOverlay markerOverlay;
    /**
     * Separate red point overlay for missing stations; null when none is shown.
     */
    private MultiPointOverlay lackMarkerOverlay;
    /**
     * Grid size handed to cluster overlays. It starts at 0, and only the regional any-time path
     * sets it to 20, after which later text and wind overlays reuse that value; the wind path
     * converts it from dp to px.
     */
    private int clusterRadius = 0;
    private NiceSpinner spSubelement;
    private LinearLayout ll_time_end_start;
    private LinearLayout ll_single_time;
    private View toggleBar;
    private CustomRadioButton rbPress;
    private NiceSpinner sp_area_tab;
    private NiceSpinner sp_hour_tab;
    private CustomRadioButton rbWind;
    /**
     * Labels for the time-mode spinner; index 0 selects the single-hour mode and index 1 the range
     * mode in the listener below.
     */
    private String[] timeArr = new String[]{"单时次", "任意时次"};
    /**
     * Labels for the station spinner; the selected index picks the code from stationTypeArr, so
     * the two arrays must stay in the same order.
     */
    private String[] stationArr = new String[]{"国家站", "区域站"};
    /**
     * Area key sent with every request and used by getColorMapBound to choose offsets; nothing in
     * this class assigns it, so it keeps this default.
     */
    private String areaType = "hb";
    /**
     * Station type code, "1" or "2". "2" switches sub elements to the minute list, merges missing
     * stations into the clusters and lets precipitation use the record's own total.
     */
    private String stationType = "1";
    private String[] stationTypeArr = new String[]{"1", "2"};
    /**
     * Time mode, "hour" for single time and "minute" for the range mode; set by the time spinner
     * and read through isHourType to route reloads.
     */
    private String hourType = "hour";
    /**
     * Name of the reflective getter of the chosen sub element, reset to "hour" whenever the sub
     * element list is rebuilt; it decides the regional precipitation override and is passed to the
     * hour dialog.
     */
    private String hour = "hour";
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    /**
     * Position of the selected sub element; for precipitation a nonzero index turns single-hour
     * requests into a range ending at the chosen hour.
     */
    private int elementIndex = 0;
    /**
     * Missing stations and arrived observations from the latest single-time response are kept so
     * the wind sub element spinner can redraw without a new request.
     */
    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    LoadingView promptDialog;
    private EditText et_time_value_end;
    /**
     * Arrived observations from the latest range response.
     */
    private List<SurfAnyTimeData> arriveList;
    private EditText et_time_value_start;
    private ImageView ivPanel;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        mMapView = view.findViewById(R.id.mv_autostation);
        // A logged-in user with a nonzero role starts on regional stations ("2"); the station
        // spinner is then set to index 1 further down to match.
        if (CustomerCache.isLogin() && CustomerCache.read().getRoleInfo() != 0)
            stationType = "2";
        // The map view gets its onCreate with the saved state before initMap asks it for the map.
        mMapView.onCreate(savedInstanceState);
        initMap();
        long l = System.currentTimeMillis();
        // The single time and the range end both start at the current hour as "yyyy-MM-dd HH"; the
        // range start is 23 hours earlier, e.g. an end at hour 14 gives a start at hour 15 of the
        // previous day.
        String format = DateUtils.format(l, "yyyy-MM-dd HH");
        etSingleTimeValue = view.findViewById(R.id.time_value);
        etSingleTimeValue.setText(format);
        elementTab = view.findViewById(R.id.element_tab);
        prev = view.findViewById(R.id.prev);
        next = view.findViewById(R.id.next);
        toggleBar = view.findViewById(R.id.togglebar);
        rbPress = view.findViewById(R.id.press);
        sp_area_tab = view.findViewById(R.id.sp_area_tab);
        sp_hour_tab = view.findViewById(R.id.sp_hour_tab);
        rbWind = view.findViewById(R.id.wind);
        et_time_value_start = view.findViewById(R.id.et_time_value_start);
        et_time_value_end = view.findViewById(R.id.et_time_value_end);
        showTypeTab = view.findViewById(R.id.rg_show_type);
        showColorMapBtn = view.findViewById(R.id.show_colormap);
        layoutColorCard = view.findViewById(R.id.layout_colorcard);
        anytime_element_tab = view.findViewById(R.id.anytime_element_tab);
        showColorCardCheckBox = view.findViewById(R.id.check_colorcard);
        spSubelement = view.findViewById(R.id.sp_subelement);
        ivPanel = view.findViewById(R.id.iv_panel);
        ll_single_time = view.findViewById(R.id.ll_single_time);
        ll_time_end_start = view.findViewById(R.id.ll_time_end_start);
        et_time_value_start.setText(DateUtils.format(DateUtils.addHours(l, -23), "yyyy-MM-dd HH"));
        et_time_value_end.setText(format);

        // Role 0 users see only the first station label, so the spinner can only produce index 0,
        // station code "1".
        if (CustomerCache.isLogin() && CustomerCache.read().getRoleInfo() == 0)
            stationArr = new String[]{"国家站"};

        ArrayAdapter<String> stationAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, stationArr);
        ArrayAdapter<String> timeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, timeArr);
        sp_area_tab.setAdapter(stationAdapter);
        if ("2".equals(stationType))
            sp_area_tab.setSelectedIndex(1);
        sp_hour_tab.setAdapter(timeAdapter);
        sp_area_tab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> adapterView, View view, int i, long l) {
                // Index maps to code by position: 0 gives "1", 1 gives "2". The sub element
                // spinner is rebuilt because station "2" uses the minute list, then data for the
                // current time mode is reloaded.
                stationType = stationTypeArr[i];
                initSubelementSpinner();
                if (isHourType(hourType))
                    searchElementData();
                else
                    requestAnyTimeData("");
            }

            @Override
            public void onNothingSelected(@NonNull AdapterView<?> adapterView) {

            }
        });


        sp_hour_tab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull AdapterView<?> adapterView, View view, int i, long l) {

                // Each case shows the time inputs and element tabs of its mode, hides the other
                // mode's, then loads data through the request that mode uses.
                switch (i) {
                    case 0:
                        hourType = "hour";
                        ll_time_end_start.setVisibility(View.GONE);
                        ll_single_time.setVisibility(View.VISIBLE);
                        anytime_element_tab.setVisibility(View.GONE);
                        elementTab.setVisibility(View.VISIBLE);
                        spSubelement.setVisibility(View.VISIBLE);
                        searchElementData();
                        break;
                    case 1:
                        hourType = "minute";
                        ll_time_end_start.setVisibility(View.VISIBLE);
                        ll_single_time.setVisibility(View.GONE);
                        anytime_element_tab.setVisibility(View.VISIBLE);
                        elementTab.setVisibility(View.GONE);
                        spSubelement.setVisibility(View.GONE);
                        requestAnyTimeData("");
                        break;
                }
            }

            @Override
            public void onNothingSelected(@NonNull AdapterView<?> adapterView) {

            }
        });


        ivPanel.setImageResource(R.mipmap.panel_down);

        // Fills the sub element spinner for the element checked in the layout before setListener
        // attaches the change listeners.
        initSubelementSpinner();


        setListener();

        return view;
    }

    /**
     * Redraws range results after destroying the previous station overlay and missing points.
     * Regional stations get missing stations merged into the cluster items; other station types
     * show them as a separate red point overlay beside the observation clusters.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> arriveList, String startTime, String endTime) {
        clearMap();
        clearLackStation();
        if (("2").equals(stationType))
            addAnyTimeStationMarkersToMap(arriveList, startTime, endTime, lackList);
        else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(arriveList, startTime, endTime);
        }

    }

    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> arriveList, String startTime, String endTime) {
        // eleType is read before the null check and captured by the click listener, so the dialog
        // receives the element that was drawn.
        String eleType = getCheckedTag(anytime_element_tab);
        MeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        if (arriveList == null) return;
        List<TextAnyTimeElementItem> itemList = new ArrayList<>();
        for (int i = 0; i < arriveList.size(); i++) {
            SurfAnyTimeData anyTimeData = arriveList.get(i);
            float fVal = 0.0f;
            try {
                // A null or failing getter leaves the value at 0, which changeLabelValue then
                // formats like any other value, e.g. "" for precipitation and "0" for temperature.
                Method elementMethod = anyTimeMeteoElement.getElementMethod();
                if (elementMethod != null)
                    fVal = (Float) elementMethod.invoke(anyTimeData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            itemList.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fVal, eleType), false, false));
        }
        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, itemList, clusterRadius, getContext());
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());
        // A cluster click opens a dialog for its first item only; the hour or minute dialog is
        // chosen from hourType as it is at click time.
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                if (isHourType(hourType)) {
                    AutoStationUtil.showAnytimeElementHourDialog(getActivity(), clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                } else {
                    AutoStationUtil.showAnytimeElementMinuteDialog(getActivity(), clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                }

            }
        });
        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    /**
     * Single-hour mode test; any other value, including null, counts as range mode.
     */
    public boolean isHourType(String hourType) {
        return "hour".equals(hourType);
    }

    /**
     * Puts observed and missing stations into one cluster overlay so both cluster together at a
     * grid size of 20.
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> arriveList, String startTime, String endTime, List<StaInfoEntity> lackList) {
        String eleType = getCheckedTag(anytime_element_tab);
        MeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        List<TextAnyTimeElementItem> itemList = new ArrayList<>();
        if (arriveList != null && arriveList.size() > 0) {
            for (int i = 0; i < arriveList.size(); i++) {
                SurfAnyTimeData anyTimeData = arriveList.get(i);
                float fVal = 0.0f;
                try {
                    Method elementMethod = anyTimeMeteoElement.getElementMethod();
                    if (elementMethod != null)
                        fVal = (Float) elementMethod.invoke(anyTimeData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                itemList.add(new TextAnyTimeElementItem(anyTimeData, changeLabelValue(fVal, eleType), false, false));
            }
        }
        // Missing stations carry the label "lack" and a tag: "1" for type "1", otherwise "19" for
        // level "19", otherwise none. Type wins when both match.
        if (lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                String type = staInfoEntity.getType();
                String level = staInfoEntity.getLevel();
                if ("1".equals(type)) {
                    itemList.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "1"));
                } else if ("19".equals(level)) {
                    itemList.add(new TextAnyTimeElementItem(staInfoEntity, "lack", "19"));
                } else {
                    itemList.add(new TextAnyTimeElementItem(staInfoEntity, "lack"));
                }

            }
        }
        // The grid size is also stored in clusterRadius, so overlays drawn later reuse 20.
        int gridSize = 20;
        clusterRadius = gridSize;
        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, itemList, gridSize, getContext());
        textAnyTimeMarkerClusterOverlay.setTextCriteria(anyTimeMeteoElement.getTextCriteria());


        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                // Missing-station items carry no observation, so a null getSurfAnyTimeData routes
                // the click to the missing-station dialog with the item's entity.
                SurfAnyTimeData surfAnyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity data = clusterItems.get(0).getData();
                if (surfAnyTimeData != null) {
                    if (isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(getActivity(), surfAnyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(getActivity(), surfAnyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(data);
                }
            }
        });
        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }

    /**
     * Clears the previous red overlay first, so an empty or null list leaves no missing-station
     * points at all.
     */
    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) return;
        MultiPointOverlayOptions overlayOptions = new MultiPointOverlayOptions();
        // One icon, inflated from a layout, is shared by every point and centred on its coordinate
        // by the 0.5/0.5 anchor.
        overlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(getActivity()).inflate(R.layout.layout_red_marker, null)));
        overlayOptions.anchor(0.5f, 0.5f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(overlayOptions);
        List<MultiPointItem> pointItems = new ArrayList<>();
        for (StaInfoEntity staInfoEntity : lackList) {
            LatLng latLng = new LatLng(staInfoEntity.getLat(), staInfoEntity.getLon());
            // Coordinates pass through Utils.convertLatLng before display; the entity is attached
            // so the click handler can recover it.
            MultiPointItem pointItem = new MultiPointItem(Utils.convertLatLng(getActivity(), latLng));
            pointItem.setObject(staInfoEntity);
            pointItems.add(pointItem);
            if (staInfoEntity.getSid().contains("6233"))
                Log.e("test", staInfoEntity.toString());
        }
        lackMarkerOverlay.setItems(pointItems);
        // The map holds one multi-point click listener, so this replaces any earlier one;
        // returning true marks the click as handled.
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof StaInfoEntity) {
                    showLackMakerInfo((StaInfoEntity) object);
                }
                return true;
            }
        });
    }

    /**
     * Wind has its own overlay, which clears missing stations and draws none; other elements draw
     * missing points, then text markers. Both look up the sub element by the spinner's current
     * index.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> surfData) {
        if ("wind".equals(getCheckedTag(elementTab))) {
            MeteoWindSubElement subElement = subWindElements.get(spSubelement.getSelectedIndex());
            addWindMarkerData(surfData, subElement);
        } else {
            addLackMakerToMap(lackList);
            MeteoSubElement subElement = subElements.get(spSubelement.getSelectedIndex());
            addStationMarkersToMap(surfData, subElement.getMethod());
        }
    }

    /**
     * Builds text markers for single-time data. Each value takes two reflective calls: the element
     * getter returns a sub-record, and method reads the Float from it.
     */
    private void addStationMarkersToMap(List<SurfData> surfData, Method method) {
        clearStation();
        String eleType = getCheckedTag(elementTab);
        MeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(eleType);
        if (surfData == null || surfData.size() <= 0) return;
        List<TextElementItem> itemList = new ArrayList<>();
        try {
            for (int i = 0; i < surfData.size(); i++) {
                SurfData data = surfData.get(i);
                Float fVal = 0f;
                Object info = singleMeteoElement.getElementMethod().invoke(data);
                // method is invoked twice when it yields a value, first as the null check; a null
                // sub-record or null value leaves 0.
                if (info != null && method.invoke(info) != null)
                    fVal = (Float) method.invoke(info);
                if (data.getSid().contains("6233"))
                    Log.e("test", data.toString());
                // Regional stations take accumulated precipitation directly from the record
                if (stationType.equals("2") && (elementTab.getCheckedRadioButtonId() == R.id.pre) && !hour.equals("getPre1H") && !hour.equals("hour")) {
                    fVal = data.getPre();
                } else {
                    // Outside the override, a missing sub-record or value becomes 0 before
                    // formatting.
                    if (info == null || fVal == null) {
                        fVal = 0.f;
                    }
                }
                String pText = changeLabelValue(fVal, eleType);
                itemList.add(new TextElementItem(data, pText));
            }
            // Reflection failures are caught outside the loop, so one bad record means no new
            // overlay is created for this draw.
            TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, itemList, clusterRadius, getActivity());
            textMarkerClusterOverlay.setTextCriteria(singleMeteoElement.getTextCriteria());
            textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                    // Only the first item of a clicked cluster is shown; the dialog gets the
                    // current hourType and the element that was drawn.
                    SurfData surfData = clusterItems.get(0).getSurfData();
                    showElementHourDialog(surfData, hourType, eleType);
                }
            });
            markerOverlay = textMarkerClusterOverlay;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds wind markers from each record's wind sub-record with the sub element's speed and
     * direction getters; a null sub element falls back to the first entry of subWindElements.
     */
    private void addWindMarkerData(List<SurfData> surfData, MeteoWindSubElement subWindElement) {
        clearStation();
        clearLackStation();
        if (surfData == null || surfData.size() <= 0)
            return;
        if (subWindElement == null)
            subWindElement = subWindElements.get(0);
        List<WindElementItem> itemList = new ArrayList<>();
        for (int i = 0; i < surfData.size(); i++) {
            SurfData data = surfData.get(i);
            float speed = 0.0f;
            float direction = 0;
            // A failing getter leaves speed and direction at 0, so that station is still drawn
            // with a zero speed.
            try {
                speed = (float) subWindElement.getSpeedMethod().invoke(data.getSurfWindData());
                direction = (float) subWindElement.getDirectionMethod().invoke(data.getSurfWindData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Speeds of 9999 or more are dropped: 9999.0 is skipped while 12.5 is drawn.
            if (speed < 9999) {
                itemList.add(new WindElementItem(data, speed, direction));
            }

        }
        int gridSize = clusterRadius;
        // The grid size is treated as dp and converted to px here, unlike the text overlays, which
        // take clusterRadius as is.
        WindClusterOverlay windClusterOverlay = new WindClusterOverlay(aMap, itemList, DisplayUtil.dip2px(getActivity(), gridSize), getActivity());
        windClusterOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                WindElementItem windElementItem = clusterItems.get(0);
                showElementHourDialog(windElementItem.getSurfData(), hourType, "wind");
            }
        });
        markerOverlay = windClusterOverlay;
    }


    // Reads the tag of the checked button from a freshly inflated copy of the layout
    private String getCheckedTag(RadioGroup gp) {
        // A checked button is required: with none, getCheckedRadioButtonId gives -1, the lookup
        // yields null and getTag throws. The tag is the element key used by MeteoElementUtil,
        // ElementUnit and the requests.
        RadioButton rb = (RadioButton) View.inflate(getActivity(), R.layout.fragment_map, null).findViewById(gp.getCheckedRadioButtonId());
        return (String) rb.getTag();
    }

    // Widens the returned extent by per-area offsets so the image lines up with the map
    private LatLngBounds getColorMapBound(String type, float minLat, float minLon, float maxLat, float maxLon) {
        // Offsets are added in degrees to the south, north, west and east edges; an unknown key
        // keeps all four at 0. For "hb" with minLat 29 and maxLon 116, the south edge becomes
        // 28.55 and the east edge 116.55.
        float lowerDValue = 0.0f, higherDValue = 0.0f, leftDValue = 0.0f, rightDValue = 0.0f;
        switch (type) {
            case "hb":
                lowerDValue = -0.45f;
                higherDValue = -0.15f;
                leftDValue = -0.6f;
                rightDValue = 0.55f;
                break;
            case "hz":
                leftDValue = 0.2f;
                rightDValue = 0.1f;
                lowerDValue = -0.6f;
                higherDValue = 0.35f;
                break;
            case "cjly":
                leftDValue = -1.55f;
                rightDValue = 1.75f;
                lowerDValue = -4.1f;
                higherDValue = 3.55f;
                break;
        }
        LatLngBounds latLngBounds = new LatLngBounds(
                new LatLng(minLat + lowerDValue, minLon + leftDValue),
                new LatLng(maxLat + higherDValue, maxLon + rightDValue));
        return latLngBounds;
    }

    /**
     * Parses "lon,lat;lon,lat" text into points, swapping the order for LatLng:
     * "112.0,30.0;113.0,31.0" gives LatLng(30.0, 112.0) and LatLng(31.0, 113.0). A malformed pair
     * throws from the array index or Double.parseDouble.
     */
    private List<LatLng> getPolylineFromString(String geojson) {
        List<LatLng> latlonList = new ArrayList<>();
        String[] pointArr = geojson.split(";");
        for (int i = 0; i < pointArr.length; i++) {
            String[] lonlat = pointArr[i].split(",");
            double lon = Double.parseDouble(lonlat[0]);
            double lat = Double.parseDouble(lonlat[1]);
            latlonList.add(new LatLng(lat, lon));
        }
        return latlonList;
    }

    /**
     * Turns the field's "yyyy-MM-dd HH" text into a request time: parsed, passed through
     * DateUtils.bjToUtc, and printed as "yyyy-MM-dd HH:mm:ss".
     */
    private String getRequestHourTime(EditText editText) {
        String content_time_value_start = editText.getText().toString().trim();
        long l = DateUtils.bjToUtc(DateUtils.parseLongDate(content_time_value_start, "yyyy-MM-dd HH"));
        String format = DateUtils.format(l, "yyyy-MM-dd HH:mm:ss");
        return format;
    }

    /**
     * Gets the map once, sets UI options and starts the asynchronous boundary search whose result
     * arrives in onDistrictSearched.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();

            Utils.applyCustomMapStyle(aMap);
        }
        // If construction throws, the exception is only printed; with a null search object the
        // method returns before querying, so neither the boundary nor the data load it triggers
        // happens.
        try {
            mDistrictSearch = new DistrictSearch(getActivity());
        } catch (AMapException e) {
            e.printStackTrace();
        }
        if (mDistrictSearch != null)
            mDistrictSearch.setOnDistrictSearchListener(this);

        UiSettings settings = aMap.getUiSettings();
        settings.setCompassEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setTiltGesturesEnabled(false);
        // The default location dot is hidden while location tracking and its button are switched
        // on.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        aMap.setMyLocationStyle(myLocationStyle);
        final UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);

        if (mDistrictSearch == null) return;
        DistrictSearchQuery mDistrictSearchQuery;
        mDistrictSearchQuery = new DistrictSearchQuery();
        // The query asks for one fixed province name; setShowBoundary(true) is what makes
        // districtBoundary() return coordinates in the result.
        String cityName = "湖北省";
        mDistrictSearchQuery.setKeywords(cityName);
        mDistrictSearchQuery.setShowBoundary(true);
        mDistrictSearch.setQuery(mDistrictSearchQuery);

        mDistrictSearch.searchDistrictAsyn();

        mDistrictSearch.setOnDistrictSearchListener(this);


    }

    /**
     * Rebuilds the sub element spinner for the checked element and station type. elementIndex and
     * hour go back to 0 and "hour" because the new list may differ in length and order.
     */
    private void initSubelementSpinner() {
        elementIndex = 0;
        hour = "hour";
        // Wind uses its own list whatever the station type; its selection redraws from the cached
        // curSurfData instead of requesting again.
        if (R.id.wind == elementTab.getCheckedRadioButtonId()) {
            subWindElements = MeteoElementUtil.getWindSubElements();
            spSubelement.attachDataSource(subWindElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    MeteoWindSubElement subElement = subWindElements.get(position);
                    addWindMarkerData(curSurfData, subElement);
                    showStationTimeSubTitle(curSurfData == null ? 0 : curSurfData.size(), lackList == null ? 0 : lackList.size());
                }

                @Override
                public void onNothingSelected(@NonNull AdapterView<?> parent) {

                }
            });
            spSubelement.dismissDropDown();
        } else {
            String eleType = getCheckedTag(elementTab);
            SingleMeteoElement singleTab = MeteoElementUtil.getSingleMeteoElement(eleType);
            List<MeteoSubElement> subElements;
            // Regional stations ("2") use the minute list, every other code the hour list.
            if (!stationType.equals("2"))
                subElements = singleTab.getSubHourElements();
            else
                subElements = singleTab.getSubMinuteElements();
            this.subElements = subElements;
            spSubelement.attachDataSource(subElements);
            spSubelement.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(@NonNull AdapterView<?> parent, View view, int position, long id) {
                    // The field is read through MapFragment.this because a local of the same name
                    // shadows it in this method.
                    MeteoSubElement subElement = MapFragment.this.subElements.get(position);
                    // The getter's name is kept in hour; a getter named getPre1H, for example,
                    // makes addStationMarkersToMap skip the regional precipitation override.
                    hour = subElement.getMethod().getName();
                    elementIndex = position;
                    if (isShowColorMap()) {
                        // Same precipitation range as searchElementData: indexes 1 to 4 step back
                        // 2, 5, 11 or 23 hours from the converted time T, so index 2 requests T
                        // minus 5 hours to T. Larger indexes fall to 0, giving start equal to end.
                        if (elementTab.getCheckedRadioButtonId() == R.id.pre && elementIndex != 0) {
                            int backintValue = 0;
                            switch (elementIndex) {
                                case 1:
                                    backintValue = 2;
                                    break;
                                case 2:
                                    backintValue = 5;
                                    break;
                                case 3:
                                    backintValue = 11;
                                    break;
                                case 4:
                                    backintValue = 23;
                                    break;
                                default:
                                    backintValue = 0;
                                    break;
                            }
                            Log.e("test", "降水");
                            long l = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                            String endTime = DateUtils.format(l, "yyyy-MM-dd HH:mm:ss");
                            String startTime = DateUtils.format(DateUtils.addHours(l, -backintValue), "yyyy-MM-dd HH:mm:ss");
                            getAnyTimeColorMap(hourType, eleType, areaType, stationType, startTime, endTime);
                        } else {
                            showColorMap(hourType, areaType, stationType, eleType, subElement.getMethod().getName());
                        }
                    }

                    // In station mode the whole single-time path reloads, which recomputes the
                    // range on its own.
                    if (isShowStationData())
                        searchElementData();
                }

                @Override
                public void onNothingSelected(@NonNull AdapterView<?> parent) {

                }
            });
        }
    }


    /**
     * With neither display-type button checked, both mode checks return false and
     * searchElementData requests nothing.
     */
    private boolean isShowColorMap() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_colormap;
    }

    private boolean isShowStationData() {
        return showTypeTab.getCheckedRadioButtonId() == R.id.show_station;
    }

    /**
     * Draws the boundary from MyApplication.getAutoStationCity(); once one ring has been drawn,
     * cityPolyLine is non-null and later calls return at once. Each ring becomes its own dashed
     * red polyline, and the field keeps the last one.
     */
    private void showCityBoundary() {
        if (cityPolyLine != null)
            return;
        autoStationCity = MyApplication.getAutoStationCity();
        cityBound = autoStationCity.getBound();
        Log.d(TAG, "cityBound: " + cityBound.size());
        for (int i = 0; i < cityBound.size(); i++) {
            List<LatLon> bounds = cityBound.get(i);
            List<LatLng> latLngs = new ArrayList<>();
            for (int j = 0; j < bounds.size(); j++) {
                latLngs.add(new LatLng(bounds.get(j).getLat(), bounds.get(j).getLon()));
            }
            Log.d(TAG, "latLngs: " + latLngs.size());
            PolylineOptions options = new PolylineOptions()
                    .width(3)
                    .addAll(latLngs)
                    .setDottedLine(true)
                    .color(Color.RED);
            cityPolyLine = aMap.addPolyline(options);
        }
    }

    private void showColorTimeSubTitle() {
        String selectedType = getCheckedTag(elementTab);
        ElementUnit eu = ElementUnit.getByElement(selectedType);

        String unit = eu != ElementUnit.VIS ? eu.getUnit() : "";
        String timePrefix = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT";

    }

    /**
     * Opens the missing-station dialog with the whole entity.
     */
    private void showLackMakerInfo(StaInfoEntity info) {
        String stationId = info.getSid();
        String administration = info.getAdmincode();
        double lat = info.getLat();
        double lon = info.getLon();
        String stationName = info.getName();
        String type = info.getType();
        showLackStationInfo(info);
    }

    private void showStationTimeSubTitle(int totalStationCount, int lackStationCount) {
        String timePrefix = DateUtils.format(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"), "yyyy年MM月dd日HH时") + "BJT  ";
        String selectedType = getCheckedTag(elementTab);
        ElementUnit eu = ElementUnit.getByElement(selectedType);
        String unit = eu != ElementUnit.VIS ? eu.getUnit() : "";
    }

    /**
     * Formats a marker label by element key; null counts as 0 and "" means no label.
     * Precipitation: 0 and values above 999 give "", -0.1 gives "*", others round up, 2.3 → "3".
     * Temperatures above 999 give ""; negatives round down and print as a double, -2.3 → "-3.0";
     * others round to nearest, 2.6 → "3". Visibility rounds up, then divides by 1000 with one
     * decimal, 1234.5 → "1235" → "1.2". Codes 999999, 999998 and 999990 give "" for visibility and
     * the rounded-up default alike.
     */
    public String changeLabelValue(Float val, String eType) {
        String labelValue = "";
        if (val == null)
            val = 0f;
        if ("pre".equals(eType)) {
            if (val != 0f && val <= 999f) {
                if (val == -0.1f)
                    return "*";
                else {
                    int iVal = (int) Math.ceil(val);
                    labelValue = String.valueOf(iVal);
                }
            }
        } else if ("temp".equals(eType) || "tempMax".equals(eType) || "tempMin".equals(eType)) {
            if (val > 999)
                return labelValue;
            if (val < 0) {
                return String.valueOf(Math.floor(val));
            } else {
                return String.valueOf(Math.round(val));
            }
        } else if ("vis".equals(eType)) {
            int iVal = (int) Math.ceil(val);
            labelValue = String.valueOf(iVal);

            if (val != 999999f && val != 999998f && val != 999990f) {
                String str = String.format("%.1f", Float.parseFloat(labelValue) / 1000);
                labelValue = str;
            } else {
                labelValue = "";
            }
        } else {
            int iVal = (int) Math.ceil(val);
            labelValue = String.valueOf(iVal);

            if (val == 999999f || val == 999998f || val == 999990f) {
                labelValue = "";
            }
        }
        return labelValue;
    }

    /**
     * Clears station markers and the colour map only; the missing-station overlay stays, so
     * callers that need it gone also call clearLackStation.
     */
    public void clearMap() {
        clearStation();
    }

    public void clearStation() {
        if (markerOverlay != null)
            markerOverlay.onDestroy();
        if (colorMapOverlay != null) {
            colorMapOverlay.destroy();
        }
    }

    /**
     * Nulling the field makes a second call a no-op.
     */
    public void clearLackStation() {
        if (lackMarkerOverlay != null) {
            lackMarkerOverlay.destroy();
            lackMarkerOverlay = null;
        }
    }

    /**
     * Requests a colour map for a time range and lays the returned image over the map. Overlays
     * are cleared at request time; the new image appears only after both the response and the
     * Glide bitmap arrive.
     */
    public void getAnyTimeColorMap(String hourType, String eleType, String areaType, String stationType, String startTime, String endTime) {
        clearStation();
        clearLackStation();
        String s = getRequestHourTime(etSingleTimeValue);
        Call<ColorMapResponse> callback = Services.getMonitorService().getAnyTimeColorMap(areaType, eleType, stationType, hourType, startTime, endTime);
        callback.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onSuccess(ColorMapResponse colorMapResponse) {
                GroundOverlayOptions goo = new GroundOverlayOptions();
                // The image is stretched over the response's extent plus the per-area offsets.
                LatLngBounds colorMapBound = getColorMapBound(areaType,
                        colorMapResponse.getMinLat(),
                        colorMapResponse.getMinLon(),
                        colorMapResponse.getMaxLat(),
                        colorMapResponse.getMaxLon()
                );
                goo.positionFromBounds(colorMapBound);
                // Glide loads the URL as a Bitmap; goo is captured, so the overlay is created in
                // onResourceReady with options already positioned.
                com.bumptech.glide.Glide.with(getActivity())
                        .load(colorMapResponse.getUrl())
                        .asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                if (colorMapOverlay != null)
                                    colorMapOverlay.destroy();
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                showColorTimeSubTitle();
                            }
                        });

            }
        });
    }

    /**
     * Requests single-time observations; success caches both lists in fields, redraws the markers,
     * then draws the boundary if it is not yet shown.
     */
    public void getAutoStationData(String areaType, String stationType, String hour, String eleType, String hourTime) {
        Call<WeatherData> callback = Services.getMonitorService().getSurfData(areaType, eleType, stationType, hour, hourTime);
        callback.enqueue(new DefaultCallBack<WeatherData>() {
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onSuccess(WeatherData weatherData) {
                // Either list may be absent; an absent list counts as empty.
                curSurfData = weatherData.getArriveList();
                lackList = weatherData.getLackSta();
                addMakerData(lackList, curSurfData);
                showStationTimeSubTitle(curSurfData == null ? 0 : curSurfData.size(), lackList == null ? 0 : lackList.size());
                showCityBoundary();
            }
        });
    }

    /**
     * Accepts "yyyy-MM-dd HH" (exactly 13 characters) or "yyyy-MM-dd HH:mm"; any other length is
     * parsed with the minute pattern. The result goes through DateUtils.bjToUtc and comes back as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String getRequestMinuteTime(EditText editText) {
        String content_time_value_start = editText.getText().toString().trim();
        String formatStr = null;
        if (content_time_value_start.length() == 13) {
            formatStr = "yyyy-MM-dd HH";
        } else {
            formatStr = "yyyy-MM-dd HH:mm";
        }

        long parseLongDate = DateUtils.parseLongDate(content_time_value_start, formatStr);
        long bjToUtc = DateUtils.bjToUtc(parseLongDate);
        String format1 = DateUtils.format(bjToUtc, "yyyy-MM-dd HH:mm:ss");


        return format1;
    }

    /**
     * Range request used for multi-hour precipitation; monitorLevel carries the station type. The
     * response is handled exactly like getAutoStationData's.
     */
    public void getSurfDataAntTimeDate(String areaType, String elementCode, String hour, String startTime, String endTime, String monitorLevel) {
        Call<WeatherData> callback = Services.getMonitorService().getSurfDataAntTimeDate(areaType, elementCode, hour, startTime, endTime, monitorLevel);
        callback.enqueue(new DefaultCallBack<WeatherData>() {
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onSuccess(WeatherData weatherData) {
                // Either list may be absent; an absent list counts as empty.
                curSurfData = weatherData.getArriveList();
                lackList = weatherData.getLackSta();
                addMakerData(lackList, curSurfData);
                showStationTimeSubTitle(curSurfData == null ? 0 : curSurfData.size(), lackList == null ? 0 : lackList.size());
                showCityBoundary();
            }

        });
    }


    /**
     * A disabled checkbox counts as unchecked; setListener enables it only while colour-map mode
     * is checked.
     */
    public boolean isShowColorCard() {
        if (showColorCardCheckBox.isEnabled())
            return showColorCardCheckBox.isChecked();
        return false;
    }

    /**
     * Steps the single time one unit forward with Formator, but only if the result is not later
     * than now. Both strings share the zero-padded "yyyy-MM-dd HH" form, so string order is time
     * order: with now at hour 14, moving from 13 to 14 is allowed, 14 to 15 is not.
     */
    public void nextTime() {
        String text = etSingleTimeValue.getText().toString();

        try {
            int type = 1;
            String nextTime = Formator.getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", +type, 11);
            String format = DateUtil.date2String("yyyy-MM-dd HH");

            Log.d(TAG, "nowTime: " + format);
            Log.d(TAG, "time: " + nextTime);
            Log.d(TAG, "nowTime.compareTo(time): " + format.compareTo(nextTime));
            if (format.compareTo(nextTime) >= 0) {
                etSingleTimeValue.setText(nextTime);
                searchElementData();
            }
        } catch (Exception e) {
            // Parse failures are printed and leave the field and map unchanged.
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev:
                prevTime();
                break;
            case R.id.next:
                nextTime();
                break;
            // The time dialog opens at the field's time; a confirmed choice is written back as
            // "yyyy-MM-dd HH" and single-time data reloads.
            case R.id.time_value:
                String timeStr = String.valueOf(etSingleTimeValue.getText());
                showTimeDialog(timeStr, new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long l) {
                        String time = DateUtils.format(l, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(time);
                        searchElementData();
                    }
                });
                break;
        }
    }

    /**
     * aMap.clear() removes every overlay, including markers and the colour map, before the
     * boundary is redrawn. A result without any district is ignored. The camera first animates
     * to fit the boundary with 50 px padding. changeLatLng then recentres on a fixed point and
     * keeps the zoom. The method ends by loading station data.
     */
    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        aMap.clear();
        if (districtResult == null || districtResult.getDistrict() == null || districtResult.getDistrict().isEmpty()) return;
        DistrictItem districtItem = districtResult.getDistrict().get(0);

        String[] polyStr = districtItem.districtBoundary();
        if (polyStr == null) return;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Each boundary ring becomes a solid red line, and all its points go into the builder so
        // the bounds cover the whole district.
        for (String s : polyStr) {
            Log.d(TAG, "onDistrictSearched: " + s);
            List<LatLng> polylineOptions = getPolylineFromString(s);
            PolylineOptions options = new PolylineOptions()
                    .width(2)
                    .addAll(polylineOptions)
                    .color(Color.RED);

            aMap.addPolyline(options);
            for (LatLng latLng : polylineOptions) {
                builder.include(latLng);
            }

        }
        LatLngBounds bounds = builder.build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 50);
        aMap.animateCamera(cameraUpdate);
        LatLng latLng = new LatLng(29.0, 112.5);
        CameraUpdate cameraUpdate2 = CameraUpdateFactory.changeLatLng(latLng);
        aMap.moveCamera(cameraUpdate2);

        searchElementData();
    }

    /**
     * Sets zoom level 6 and loads data for the current settings.
     */
    @Override
    public void onMapLoaded() {


        CameraUpdate cu = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(cu);

        Log.d(TAG, "Map Loaded...");

        searchElementData();

    }

    /**
     * Lifecycle calls are forwarded to the map view, which needs them for its rendering and saved
     * state.
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The marker overlay is destroyed before the map view it draws on.
        if (markerOverlay != null) {
            markerOverlay.onDestroy();
        }
        mMapView.onDestroy();
    }

    /**
     * Steps the single time one unit back with no lower bound and reloads; parse failures are only
     * printed.
     */
    public void prevTime() {
        String text = etSingleTimeValue.getText().toString();

        try {
            int type = -1;
            String nextTime = Formator.getTimeStrByAmount(text, "yyyy-MM-dd HH", "yyyy-MM-dd HH", +type, 11);
            etSingleTimeValue.setText(nextTime);
            searchElementData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Loads observations for the start/end range. A loading view is shown first and dismissed in
     * onComplete, or at once if the range is rejected.
     */
    public void requestAnyTimeData(String stationCode) {
        LoadingView loadingView = new LoadingView(getContext());
        promptDialog = loadingView;
        promptDialog.showLoading();
        String eleTab = getCheckedTag(anytime_element_tab);
        AnyTimeMeteoElement anyTimeMeteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleTab);
        String startTime = "";
        String endTime = "";
        // Hour mode parses both fields as "yyyy-MM-dd HH"; minute mode also accepts minutes.
        if (isHourType(hourType)) {
            startTime = getRequestHourTime(et_time_value_start);
            endTime = getRequestHourTime(et_time_value_end);
        } else {
            startTime = getRequestMinuteTime(et_time_value_start);
            endTime = getRequestMinuteTime(et_time_value_end);
        }
        // Both times are "yyyy-MM-dd HH:mm:ss" strings, so string order is time order; equal times
        // are rejected too, e.g. start and end both at hour 14.
        if (startTime.compareTo(endTime) >= 0) {
            ToastUtil.showToast("开始时间不能超过结束时间");
            if (promptDialog != null && promptDialog.isShowing())
                promptDialog.dismiss();
            return;
        }
        Call<WeatherAnyTimeData> weatherAnyTimeDataCall = null;
        // A station code narrows the request to one station; with "" or null the whole area is
        // requested. Either call sends "hour" as its time argument whatever the mode.
        if (!TextUtils.isEmpty(stationCode) && !"".equals(stationCode)) {
            weatherAnyTimeDataCall = Services.getMonitorService().getAnyTimeDataByCode(stationCode, stationType, anyTimeMeteoElement.getRequestName(), "hour", startTime, endTime);
        } else {
            weatherAnyTimeDataCall = Services.getMonitorService().getAnyTimeData(areaType, stationType, anyTimeMeteoElement.getRequestName(), "hour", startTime, endTime);
        }
        // Effectively final copies let the callback pass the requested range on to the click
        // dialogs.
        String finalStartTime = startTime;
        String finalEndTime = endTime;
        weatherAnyTimeDataCall.enqueue(new DefaultCallBack<WeatherAnyTimeData>(getContext()) {
            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();

            }

            @Override
            protected void onSuccess(WeatherAnyTimeData weatherAnyTimeData) {
                arriveList = weatherAnyTimeData.getArriveList();
                List<StaInfoEntity> lackSta = weatherAnyTimeData.getLackSta();
                addAnyTimeMakerData(lackSta, arriveList, finalStartTime, finalEndTime);
            }
        });
    }


    /**
     * Central reload for single-time mode. It clears markers and the colour map, refreshes the
     * colour card, then runs the colour-map request, the station request, or neither, depending on
     * the display-type radio group.
     */
    public void searchElementData() {
        clearMap();
        setColorCardVisibility(isShowColorMap() && isShowColorCard());
        String eleType = getCheckedTag(elementTab);
        if (isShowColorMap()) {
            // Precipitation with a nonzero sub element asks for a range ending at the chosen time;
            // other cases ask for one time with the sub element's getter name.
            if (elementTab.getCheckedRadioButtonId() == R.id.pre && elementIndex != 0) {
                int backintValue = 0;
                switch (elementIndex) {
                    case 1:
                        backintValue = 2;
                        break;
                    case 2:
                        backintValue = 5;
                        break;
                    case 3:
                        backintValue = 11;
                        break;
                    case 4:
                        backintValue = 23;
                        break;
                    default:
                        backintValue = 0;
                        break;
                }
                Log.e("test", "降水");
                long l = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                String endTime = DateUtils.format(l, "yyyy-MM-dd HH:mm:ss");
                String startTime = DateUtils.format(DateUtils.addHours(l, -backintValue), "yyyy-MM-dd HH:mm:ss");
                getAnyTimeColorMap(hourType, eleType, areaType, stationType, startTime, endTime);
            } else {
                showColorMap(hourType, areaType, stationType, eleType, subElements.get(spSubelement.getSelectedIndex()).getMethod().getName());
            }
        }

        if (isShowStationData()) {
            String dateString = etSingleTimeValue.getText().toString();
            // The text is shifted by an amount of -8 with the same field code prevTime and
            // nextTime use, then ":00:00" is appended to make a full timestamp.
            dateString = Formator.getTimeStrByAmount(dateString, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11)
                    + ":00:00";

            // Same 2, 5, 11 or 23-hour look-back as the colour-map branch, sent to the range
            // endpoint with stationType as the monitor level.
            if (elementTab.getCheckedRadioButtonId() == R.id.pre && elementIndex != 0) {
                int backintValue = 0;
                switch (elementIndex) {
                    case 1:
                        backintValue = 2;
                        break;
                    case 2:
                        backintValue = 5;
                        break;
                    case 3:
                        backintValue = 11;
                        break;
                    case 4:
                        backintValue = 23;
                        break;
                    default:
                        backintValue = 0;
                        break;
                }
                Log.e("test", "降水");
                long l = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH"));
                String endTime = DateUtils.format(l, "yyyy-MM-dd HH:mm:ss");
                String startTime = DateUtils.format(DateUtils.addHours(l, -backintValue), "yyyy-MM-dd HH:mm:ss");
                getSurfDataAntTimeDate(areaType, eleType, hourType, startTime, endTime, stationType);
            } else {
                getAutoStationData(areaType, stationType, hourType, eleType, dateString);
            }
        }

    }

    /**
     * Shows the checked element's colour card by inflating its layout into layoutColorCard,
     * replacing any earlier card. With false, or an element whose card id is 0, the container is
     * hidden.
     */
    public void setColorCardVisibility(boolean isVisibility) {
        if (isVisibility) {
            String selectedKey = getCheckedTag(elementTab);
            SingleMeteoElement tab = MeteoElementUtil.getSingleMeteoElement(selectedKey);
            int colorCardResId = tab.getColorCardResId();
            if (colorCardResId != 0) {
                View cardView = LayoutInflater.from(getActivity()).inflate(colorCardResId, layoutColorCard, false);
                layoutColorCard.removeAllViews();
                layoutColorCard.addView(cardView);
                layoutColorCard.setVisibility(View.VISIBLE);
                return;
            }
        }
        layoutColorCard.setVisibility(View.GONE);
    }


    /**
     * Registers the control listeners; it needs the views found in onCreateView first.
     */
    protected void setListener() {
        etSingleTimeValue.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        toggleBar.setOnClickListener(this);
        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The colour card checkbox is usable only in colour-map mode; pressure and wind,
                // which hide the colour-map button when checked, are hidden in that mode.
                showColorCardCheckBox.setEnabled(checkedId == R.id.show_colormap);
                RadioButton rbPressTemp = rbPress;
                if (checkedId == R.id.show_colormap) {
                    rbPressTemp.setVisibility(View.GONE);
                    rbWind.setVisibility(View.GONE);
                } else {
                    rbPressTemp.setVisibility(View.VISIBLE);
                    rbWind.setVisibility(View.VISIBLE);
                }
                searchElementData();
            }
        });

        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Precipitation, humidity, visibility and temperature show the colour-map button;
                // pressure, wind and any other id hide it.
                boolean isShowColorMapBtn = false;
                switch (checkedId) {
                    case R.id.pre:
                        isShowColorMapBtn = true;
                        break;

                    case R.id.humidity:
                        isShowColorMapBtn = true;
                        break;

                    case R.id.visible:
                        isShowColorMapBtn = true;
                        break;

                    case R.id.temp:
                        isShowColorMapBtn = true;
                        break;
                    case R.id.press:
                        break;

                    case R.id.wind:
                        break;


                }
                if (isShowColorMapBtn)
                    showColorMapBtn.setVisibility(View.VISIBLE);
                else
                    showColorMapBtn.setVisibility(View.GONE);
                // The sub element list is rebuilt before reloading, so the request uses the new
                // element's sub elements.
                initSubelementSpinner();
                if (isHourType(hourType))
                    searchElementData();
                else
                    requestAnyTimeData("");
            }
        });

        anytime_element_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the range-mode element reloads range data whatever the current mode.
                requestAnyTimeData("");
            }
        });
    }

    /**
     * Requests a single-time colour map for the field's time, converted by getRequestHourTime, and
     * one sub element getter name; the response is placed the same way as getAnyTimeColorMap's.
     */
    public void showColorMap(String hourType, String areaType, String stationType, String eleType, String elementHour) {
        clearStation();
        clearLackStation();
        String s = getRequestHourTime(etSingleTimeValue);
        Call<ColorMapResponse> callback = Services.getMonitorService().getSingleColorMap(areaType, eleType, stationType, hourType, s, elementHour);
        callback.enqueue(new DefaultCallBack<ColorMapResponse>() {
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onSuccess(ColorMapResponse colorMapResponse) {
                GroundOverlayOptions goo = new GroundOverlayOptions();
                LatLngBounds colorMapBound = getColorMapBound(areaType,
                        colorMapResponse.getMinLat(),
                        colorMapResponse.getMinLon(),
                        colorMapResponse.getMaxLat(),
                        colorMapResponse.getMaxLon()
                );
                goo.positionFromBounds(colorMapBound);
                com.bumptech.glide.Glide.with(getActivity())
                        .load(colorMapResponse.getUrl())
                        .asBitmap()
                        .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable GlideAnimation<? super Bitmap> transition) {
                                Log.d(TAG, "色斑图加载成功");
                                if (colorMapOverlay != null)
                                    colorMapOverlay.destroy();
                                colorMapOverlay = aMap.addGroundOverlay(goo);
                                colorMapOverlay.setImage(BitmapDescriptorFactory.fromBitmap(resource));
                                showColorTimeSubTitle();
                            }
                        });
            }
        });
    }

    /**
     * Opens the hour dialog with the record and a type key joined as hourType + "_" + eleType,
     * e.g. "hour_pre", plus the current station type and sub element getter name from the fields.
     */
    public void showElementHourDialog(SurfData surfData, String hourType, String eleType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", surfData);
        bundle.putString("type", hourType + "_" + eleType);
        bundle.putString("stationType", stationType);
        bundle.putString("hour", hour);

        AutoStationElementHourDialog elementDialog = new AutoStationElementHourDialog();
        elementDialog.setArguments(bundle);
        elementDialog.show(getChildFragmentManager(), "elementContentHourDialog");
    }

    public void showLackStationInfo(StaInfoEntity staInfoEntity) {
        Bundle bundle = new Bundle();
        // The whole missing-station entity goes to the dialog as a Serializable argument.
        bundle.putSerializable("staInfoEntity", staInfoEntity);
        AutoStationLackInfoDialog elementDialog = new AutoStationLackInfoDialog();
        elementDialog.setArguments(bundle);
        elementDialog.show(getChildFragmentManager(), "lackAutoStationDialog");
    }

    public void showTimeDialog(String timeValue, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        // The dialog starts at the parsed millisecond value of timeValue and reports a confirmed
        // time back through onConfirmListener.
        long l = DateUtils.parseLongDate(timeValue, "yyyy-MM-dd HH");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", l);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(onConfirmListener);
        dialog.show(getChildFragmentManager(), "editTimeDialog");
    }

}
