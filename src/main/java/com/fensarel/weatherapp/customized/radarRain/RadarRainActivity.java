/*
 * Shows an animated rain radar on an AMap map, with the boundary of one district drawn in red and
 * a location-based tip message. onCreate forwards the map lifecycle, binds views and starts an
 * asynchronous district search whose result becomes red polylines. onPostCreate sets up map
 * controls and location tracking, then requests the list of radar frames. Each frame URL is loaded
 * through Glide into the shared bitmaps array while a progress dialog counts them. Once every slot
 * is filled, a PlayerAssistor swaps the ground overlay image, seek bar and title for each frame.
 * Cancelling the dialog or destroying the activity clears the Glide targets, cancels the radar
 * call and drops the bitmaps.
 */
package com.fensarel.weatherapp.customized.radarRain;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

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
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.tile.ForecastTiles;
import com.fensarel.weatherapp.customized.PlayerUtil.PlayerAssistor;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.net.api.TileService;
import com.fensarel.weatherapp.util.ToastUtil;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RadarRainActivity extends AppCompatActivity implements DistrictSearch.OnDistrictSearchListener {
    private MapView mapView;
    private AMap aMap;
    private UiSettings mUiSettings;
    private ImageView ivBack;
    private ImageView ivMessage;
    private Button btnPlay;
    private SeekBar seekBar;
    private PlayerAssistor playerAssistor;
    /**
     * Single ground overlay covering the radar bounding box; playFrame replaces its image on each
     * frame.
     */
    private GroundOverlay gol;
    private static final String TAG = "RadarRainActivity";
    private ProgressDialog dialog;
    private AlertDialog messageDialog;
    /**
     * One slot per radar frame, in the order of the image list; a null slot means that frame has
     * not loaded yet. Set to null on cancel and in onDestroy, and playFrame skips drawing when it
     * is null.
     */
    private Bitmap[] bitmaps;
    private TextView tvTitle;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Formats each frame's forecast time for the title text.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
    /**
     * Kept so the dialog's cancel listener and onDestroy can cancel the radar request.
     */
    private retrofit2.Call<ForecastTiles> callback;


    /**
     * Parses a boundary of "lon,lat" pairs separated by ";" and swaps each pair into LatLng(lat,
     * lon). For example "114.3,30.6;114.4,30.7" gives (30.6, 114.3) and (30.7, 114.4). A pair
     * without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric value throws
     * NumberFormatException.
     */
    private List<LatLng> getPolylineFromString(String boundary){
        List<LatLng> latLngs = new ArrayList<>();
        String[] boundarys = boundary.split(";");
        for (int i = 0; i < boundarys.length; i++) {
            String[] lonlat = boundarys[i].split(",");
            double latitude = Double.parseDouble(lonlat[1]);
            double longitude = Double.parseDouble(lonlat[0]);
            latLngs.add(new LatLng(latitude,longitude));
        }
        return latLngs;
    }

    /**
     * Fetches the radar frame list asynchronously. On success it opens a progress dialog, adds the
     * overlay, centres the camera and starts one Glide load per frame.
     */
    private void requestData(){

        callback = RetrofitUtil.getService(TileService.class).listRadar();
        callback.enqueue(new retrofit2.Callback<ForecastTiles>() {
            @Override
            public void onResponse(retrofit2.Call<ForecastTiles> call, Response<ForecastTiles> response) {
                if(response==null){
                    return;
                }
                if(response.body()==null){
                    ToastUtil.showToast("请求雷达数据失败了");
                    return;
                }
                ForecastTiles forecastTiles = response.body();
                if(forecastTiles==null){
                    ToastUtil.showToast("请求雷达数据失败了");
                    return;
                }
                // An empty image list counts as a failure, which also keeps length at least 1 for
                // the code below.
                if(forecastTiles.getImages()==null||forecastTiles.getImages().size()<1){
                    ToastUtil.showToast("请求雷达数据失败了");
                    return;
                }
                final int length = forecastTiles.getImages().size();


                dialog = new ProgressDialog(RadarRainActivity.this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("数据加载中...");
                // The maximum is the frame count, and progress is the number of frames loaded so
                // far, so the bar reaches its end when every frame is in.
                dialog.setMax(length);
                // Cancelling stops the pending image loads and the call, drops the bitmaps and
                // closes the activity, because a partial frame set is never played.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(targets!=null){
                            for (SimpleTarget<Bitmap> target : targets) {
                                com.bumptech.glide.Glide.clear(target);
                            }
                        }
                        if(callback!=null){
                            callback.cancel();
                        }
                        bitmaps = null;
                        finish();
                    }
                });
                dialog.show();

                targets = new ArrayList<>();
                bitmaps = new Bitmap[length];
                // The south-west corner is (lat_min, lon_min) and the north-east corner is
                // (lat_max, lon_max). A transparency of 0.5 lets the base map show through the
                // radar image.
                GroundOverlayOptions options = new GroundOverlayOptions().positionFromBounds(new LatLngBounds(new LatLng(forecastTiles.getLat_min(), forecastTiles.getLon_min()), new LatLng(forecastTiles.getLat_max(), forecastTiles.getLon_max()))).transparency(0.5f);;
                gol = aMap.addGroundOverlay(options);
                // Centres on the midpoint of the box. For example, latitudes 29 to 33 and
                // longitudes 108 to 116 give (31, 112).
                CameraUpdate update = CameraUpdateFactory.changeLatLng(new LatLng((forecastTiles.getLat_min() +forecastTiles.getLat_max()) / 2, (forecastTiles.getLon_min() +forecastTiles.getLon_max()) / 2));
                aMap.moveCamera(update);

                for (int i = 0; i <length; i++) {
                    // Each target captures its own index, so it writes only its own slot however
                    // the loads finish.
                    final int finalI = i;

                    com.bumptech.glide.BitmapTypeRequest<String> request = com.bumptech.glide.Glide
                            .with(RadarRainActivity.this)
                            .load(forecastTiles.getImages().get(i).getUrl())
                            .asBitmap();
                    // Caches the downloads on disk, so reopening the screen can reuse frames that
                    // are already stored.
                    request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);



                    SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Frames can arrive in any order, so progress is recounted from the
                            // non-null slots instead of being incremented.
                            bitmaps[finalI] = resource;
                            dialog.setProgress(getCachedCount(bitmaps,length));
                            // Only the callback that fills the last empty slot sees loadAll true,
                            // so the dialog is dismissed and the player is built once.
                            if (loadAll()){
                                dialog.dismiss();
                                try {
                                    // Sized to the frame count and set to start playing as soon as
                                    // it is built.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(length);
                                    option.setAutoStart(true);

                                    playerAssistor = new PlayerAssistor(option,null) {
                                        @Override
                                        public void playFrame(int no) {

                                            // An index past the last frame stops playback instead
                                            // of reading past the array.
                                            if(no>=length){
                                                playerAssistor.stop();
                                            }else{
                                                if(bitmaps==null||bitmaps[no]==null){

                                                }else {
                                                    gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[no]));
                                                    // Maps the frame index onto the 0–100 seek bar. For
                                                    // example, frame 3 of 10 gives round(300/9) = 33.
                                                    // With a single frame, 0.0/0 is NaN and Math.round
                                                    // returns 0.
                                                    seekBar.setProgress((int) Math.round(no*100.0/(length-1)));
                                                    // forecast_dt is passed to Date as epoch
                                                    // milliseconds.
                                                    tvTitle.setText(sdf.format(new Date(forecastTiles.getImages().get(no).getForecast_dt())));
                                                }
                                            }

                                        }
                                    };
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Counts the loaded slots among the first length entries and feeds the
                        // progress value.
                        private int getCachedCount(Bitmap[] bitmaps, int length) {
                            int count = 0;
                            for (int i = 0; i<length; i++){
                                if(bitmaps[i]!=null){
                                    count++;
                                }
                            }
                            return count;
                        }

                        // Returns false at the first empty slot, so it is true only when every
                        // frame has loaded.
                        private boolean loadAll() {
                            for (int i = 0; i < length; i++) {
                                if (bitmaps[i]==null){
                                    return false;
                                }
                            }
                            return true;
                        }
                    };

                    // Glide delivers the bitmap to onResourceReady above.
                    request.into(target);
                    // Targets are kept so that cancel and onDestroy can pass each one to
                    // Glide.clear.
                    targets.add(target);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ForecastTiles> call, Throwable t) {
                // Network failures only show a toast, and no dialog or overlay is created.
                ToastUtil.showToast("请求雷达数据失败了");
            }
        });

    }

    /**
     * Requests a tip message for the given coordinates. Called on every location change, so each
     * new fix can show the tip again.
     */
    private void requestTipData(float lat,float lon){
        Services.getForecastService().radarTip(lat,lon).enqueue(new DefaultCallBack<ResponseBody>(true) {
            @Override
            protected void onFail(retrofit2.Call<ResponseBody> call, Throwable t) {
                // On failure the icon is GONE, while an empty message below leaves it INVISIBLE
                // and keeps its layout space.
                ivMessage.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(ResponseBody data) {
                try {
                    if (data != null) {
                        // Reads the whole body as text; an IOException here is caught at the end
                        // of the method.
                        String message = data.string();
                        if (TextUtils.isEmpty(message)) {
                            ivMessage.setVisibility(View.INVISIBLE);
                        } else {
                            ivMessage.setVisibility(View.VISIBLE);
                            ivMessage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(RadarRainActivity.this);
                                    builder.setMessage(message);
                                    builder.setPositiveButton("知道啦",null);
                                    // Each click replaces the stored dialog, so the delayed
                                    // dismiss and onDestroy act on the most recently shown one.
                                    messageDialog = builder.create();
                                    messageDialog.show();


                                }
                            });
                            // Shows the tip at once through the same click path the user can
                            // trigger later.
                            ivMessage.performClick();
                            // After 3000 ms, dismisses whatever dialog is stored at that moment,
                            // if it is still showing.
                            ivMessage.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(messageDialog!=null&&messageDialog.isShowing()){
                                            messageDialog.dismiss();
                                        }
                                    }
                                }
                            ,3000);
                        }
                    }
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * Binds the views and starts the district boundary search. If DistrictSearch cannot be
     * created, it returns before the search, so no boundary is drawn, but the views are already
     * bound for setListener.
     */
    protected void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivMessage = (ImageView) findViewById(R.id.iv_message);
        seekBar = (SeekBar) findViewById(R.id.seekBar_radar);
        btnPlay = (Button) findViewById(R.id.btn_play_radar);
        tvTitle = (TextView) findViewById(R.id.tv_title);

        DistrictSearch districtSearch = null;
        try {
            districtSearch = new DistrictSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
            return;
        }
        districtSearch.setOnDistrictSearchListener(this);
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords("湖北省");//传入关键字
        // Without boundary data, districtBoundary() in onDistrictSearched would have nothing to
        // draw.
        districtSearchQuery.setShowBoundary(true);//是否返回边界值
        districtSearch.setQuery(districtSearchQuery);
        districtSearch.searchDistrictAsyn();//开始
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which by default finishes the activity, and requests portrait
        // orientation on the way out.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so the layout is laid out full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_radar_rain);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs onCreate before getMap. The other lifecycle methods below forward
        // onResume, onPause, onSaveInstanceState and onDestroy to it in the same way.
        mapView.onCreate(savedInstanceState);
        if(aMap==null){
            aMap = mapView.getMap();
        }
        initView();
        setListener();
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Repeats the cleanup of the progress dialog's cancel listener, so frames still loading
        // when the activity closes no longer write into the array.
        if(messageDialog!=null&&messageDialog.isShowing()){
            messageDialog.dismiss();
        }
        if(targets!=null){
            for (SimpleTarget<Bitmap> target : targets) {
                com.bumptech.glide.Glide.clear(target);
            }
        }
        if(callback!=null){
            callback.cancel();
        }
        bitmaps = null;
    }

    /**
     * Wires the back button, the play/pause toggle and the seek bar.
     */
    protected void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // playerAssistor stays null until every frame has loaded, so presses made before
                // that do nothing. The icon shows the action that the next press will take.
                if(playerAssistor!=null){
                    if(playerAssistor.isPlaying()){
                        btnPlay.setBackgroundResource(android.R.drawable.ic_media_play);
                        playerAssistor.pause();
                    } else {
                        btnPlay.setBackgroundResource(android.R.drawable.ic_media_pause);
                        playerAssistor.play();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Without the fromUser check, the progress that playFrame
                // sets would call slide again on every frame.
                if(playerAssistor!=null&&fromUser){
                    // Maps the 0–100 seek bar back to a frame index, the inverse of playFrame. For
                    // example, progress 100 with 10 frames gives frame 9.
                    int slide = (int) Math.round(progress*(playerAssistor.getSettings().getLength()-1)/100.0);
                    playerAssistor.slide(slide);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setLogoBottomMargin(120);
        mUiSettings.setRotateGesturesEnabled(false);
        mUiSettings.setTiltGesturesEnabled(false);
        mUiSettings.setZoomPosition(1);
        mUiSettings.setMyLocationButtonEnabled(true);
        aMap.showBuildings(false);
        // Sets the starting zoom; the centre is moved later by requestData once the radar bounds
        // are known.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(6.7f));
        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);
        myLocationStyle.showMyLocation(true);//设置是否显示定位小蓝点
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        //请求提示信息
        aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(final Location location) {
                float lat = (float) location.getLatitude();
                float lon = (float) location.getLongitude();
                requestTipData(lat,lon);
            }
        });

        //请求雷达数据
       requestData();

    }

    @Override
    public void onDistrictSearched(DistrictResult districtResult) {
        if (districtResult == null) {
            return;
        }
        if(districtResult.getDistrict()!=null && !districtResult.getDistrict().isEmpty() && districtResult.getDistrict().get(0)!=null){
            String [] str = districtResult.getDistrict().get(0).districtBoundary();
            if(str==null)return;
            for(String boundary:str){
                List<LatLng> latLngs = getPolylineFromString(boundary);
                PolylineOptions polylineOptions = new PolylineOptions().addAll(latLngs)
                        .width(7).color(Color.RED);
                aMap.addPolyline(polylineOptions);
            }
        }
    }
}
