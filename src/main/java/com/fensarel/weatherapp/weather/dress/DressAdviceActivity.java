/*
 * Shows clothing advice for up to three days as swipeable tabs for one location. initView reads
 * the cached location city, sets the title from it and calls requestData. The search menu item
 * opens AddCityActivity for a result, and onActivityResult parses the chosen city's coordinates
 * and calls requestData again. requestData fetches a list of DressAdvice and builds one
 * DressAdviceFragment per entry, up to three. It then installs a fresh pager adapter and binds the
 * tab layout to the pager, so the tabs take the adapter's page titles. lat and lon hold the
 * coordinates of the last request.
 */
package com.fensarel.weatherapp.weather.dress;

import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.forecast.DressAdvice;
import com.fensarel.weatherapp.cache.DefaultCity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.weather.citymanager.AddCityActivity;

import me.leefeng.promptlibrary.PromptDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 穿衣指数
 */
public class DressAdviceActivity extends BaseToolBarActivity {

    private static final String TAG = "DressAdviceActivity";
    private ViewPager contentVp;
    private TabLayout daysTl;
    private List<DressAdviceFragment> fragments;
    private DressAdvicePagerAdapter adapter;
    /**
     * Created in initView before the first requestData call, which needs it to show the loading
     * state.
     */
    PromptDialog dialog;

    public static final String DAA_LON = "lon";
    public static final String DAA_LAT = "lat";

    /**
     * Matched in onActivityResult so that only a result from the city picker started here reloads
     * the data.
     */
    private static final int REQUEST_CITY = 1;
    private double lat;
    private double lon;

    public DressAdviceActivity() {
        super(R.layout.activity_dress_advice,R.string.title_activity_dress_advice);
    }

    /**
     *
     * @param lat 纬度
     * @param lon 经度*/
    private void requestData(double lat, double lon) {
        Log.d(TAG, "lat: " + lat + ",lon:" + lon);
        // Dismissed in the callback's onComplete, not in onSuccess, so it also closes when the
        // request fails.
        dialog.showLoading(getString(R.string.loading));
        // A new list for each request, so a result for a newly picked city replaces the old pages
        // instead of adding to them.
        fragments=new ArrayList<>();
        // The coordinates are narrowed to float for the service call.
        Services.getForecastService().dressAdvice((float)lat,(float)lon)
                .enqueue(new DefaultCallBack<List<DressAdvice>>(this) {
                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        dialog.dismiss();
                    }

                    @Override
                    protected void onSuccess(List<DressAdvice> dressAdvices) {
                        if (dressAdvices != null && dressAdvices.size()>0){
                            // Caps the pages at three: a list of five gives pages 0, 1 and 2. The
                            // index is passed as the fragment's type, which picks today, tomorrow
                            // or the day after, in step with the pager titles.
                            int count =dressAdvices.size()>3?3:dressAdvices.size();
                            for (int i = 0; i < count; i++) {
                                DressAdviceFragment fragment = DressAdviceFragment.newInstance(dressAdvices.get(i), lat, lon, i);
                                fragments.add(fragment);
                            }



                            // A new adapter is set on each load; setupWithViewPager comes after
                            // setAdapter so the tabs are rebuilt from this adapter's titles.
                            adapter = new DressAdvicePagerAdapter(getSupportFragmentManager(),fragments);
                            contentVp.setAdapter(adapter);
                            contentVp.refreshDrawableState();
                            daysTl.setupWithViewPager(contentVp);
                        }
                    }
                });

    }


    @Override
    protected void initView() {
        super.initView();

        setToolBarBgColor(android.R.color.transparent);
        // Sets the screen background from the current weather.
        Utils.setGSBackgroundByCurrentWeather(this);
        dialog = new PromptDialog(this);
        contentVp = findViewById(R.id.vp_content);
        daysTl = findViewById(R.id.tl_days);
        // The first load uses the cached location city until the user picks another one.
        DefaultCity locationCity = LocationCache.getLocationCity();
        lon = locationCity.getLon();
        lat = locationCity.getLat();
        setTitle(locationCity.getCityName());
        requestData(lat,lon);
    }

    /**
     * 添加搜索图标
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item_search: {
                Intent intent = new Intent(this, AddCityActivity.class);
                intent.putExtra("isFromeDressAdvice", true);
                // The chosen city comes back in onActivityResult under REQUEST_CITY.
                startActivityForResult(intent, REQUEST_CITY);
            }
            break;
            default:
                break;
        }
        // Returns true for every item, including ones not handled here.
        return true;
    }

    @Override
    protected void setListener() {
        super.setListener();
    }



    /**
     * 选择完地区后刷新当前页面数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CITY && resultCode == RESULT_OK) {
            // The result must carry a serializable "family_city" extra with its coordinates as
            // strings; parseDouble throws NumberFormatException if either string is not a number.
            CityLatlngBean cityLatlngBean = (CityLatlngBean) data.getSerializableExtra("family_city");
            setTitle(cityLatlngBean.getCityName());
            String latStr = cityLatlngBean.getLat();
            String lonStr = cityLatlngBean.getLon();
            lat = Double.parseDouble(latStr);
            lon = Double.parseDouble(lonStr);
            // The fields are updated before the reload, so they always hold the coordinates last
            // requested.
            requestData(lat, lon);
        }
    }
}
