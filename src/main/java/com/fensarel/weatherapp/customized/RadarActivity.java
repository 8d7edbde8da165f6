/*
 * Shows animated weather radar images as a ground overlay on a map, either as a regional mosaic
 * product or as a single-station product, both chosen from a side drawer. Drawer selections only
 * update fields such as radarIndex, heightStr, degreeStr, region and SIZE. The search button
 * passes those fields to requestData, which fetches a page of image records, loads every image
 * into a Bitmap array through Glide and shows a progress dialog until all of them are ready. Once
 * the array is full, a PlayerAssistor is built whose playFrame override updates the overlay image,
 * the seek bar and the timestamp title; the play, previous, next and seek controls drive that
 * player. The shared fields length, progress, bitmaps, targets and callback link the request,
 * loading and playback stages, and they are torn down before each new request and in onDestroy.
 */
package com.fensarel.weatherapp.customized;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.bean.tile.RadarResponse;
import com.fensarel.weatherapp.customized.PlayerUtil.PlayerAssistor;
import com.fensarel.weatherapp.myview.MultiLineRadioGroup;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.TileService;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadarActivity extends AppCompatActivity {
    private static final String TAG = "RadarActivity";

    /**
     * View references filled in by initView; every listener attached in setListener dereferences
     * them, so initView must run before setListener.
     */
    private Switch playerLoopSwitch;
    private FloatingActionButton ivBack;
    private Button btnMenu;
    private SeekBar seekBar;
    private Button btnPlay;
    private TextView tvTitle;
    private TextView title;
    /**
     * Height picker for the R3D mosaic product, backed by heightArray.
     */
    private AppCompatSpinner spinnerHeightList;
    private MultiLineRadioGroup rgRadarNameTab;
    private LinearLayout llHeightOption;
    private DrawerLayout drawerMenu;
    private RadioGroup rgRadarSpeedTab;
    private ImageView ivNext;
    private ImageView ivPrev;
    private LinearLayout llDivider;
    private RadioGroup rgDividerTab;
    private RadioGroup rgPageTab;
    private Button btnSearch;
    private FrameLayout ivColor;
    private LinearLayout llHeightDegree;
    /**
     * Elevation picker backed by heightDegree; its row is shown only for the R_PUB, V_PUB and
     * SRM_PUB single-station products.
     */
    private AppCompatSpinner spDegree;
    /**
     * Top-level choice between mosaic mode (rb_radar) and single-station mode (rb_single_radar);
     * its checked id decides what btnSearch requests and what onSaveInstanceState stores.
     */
    private RadioGroup radarProduct;
    private MultiLineRadioGroup rgSingleRadarTab;
    private LinearLayout llSingleStationRadar;
    private LinearLayout llRadarName;
    private AppCompatSpinner spStation;

    /**
     * Display names parallel to stations: spStation shows these, and its position indexes both
     * arrays, so the two must keep the same length and order.
     */
    private String[] stationNames = new String[]{"武汉站", "宜昌站", "恩施站", "十堰站", "随州站", "神农架站", "荆州站", "襄阳站", "麻城站"};
    /**
     * Station codes sent as the region argument of a single-station request; each one is also a
     * key in lonlatMap, which supplies the overlay bounds.
     */
    private String[] stations = new String[]{"Z9270", "Z9717", "Z9718", "Z9719", "Z9722", "Z9060", "Z9716", "Z9710", "Z9713"};
    /**
     * Single-station product codes indexed by singleRadarIndex, in the order the rgSingleRadarTab
     * cases assign: CR_PUB is 0, VIL_PUB 1, R_PUB 2, V_PUB 3 and SRM_PUB 4.
     */
    private String[] radarSigleArray = new String[]{"CR_PUB", "VIL_PUB", "R_PUB", "V_PUB", "SRM_PUB"};
    /**
     * Mosaic product codes indexed by radarIndex: CR is 0, R3D 1, QPE 2 and ET 3, matching the
     * rgRadarNameTab cases.
     */
    private String[] radarArray = new String[]{"CR", "R3D", "QPE", "ET"};
    /**
     * Elevation values for spDegree; index 0, "0.5", is the value the single-station listener
     * resets to.
     */
    private String[] heightDegree = new String[]{"0.5", "1.5", "2.4", "3.4"};
    /**
     * Height values for spinnerHeightList; index 5 is "3.0", which is the default selection set in
     * setListener and the value assigned when R3D is chosen.
     */
    private String[] heightArray = new String[]{
            "0.5", "1.0", "1.5", "2.0", "2.5", "3.0", "3.5", "4.0", "4.5", "5.0", "5.5",
            "6.0", "7.0", "8.0", "9.0", "10.0", "12.0", "14.0", "15.5", "17.0", "19.0"
    };
    /**
     * Overlay that shows the current frame; it is created on each non-empty response and removed
     * at the start of the next request.
     */
    private GroundOverlay groundOverlay;
    private MapView mapView;
    /**
     * Map controller taken from mapView in onCreate; requestData adds the overlay and moves the
     * camera through it.
     */
    private AMap aMap;

    /**
     * Formats the time of the drawn frame for tvTitle, as year, month, day, hour and minute.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");

    /**
     * Page size sent with each request. It is replaced by the tag of the checked rgPageTab button
     * and limits how many frames one request can return.
     */
    private int SIZE = 10;
    /**
     * Page number sent with each request; nothing here changes it from 0.
     */
    private int PAGE = 0;
    /**
     * Position in stations and stationNames last picked in spStation; it also titles
     * single-station searches and is saved for restore.
     */
    private int stationIndex = 0;
    private int radarIndex = 0;
    private int singleRadarIndex = 0;
    /**
     * Height argument for mosaic requests; it is empty for every mosaic product except R3D.
     */
    private String heightStr = "";
    /**
     * Elevation argument for single-station requests; it is empty for CR_PUB and VIL_PUB.
     */
    private String degreeStr = "";

    /**
     * Builds overlay bounds from two corners. The argument order is southwest latitude, southwest
     * longitude, northeast latitude, northeast longitude, which is the same order as each
     * lonlatMap array.
     */
    private LatLngBounds getRadarBound(float southWest_latitude, float southWest_longitude,
                                       float northeast_latitude, float northeast_longitude) {
        LatLng southwest = new LatLng(southWest_latitude, southWest_longitude);
        LatLng northeast = new LatLng(northeast_latitude, northeast_longitude);
        return new LatLngBounds(southwest, northeast);
    }

    /**
     * Overlay bounds per region key, each stored as {southwest lat, southwest lon, northeast lat,
     * northeast lon}; requestData reads all four values for the region it is given.
     */
    private static Map<String, float[]> lonlatMap = new HashMap<>();

    static {
        // The key "hb" is the mosaic region and the default of region. The other keys are the
        // station codes in stations, one entry for each of the nine.
        lonlatMap.put("hb", new float[]{26.996548f, 107.00403f, 34.99932f, 117.00566f});
        lonlatMap.put("Z9270", new float[]{28.448612f, 111.98753f, 32.57891f, 116.788284f});
        lonlatMap.put("Z9717", new float[]{28.65859f, 108.95728f, 32.788975f, 113.76198f});
        lonlatMap.put("Z9718", new float[]{28.218412f, 106.869820f, 32.348675f, 111.652780f});
        lonlatMap.put("Z9719", new float[]{30.531466f, 108.298410f, 34.661938f, 113.209340f});
        lonlatMap.put("Z9722", new float[]{29.649263f, 110.965140f, 33.779480f, 115.825440f});
        lonlatMap.put("Z9060", new float[]{29.543120f, 107.919200f, 33.673473f, 112.768050f});
        lonlatMap.put("Z9716", new float[]{28.283610f, 109.760735f, 32.413754f, 114.544310f});
        lonlatMap.put("Z9710", new float[]{30.132383f, 109.777855f, 34.262550f, 114.667460f});
        lonlatMap.put("Z9713", new float[]{29.326162f, 112.971610f, 33.456406f, 117.818570f});
    }

    /**
     * Region argument of the next request: "hb" in mosaic mode, or a station code once
     * single-station mode or spStation sets it.
     */
    private String region = "hb";


    /**
     * Delay value passed to PlayerAssistor through setDelay, both when the player is created and
     * whenever the speed choice changes; the checked button's tag must parse as a long.
     */
    private long delayTime = 500;
    /**
     * Loop flag mirrored from playerLoopSwitch and applied to each new player.
     */
    private boolean isLoop = false;

    /**
     * Sleep value passed to PlayerAssistor through setSleep. It comes from the tag of the checked
     * rgDividerTab button, whose row is shown only while looping is on.
     */
    private long sleepTime = 1000L;

    /**
     * Bundle keys that record which mode was active, so onCreate can replay the matching request;
     * the remaining keys are string literals shared by onSaveInstanceState and onCreate.
     */
    private static final String IS_RADAR_PRODUCT = "isRadarProduct";

    private static final String IS_SINGLE_RADAR = "isSingleRadar";

    private static final String SINGLE_RADAR_INDEX = "singleRadarIndex";

    /**
     * Number of frames in the current response. It sizes bitmaps and sets the dialog maximum, and
     * it is the frame range that every playback control maps against.
     */
    private int length;
    /**
     * Seek bar position, 0 to 100, of the last frame drawn by playFrame. The play and next buttons
     * map it back to a frame with round(progress * (length - 1) / 100.0), and the previous button
     * treats 0 as the first frame.
     */
    private int progress;
    /**
     * Player for the current frames. It is created only after every image has loaded and is null
     * until then, so each control checks it before use.
     */
    private PlayerAssistor playerAssistor = null;
    /**
     * Loading dialog for the current response; its progress counts loaded images, and onDestroy
     * dismisses it if it is still showing.
     */
    private ProgressDialog dialog;
    /**
     * Glide targets of the current load, kept so they can be cleared on a new request, on dialog
     * cancel and in onDestroy.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * The list call in flight. It is cancelled before a new one is made, so a stale response
     * cannot overwrite the frames of a newer search.
     */
    private Call<PageResult<RadarResponse>> callback;
    /**
     * Loaded frames in playback order. Slot i holds the image of content item length - 1 - i, and
     * a null slot means that image has not arrived yet.
     */
    private Bitmap[] bitmaps;

    /**
     * Text of the checked product button, used in the no-data toast.
     */
    private String radarName;
    private UiSettings mUiSettings;

    /**
     * Replaces what is on screen with the frames of one product. It picks the legend for
     * radarType, tears down the previous load, overlay, player and call, then enqueues the list
     * request. The region parameter shadows the field, so the overlay bounds come from the
     * argument. The playback controls get a new player only after every image of the response has
     * loaded.
     */
    private void requestData(final String radarType, final String height, String region, int page, int size) {
        // Each product family has its own legend layout: CR and R3D share one, CR_PUB and R_PUB
        // share another, and V_PUB and SRM_PUB share a third.
        View colorCard = null;
        if ("CR".equals(radarType) || "R3D".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        } else if ("QPE".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_mm, ivColor, false);
        } else if ("ET".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_wave, ivColor, false);
        } else if ("CR_PUB".equals(radarType) || "R_PUB".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz1, ivColor, false);
        } else if ("VIL_PUB".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_kg, ivColor, false);
        } else if ("V_PUB".equals(radarType) || "SRM_PUB".equals(radarType)) {
            colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_speed1, ivColor, false);
        }
        // The legend container holds only the current product's card.
        ivColor.removeAllViews();
        ivColor.addView(colorCard);
        // Clearing the old targets keeps pending loads from the previous search from writing into
        // the new frame set.
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                Glide.clear(target);
            }
        }
        // Dropping the array makes any playFrame call from the old player skip drawing, because
        // playFrame checks bitmaps for null.
        bitmaps = null;
        if (groundOverlay != null) {
            groundOverlay.remove();
        }
        // The hiding runs after stop(), so the stepping buttons end up hidden whatever the stop
        // callback does with them.
        if (playerAssistor != null) {
            playerAssistor.stop();
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }
        TileService service = RetrofitUtil.getService(TileService.class);
        // Cancelling makes the old call end in onFailure with isCanceled true, where it returns
        // silently.
        if (callback != null) {
            callback.cancel();
        }
        callback = service.listRadar(radarType, height, region, page, size);
        callback.enqueue(new Callback<PageResult<RadarResponse>>() {
            @Override
            public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                // A failed status and a successful response with an empty content list both end in
                // the same no-data toast.
                if (response.isSuccessful()) {
                    PageResult<RadarResponse> pageResult = response.body();
                    // length is set before any image loads, because the target callbacks and the
                    // playback controls read this shared field.
                    length = pageResult.getContent().size();
                    if (length != 0) {
                        Log.d(TAG, "onResponse: " + length);
                        // A new dialog for each response, with its maximum set to the frame count,
                        // so the bar fills as images arrive.
                        dialog = new ProgressDialog(RadarActivity.this);
                        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        dialog.setMessage("数据加载中...");
                        dialog.setMax(length);
                        // Cancelling the dialog abandons loading entirely: it clears targets,
                        // cancels the call and closes the activity instead of showing a partial
                        // set.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (targets != null) {
                                    for (SimpleTarget<Bitmap> target : targets) {
                                        //取消图片加载
                                        Glide.clear(target);
                                    }
                                }
                                //cancel radar list callback
                                if (callback != null) {
                                    callback.cancel();
                                }
                                bitmaps = null;
                                finish();
                            }
                        });
                        dialog.show();
                        //init bitmaps array and target list
                        targets = new ArrayList<>();
                        bitmaps = new Bitmap[length];
                        // Corners for the requested region; the camera is centred on their
                        // midpoint. For "hb" that is ((26.996548 + 34.99932) / 2, (107.00403 +
                        // 117.00566) / 2), about (30.998, 112.005).
                        float[] lonLat = lonlatMap.get(region);
                        // A transparency of 0.0 draws the overlay fully opaque over the map.
                        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                                .positionFromBounds(getRadarBound(lonLat[0], lonLat[1], lonLat[2], lonLat[3]))
                                .transparency(0.0f);
                        groundOverlay = aMap.addGroundOverlay(groundOverlayOptions);
                        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng((lonLat[0] + lonLat[2]) / 2f, (lonLat[1] + lonLat[3]) / 2f)));
                        // Items are read from the end of the content list backwards. With length
                        // 10, slot 0 gets item 9 and slot 9 gets item 0; playFrame uses the same
                        // length - 1 - index rule for the timestamp.
                        for (int i = 0; i < length; i++) {
                            Log.d(TAG, "ImageUrl: " + pageResult.getContent().get(length - 1 - i).getImageUrl());
                            BitmapTypeRequest<String> bitmapTypeRequest = Glide.with(RadarActivity.this).load(pageResult.getContent().get(length - 1 - i).getImageUrl()).asBitmap();
                            // DiskCacheStrategy.ALL makes Glide keep both the source and the
                            // decoded result on disk, so a repeat search for the same URLs can
                            // load from cache.
                            bitmapTypeRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
                            // Captured copy of the loop index, so each target knows which slot it
                            // fills.
                            final int finalI = i;
                            final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                                //已加载的图片数量
                                private int getCachedCount(Bitmap[] bitmaps, int count) {
                                    int cached = 0;
                                    for (int j = 0; j < count; j++) {
                                        if (bitmaps[j] != null) {
                                            cached++;
                                        }
                                    }
                                    return cached;
                                }

                                //是否全部加载完成
                                private boolean loadAll() {
                                    for (int j = 0; j < length; j++) {
                                        if (bitmaps[j] == null) {
                                            return false;
                                        }
                                    }
                                    return true;
                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // The slot is filled before counting, so the dialog progress
                                    // includes this image.
                                    bitmaps[finalI] = bitmap;
                                    dialog.setProgress(getCachedCount(bitmaps, length));
                                    if (loadAll()) {
                                        //不显示进度条
                                        dialog.dismiss();
                                        try {
                                            //init PlayerAssistor
                                            PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                            //设置自动播放
                                            option.setAutoStart(false);
                                            option.setLoop(isLoop);
                                            option.setDelay(delayTime);
                                            option.setSleep(sleepTime);
                                            Log.d(TAG, "onResourceReady: " + bitmaps.length);
                                            Log.d(TAG, "onResourceReady: " + length);
                                            // The playFrame override is where a frame index
                                            // becomes an image on the map; the listener only
                                            // updates buttons. After creation the player is moved
                                            // to the last frame, and btnPlay is clicked, which
                                            // runs the same play and rewind logic as a user tap.
                                            playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                                //在播放过程中会调用此方法
                                                @Override
                                                public void playFrame(int index) {
                                                    // Indexes past the end stop the player, and negative
                                                    // indexes are ignored.
                                                    if (index >= length) {
                                                        playerAssistor.stop();
                                                    } else if (index >= 0) {
                                                        // bitmaps is null after a new request or onDestroy,
                                                        // so frames from an old player draw nothing.
                                                        if (bitmaps != null) {
                                                            if (bitmaps[index] != null) {
                                                                groundOverlay.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[index]));
                                                                // Progress runs from the first frame (0) to the
                                                                // last (100): with 10 frames, index 3 gives
                                                                // round(100 * 3 / 9.0) = 33.
                                                                progress = (int) Math.round(100 * index / (double) (length - 1));
                                                                seekBar.setProgress(progress);
                                                                // The title shows the time of the drawn frame, read
                                                                // with the same reversed index used when loading.
                                                                tvTitle.setText(sdf.format(new Date(DateUtils.utcToBj(pageResult.getContent().get(length - 1 - index).getDt()))));
                                                            }
                                                        }
                                                    }
                                                }
                                            };
                                            //移动到最后一帧
                                            playerAssistor.last();
                                            //模拟点击
                                            btnPlay.performClick();
                                        } catch (Exception e) {
                                            // Any exception thrown while building or starting the
                                            // player is printed and otherwise ignored, leaving the
                                            // loaded frames without playback.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            };
                            // Starts the load and records the target; the target list is what the
                            // cancel paths clear.
                            bitmapTypeRequest.into(target);
                            targets.add(target);
                        }

                    } else {
                        ToastUtil.showToast(radarName + "暂无数据");
                    }
                } else {
                    ToastUtil.showToast(radarName + "暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                // Cancelled calls come from requestData replacing a call, from the dialog cancel
                // or from onDestroy, so they end without a toast; every other failure shows one.
                if (call.isCanceled()) {
                    return;
                }
                ToastUtil.showToast("服务器无数据");
            }

        });
    }

    /**
     * Looks up every view the listeners use and shows the CR legend and mosaic title that match
     * the default first request.
     */
    protected void initView() {
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        llHeightDegree = findViewById(R.id.ll_height_degree);
        spDegree = findViewById(R.id.spinner_height_degree_list);
        seekBar = findViewById(R.id.seekBar_radar);
        btnPlay = findViewById(R.id.btn_play_radar);
        tvTitle = findViewById(R.id.tv_title);
        title = findViewById(R.id.title);
        spinnerHeightList = findViewById(R.id.spinner_height_list);
        rgRadarNameTab = findViewById(R.id.rg_radar_name);
        llHeightOption = findViewById(R.id.ll_height_option);
        // This default title matches radarIndex 0, the CR mosaic that onCreate requests on a fresh
        // start.
        title.setText("湖北省雷达拼图(组合反射率)");
        drawerMenu = findViewById(R.id.drawer_menu);
        rgRadarSpeedTab = findViewById(R.id.speed_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        rgDividerTab = findViewById(R.id.divider_tab);
        rgPageTab = findViewById(R.id.page_tab);
        btnSearch = findViewById(R.id.btn_search);
        ivColor = findViewById(R.id.iv_color);
        radarProduct = findViewById(R.id.rg_radar_product);
        rgSingleRadarTab = findViewById(R.id.rg_radar_single);
        llSingleStationRadar = findViewById(R.id.ll_single_station_radar);
        llRadarName = findViewById(R.id.ll_radar_name);
        spStation = findViewById(R.id.sp_station);
        // Same legend that requestData picks for CR and R3D, so the screen is consistent before
        // the first response.
        View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_dbz, ivColor, false);
        ivColor.removeAllViews();
        ivColor.addView(colorCard);
    }


    @Override
    public void onBackPressed() {
        // Orientation is forced to portrait after the default back handling.
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flags are set before setContentView builds the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_radar);
        // initView must come before setListener, which attaches listeners to the views it found.
        initView();
        setListener();
        mapView = findViewById(R.id.map);
        // MapView needs its lifecycle forwarded; onCreate with the saved state comes before
        // getMap, and the pause, resume, save and destroy callbacks below forward the rest.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setRotateGesturesEnabled(false);
        //缩放按钮
        mUiSettings.setZoomControlsEnabled(false);
        //定位按钮
        mUiSettings.setMyLocationButtonEnabled(false);
        //高德logo位置
        mUiSettings.setLogoPosition(com.amap.api.maps.AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        // Zoom 5.7 matches the zoom btnSearch uses for mosaic mode; the centre point is set
        // separately below.
        CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(5.7f);
        aMap.moveCamera(mCameraUpdate);
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        // Location is enabled with the location marker hidden, using LOCATION_TYPE_SHOW.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.showMyLocation(false);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        //设置中心点
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(31.090000, 112.600000)));
        // A restored instance replays the request recorded by onSaveInstanceState, and if neither
        // mode flag was stored nothing is requested. A fresh start requests the defaults:
        // radarArray[0] "CR", an empty height, region "hb", page 0 and size 10.
        if (savedInstanceState != null) {
            boolean isProduct = savedInstanceState.getBoolean(IS_RADAR_PRODUCT, false);
            boolean isSingle = savedInstanceState.getBoolean(IS_SINGLE_RADAR, false);
            if (isProduct) {
                // These literal keys must match the ones written in onSaveInstanceState.
                radarIndex = savedInstanceState.getInt("radarIndex", 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                String region = savedInstanceState.getString("region", "hb");
                this.region = region;
                requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
            } else if (isSingle) {
                singleRadarIndex = savedInstanceState.getInt(SINGLE_RADAR_INDEX, 0);
                heightStr = savedInstanceState.getString("heightStr", "");
                stationIndex = savedInstanceState.getInt("stationIndex", 0);
                degreeStr = savedInstanceState.getString("degreeStr", "");
                // The single-station replay sends degreeStr as the height argument and the
                // restored station code as region, as btnSearch does.
                requestData(radarSigleArray[singleRadarIndex], degreeStr, stations[stationIndex], PAGE, SIZE);
            }
        } else {
            requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
        }
        // The drawer starts open, so the product choices are visible.
        drawerMenu.openDrawer(Gravity.RIGHT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats requestData's teardown after forwarding destroy to the map. It clears image
        // loads, cancels the call, drops the frames, stops the player and dismisses a dialog that
        // is still showing.
        mapView.onDestroy();
        if (targets != null) {
            for (SimpleTarget<Bitmap> target : targets) {
                //取消图片加载
                Glide.clear(target);
            }
        }
        //cancel radar list callback
        if (callback != null) {
            callback.cancel();
        }
        bitmaps = null;
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
        Log.d(TAG, "onSaveInstanceState: 执行吗");
        // Records only the mode checked in radarProduct and the fields its request needs; if
        // neither button is checked, no mode flag is saved and onCreate requests nothing.
        if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
            savedInstanceState.putBoolean(IS_RADAR_PRODUCT, true);
            savedInstanceState.putInt("radarIndex", radarIndex);
            savedInstanceState.putString("heightStr", heightStr);
            savedInstanceState.putString("region", region);
        } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
            savedInstanceState.putBoolean(IS_SINGLE_RADAR, true);
            savedInstanceState.putInt(SINGLE_RADAR_INDEX, singleRadarIndex);
            savedInstanceState.putInt("stationIndex", stationIndex);
            savedInstanceState.putString("degreeStr", degreeStr);
        }
    }


    /**
     * Wires the drawer and playback controls. Drawer selections only change fields; btnSearch is
     * the only control here that starts a request.
     */
    protected void setListener() {
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and play. If the progress maps back to the last frame, it
                // rewinds first: with length 10 and progress 100, round(100 * 9 / 100.0) = 9 =
                // length - 1, so first() runs before play().
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        //如果结束
                        if (Math.round(progress * (length - 1) / 100.0) == length - 1) {
                            //恢复到第一张
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }

                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by playFrame arrives with fromUser false, so
                // it does not feed back into slide. Example: with length 10 and progress 33,
                // round(33 * 9 / 100.0) = round(2.97) = 3.
                if (playerAssistor != null) {
                    if (fromUser) {
                        //指定跳转到第几帧
                        int index = (int) Math.round(progress * (playerAssistor.getSettings().getLength() - 1) / 100.0);
                        Log.d(TAG, "onProgressChanged: " + index);
                        playerAssistor.slide(index);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        radarProduct.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                MultiLineRadioGroup multiLineRadioGroup = null;
                // Switching mode sets region to "hb" or to the station code at stationIndex and
                // swaps the product panel shown; no request is made until btnSearch.
                if (checkedId == R.id.rb_radar) {
                    region = "hb";
                    llRadarName.setVisibility(View.VISIBLE);
                    llSingleStationRadar.setVisibility(View.GONE);
                    multiLineRadioGroup = rgRadarNameTab;
                } else if (checkedId == R.id.rb_single_radar) {
                    region = stations[stationIndex];
                    llRadarName.setVisibility(View.GONE);
                    llSingleStationRadar.setVisibility(View.VISIBLE);
                    multiLineRadioGroup = rgSingleRadarTab;
                } else {
                    return;
                }
                RadioButton button = findViewById(multiLineRadioGroup.getCheckedRadioButtonId());
                String str = button.getText().toString();
            }
        });
        rgSingleRadarTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Sets singleRadarIndex to the product's position in radarSigleArray. Products
                // with an elevation reset spDegree to index 0 and degreeStr to "0.5"; the others
                // clear degreeStr and hide the elevation row.
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_CR_PUB:
                        singleRadarIndex = 0;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_VIL_PUB:
                        singleRadarIndex = 1;
                        degreeStr = "";
                        llHeightDegree.setVisibility(View.GONE);
                        break;
                    case R.id.rb_radar_R_PUB:
                        singleRadarIndex = 2;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_V_PUB:
                        singleRadarIndex = 3;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_radar_SRM_PUB:
                        singleRadarIndex = 4;
                        spDegree.setSelection(0);
                        degreeStr = "0.5";
                        llHeightDegree.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        rgRadarNameTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Sets radarIndex to the product's position in radarArray. Only R3D shows the
                // height row and gets heightArray[5] = "3.0"; the other products send an empty
                // height.
                RadioButton button = findViewById(checkedId);
                radarName = button.getText().toString();
                switch (checkedId) {
                    case R.id.rb_radar_QPE:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 2;
                        break;
                    case R.id.rb_radar_ET:
                        llHeightOption.setVisibility(View.GONE);
                        radarIndex = 3;
                        heightStr = "";
                        break;
                    case R.id.rb_radar_CR:
                        llHeightOption.setVisibility(View.GONE);
                        heightStr = "";
                        radarIndex = 0;
                        break;
                    case R.id.rb_radar_R3D:
                        llHeightOption.setVisibility(View.VISIBLE);
                        radarIndex = 1;
                        heightStr = heightArray[5];
                        break;
                    default:
                        break;
                }
            }
        });
        // All three pickers share the same item and dropdown layouts, and each adapter's positions
        // index the array its listener reads.
        ArrayAdapter<String> heightAdapter = new ArrayAdapter<>(RadarActivity.this, R.layout.spinner_item_layout, heightArray);
        ArrayAdapter<String> stationAdapter = new ArrayAdapter<>(RadarActivity.this, R.layout.spinner_item_layout, stationNames);
        ArrayAdapter<String> degreeAdapter = new ArrayAdapter<>(RadarActivity.this, R.layout.spinner_item_layout, heightDegree);
        heightAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
        stationAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
        degreeAdapter.setDropDownViewResource(R.layout.myspinner_dropdown_item_layout);
        spDegree.setAdapter(degreeAdapter);
        spDegree.setSelection(0);
        spDegree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes heightDegree directly, because the adapter is built from that
                // array.
                degreeStr = heightDegree[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spStation.setAdapter(stationAdapter);
        spStation.setSelection(0);
        spinnerHeightList.setAdapter(heightAdapter);
        // Position 5 is "3.0", the same default that the R3D case assigns.
        spinnerHeightList.setSelection(5);
        spinnerHeightList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                heightStr = heightArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spStation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps region and stationIndex in step with the picked station.
                String value = stations[position];
                region = value;
                stationIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rgRadarSpeedTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgRadarSpeedTab, int checkedId) {
                // The checked button's tag is parsed as a long delay. A live player is updated at
                // once, and later players take the value from delayTime.
                RadioButton button = findViewById(checkedId);
                String value = (String) button.getTag();
                delayTime = Long.parseLong(value);
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delayTime);
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    //前一张
                    if (progress == 0) {
                        ToastUtil.showToast("第一张");
                        return;
                    }
                    playerAssistor.prev();
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps progress back to a frame and compares it with the last slot. With 10 frames
                // and progress 89, round(89 * 9 / 100.0) = round(8.01) = 8, which is below 9, so
                // next() runs; at 100 it gives 9 and the toast shows.
                if (playerAssistor != null && bitmaps != null) {
                    //后一张
                    if (Math.round(progress * (length - 1) / 100.0) >= bitmaps.length - 1) {
                        ToastUtil.showToast("最后一张");
                        return;
                    }
                    playerAssistor.next();
                }
            }
        });
        rgDividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgDividerTab, int checkedId) {
                // Same tag-to-long handling as the speed tab, applied to the player's sleep value.
                RadioButton button = findViewById(checkedId);
                String value = (String) button.getTag();
                sleepTime = Long.parseLong(value);
                //动态改变设置属性值
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleepTime);
                }
            }
        });
        rgPageTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rgPageTab, int checkedId) {
                // The new page size takes effect only on the next search.
                RadioButton button = findViewById(checkedId);
                String value = (String) button.getTag();
                SIZE = Integer.parseInt(value);
            }
        });
        drawerMenu.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            // While the drawer is open, the frame-stepping and menu buttons are hidden (ivNext is
            // GONE, the others INVISIBLE); closing the drawer shows all three again.
            @Override
            public void onDrawerOpened(View drawerView) {
                ivNext.setVisibility(View.GONE);
                ivPrev.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                ivPrev.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a checked product button and a checked button in that mode's tab,
                // because their texts build the title. Mosaic mode zooms to 5.7 and single-station
                // mode to 6.6; requestData then recentres on the region once a non-empty response
                // arrives. The title reads the map title, then the product text, then the radar
                // text in parentheses.
                String mapTitle = "";
                String radarTitle = "";
                View radioButton = findViewById(radarProduct.getCheckedRadioButtonId());
                String productTitle = ((RadioButton) radioButton).getText().toString();
                if (radarProduct.getCheckedRadioButtonId() == R.id.rb_radar) {
                    mapTitle = "湖北省";
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(5.7f);
                    aMap.moveCamera(mCameraUpdate);
                    radarTitle = ((RadioButton) findViewById(rgRadarNameTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarArray[radarIndex], heightStr, region, PAGE, SIZE);
                } else if (radarProduct.getCheckedRadioButtonId() == R.id.rb_single_radar) {
                    CameraUpdate mCameraUpdate = CameraUpdateFactory.zoomTo(6.6f);
                    aMap.moveCamera(mCameraUpdate);
                    mapTitle = stationNames[stationIndex];
                    radarTitle = ((RadioButton) findViewById(rgSingleRadarTab.getCheckedRadioButtonId())).getText().toString();
                    requestData(radarSigleArray[singleRadarIndex], degreeStr, region, PAGE, SIZE);
                }
                title.setText(mapTitle + productTitle + "(" + radarTitle + ")");
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity; onDestroy then releases the loads, call and player.
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer that opens from the right edge.
                if (drawerMenu.isDrawerOpen(Gravity.RIGHT)) {
                    drawerMenu.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerMenu.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates isLoop for future players and for a live one; the sleep row (llDivider)
                // is visible only while looping is on.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    ToastUtil.showToast("循环播放已开启");
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToast("循环播放已关闭");
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Keeps the play button icon and the prev/next buttons in step with player state: the stepping
     * buttons are shown only while the player is stopped or paused. The remaining callbacks only
     * log.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onStop() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            Log.d(TAG, "onStop: ");
        }

        @Override
        public void onPause() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            Log.d(TAG, "onPause: ");
        }

        @Override
        public void onPlay() {
            btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            Log.d(TAG, "onPlay: ");
        }

        /**
         * Drawing happens in the playFrame override, not here.
         */
        @Override
        public void onFrame(int index) {
            Log.d(TAG, "onFrame: ");
        }

        @Override
        public void onPrev() {
            Log.d(TAG, "onPrev: ");
        }

        @Override
        public void onNext() {
            Log.d(TAG, "onNext: ");
        }

        @Override
        public void onFirst() {
            Log.d(TAG, "onFirst: ");
        }

        @Override
        public void onLast() {
            Log.d(TAG, "onLast: ");
        }

        @Override
        public void onSlide(int index) {
            Log.d(TAG, "onSlide: ");
        }

    }
}
