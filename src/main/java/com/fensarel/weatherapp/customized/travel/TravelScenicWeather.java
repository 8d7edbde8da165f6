/*
 * Sends a nationwide request for scenic spots, fills a two-column grid with the result and opens a
 * detail screen for a tapped spot, passing the spot itself in the Intent. onCreate runs its steps
 * in a fixed order: the background first, then the views, list and adapter, then the request,
 * whose callback writes into that list and adapter. A query button opens the province and city
 * list with the current location.
 */
package com.fensarel.weatherapp.customized.travel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.CurrentWeatherVis;
import com.fensarel.weatherapp.bean.scenic.ScenicList;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;
import com.fensarel.weatherapp.customized.travel.scenicdetail.ScenicDetailWeatherActivity;
import com.fensarel.weatherapp.customized.travel.scenicquery.ScenicSelectListActivity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 【景点天气】入口页面：推荐景点（全国景区列表）以网格展示，点击进入景点天气详情；
 * “景点查询”按省市进入景点列表（ScenicSelectListActivity，带当前定位）。
 */
public class TravelScenicWeather extends Activity implements View.OnClickListener {

    /**
     * The box asked for from getNationwideScenic: the extent of China, south-west to north-east.
     */
    private static final double NATIONWIDE_LAT_MIN = 18.0;
    /**
     * With the latitude bounds, these form the box 18–54 N, 73–135 E, passed in the order latMin,
     * lonMin, latMax, lonMax.
     */
    private static final double NATIONWIDE_LON_MIN = 73.0;
    private static final double NATIONWIDE_LAT_MAX = 54.0;
    private static final double NATIONWIDE_LON_MAX = 135.0;

    /**
     * Shared by the adapter and the callback; the adapter reads this same list, so it is cleared
     * and refilled in place and never replaced.
     */
    private List<ScenicResponse> scenicList;
    private ScenicRecycleViewAdapter adapter;
    private TextView noDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.travel_scenic_weather_layout);
        initResourse();
        initView();
        // Must run after initView, because its callback uses scenicList, adapter and noDataTv,
        // which are created there.
        requestData();
    }

    /**
     * 背景随当前天气变化（与景点列表、详情页相同）
     */
    private void initResourse() {
        RelativeLayout background = (RelativeLayout) findViewById(R.id.travel_scenic_ll);
        CurrentWeatherVis currentWeather = AppGlobal.getInstance().getCurrentWeather();
        // Without a current weather the layout keeps its default background.
        if (currentWeather != null && currentWeather.getWeather() != null) {
            Utils.setWeatherBackground(this, Utils.setWeatherInfor(Integer.parseInt(currentWeather.getWeather().getWeatherCode())), background);
        }
    }

    private void initView() {
        View statusBarFix = findViewById(R.id.status_bar_fix);
        // Sizes a spacer to the status bar height so the content starts below it.
        statusBarFix.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(this)));
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        findViewById(R.id.scenic_query_tv).setOnClickListener(this);
        noDataTv = (TextView) findViewById(R.id.none_data_tv);

        scenicList = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.scenic_rv);
        // Two spots per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ScenicRecycleViewAdapter(this, scenicList);
        adapter.setOnItemClickListener(new ScenicRecycleViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Only the spot is passed; the detail screen fetches its current weather itself.
                Intent intent = new Intent(TravelScenicWeather.this, ScenicDetailWeatherActivity.class);
                // ScenicResponse is Serializable, so the whole spot goes into the extra.
                intent.putExtra("SCENIC_DETAIL_RESPONSE", scenicList.get(i));
                startActivity(intent);
                // Zoom-in entry animation, with no exit animation for this screen.
                overridePendingTransition(R.anim.zoomin, 0);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求全国景区列表
     */
    private void requestData() {
        Services.getScenicInfoService()
                .getNationwideScenic(NATIONWIDE_LAT_MIN, NATIONWIDE_LON_MIN, NATIONWIDE_LAT_MAX, NATIONWIDE_LON_MAX)
                .enqueue(new DefaultCallBack<ScenicList<ScenicResponse>>(true) {
                    @Override
                    protected void onSuccess(ScenicList<ScenicResponse> scenicInfos) {
                        scenicList.clear();
                        // Spots are taken only when msg is "ok" and a result list exists.
                        // Otherwise the server's msg is shown as a toast, and a null answer leaves
                        // the list empty with no toast.
                        if (scenicInfos != null && "ok".equals(scenicInfos.getMsg()) && scenicInfos.getResult() != null) {
                            scenicList.addAll(scenicInfos.getResult());
                        } else if (scenicInfos != null) {
                            Toast.makeText(TravelScenicWeather.this, scenicInfos.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                        // The no-data text follows the list, so it also shows when the request
                        // answered without spots.
                        noDataTv.setVisibility(scenicList.isEmpty() ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the back and the query views, told apart by id.
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.scenic_query_tv:
                // The list screen picks the province and city of this location, or the first
                // province of res/xml/city_latlng when there is none.
                Intent intent = new Intent(this, ScenicSelectListActivity.class);
                intent.putExtra("location", AppGlobal.getInstance().getLocation());
                startActivity(intent);
                overridePendingTransition(R.anim.zoomin, 0);
                break;
        }
    }
}
