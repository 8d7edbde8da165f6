/*
 * Loads the saved cities, appends an empty entry as the add card and shows them in a grid;
 * reloadList rebuilds list and adapter after each save. In normal mode a tap picks a city or opens
 * the add screen; delete mode removes the tap listener, shows the delete buttons, and ends on the
 * accept button or when no city is left. Picking a city writes it to LocationCache and AppGlobal
 * before returning RESULT_OK with the incoming intent.
 */
package com.fensarel.weatherapp.weather.citymanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseActivity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

/**
 * 城市管理: the saved cities (LitePal CityManage2 through WeatherDBOperate) with an add card last.
 * Tapping a city makes it the default city (LocationCache) and returns RESULT_OK; "自动定位" means
 * the located place. The add card opens AddCityActivity, whose answer ("city_name",
 * IsLocationModel) is saved. A long press or the edit button enters delete mode.
 */
public class CityManagerActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise AddCityActivity's answer.
     */
    private static final int REQUEST_ADD_CITY = 1;
    /** Name under which the located place is saved; LocationCache and AddCityActivity use it too. */
    private static final String AUTO_LOCATION = "自动定位";

    private GridView mGridView;
    private ImageView mEditBtn;
    private ImageView mAcceptBtn;
    private List<CityManage2> mCityManageList;
    private CityManageAdapter mCityManageAdapter;
    /**
     * Kept in a field so hideDeleteAccept can restore the same listener that displayDeleteAccept
     * removed.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public CityManagerActivity() {
        super(R.layout.activity_city_manager);
    }

    @Override
    protected void initView() {
        super.initView();
        Utils.setGSBackgroundByCurrentWeather(this);
        mGridView = (GridView) findViewById(R.id.gv_city_manage);
        mEditBtn = (ImageView) findViewById(R.id.action_edit);
        mAcceptBtn = (ImageView) findViewById(R.id.action_accept);
        findViewById(R.id.action_return).setOnClickListener(this);
        mEditBtn.setOnClickListener(this);
        mAcceptBtn.setOnClickListener(this);
        mOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last position is the add card appended by reloadList.
                if (position == mCityManageList.size() - 1) {
                    startActivityForResult(new Intent(CityManagerActivity.this, AddCityActivity.class), REQUEST_ADD_CITY);
                } else {
                    myFinish(mCityManageList.get(position));
                }
            }
        };
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the add card does nothing, but returning true still consumes it
                // so no tap follows.
                if (position != mCityManageList.size() - 1) {
                    displayDeleteAccept();
                }
                return true;
            }
        });
        reloadList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_return:
                finish();
                break;
            case R.id.action_edit:
                // Size 1 means only the add card is listed, so there is nothing to delete and
                // delete mode is not entered.
                if (mCityManageList.size() > 1) {
                    displayDeleteAccept();
                }
                break;
            case R.id.action_accept:
                hideDeleteAccept();
                break;
            default:
                break;
        }
    }

    private void reloadList() {
        // The returned list must accept additions and removals, since the add card is appended
        // here and the adapter removes deleted cities from it.
        mCityManageList = WeatherDBOperate.getInstance().loadCityManages();
        // 末尾的空项作为添加城市卡片
        mCityManageList.add(new CityManage2());
        mCityManageAdapter = new CityManageAdapter(this, mCityManageList);
        mCityManageAdapter.setDBObserverListener(new DBObserverListener() {
            @Override
            public void onDBDataChanged() {
                // Once a deletion leaves only the add card, delete mode is left so taps work
                // again.
                if (mCityManageList.size() == 1) {
                    hideDeleteAccept();
                }
            }
        });
        mGridView.setAdapter(mCityManageAdapter);
        // A new adapter starts with delete buttons hidden, so the toolbar buttons are reset to
        // normal mode to match.
        mAcceptBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
    }

    private void displayDeleteAccept() {
        // Without a tap listener, taps on cards do nothing in delete mode; deleting goes through
        // each card's own button.
        mGridView.setOnItemClickListener(null);
        mCityManageAdapter.setCityDeleteButton(true);
        mCityManageAdapter.notifyDataSetChanged();
        mEditBtn.setVisibility(View.GONE);
        mAcceptBtn.setVisibility(View.VISIBLE);
    }

    private void hideDeleteAccept() {
        mGridView.setOnItemClickListener(mOnItemClickListener);
        mCityManageAdapter.setCityDeleteButton(false);
        mCityManageAdapter.notifyDataSetChanged();
        mAcceptBtn.setVisibility(View.GONE);
        mEditBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the city the default one and returns RESULT_OK. "自动定位" turns off city forecast, so
     * the located place is used.
     */
    private void myFinish(CityManage2 cityManage) {
        LocationCache.put(cityManage);
        // The saved name, not a flag, marks the located entry; its stored coordinates are not used
        // in that case.
        if (AUTO_LOCATION.equals(cityManage.getCityName())) {
            AppGlobal.getInstance().setCityForecast(false);
        } else {
            // For a chosen city, AppGlobal gets a location built from the saved entry, whose name
            // serves as both description and city.
            AppLocation location = new AppLocation();
            location.setDescription(cityManage.getCityName());
            location.setCity(cityManage.getCityName());
            location.setLat(cityManage.getLat());
            location.setLon(cityManage.getLon());
            location.setAdCode(cityManage.getAdcode());
            AppGlobal.getInstance().setLocation(location);
            AppGlobal.getInstance().setCityForecast(true);
        }
        // The incoming intent is returned as result data, so the caller gets its own extras back.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing answer leaves the list unchanged.
        if (requestCode == REQUEST_ADD_CITY && resultCode == RESULT_OK && data != null) {
            IsLocationModel model = (IsLocationModel) data.getSerializableExtra("city_name");
            if (model != null) {
                CityLatlngBean bean = model.getCityLatlngBean();
                CityManage2 cityManage = new CityManage2();
                // A located pick is saved under the fixed name with the real city as subtitle,
                // which is what myFinish and the adapter's subtitle rely on.
                if (model.isLocation()) {
                    cityManage.setCityName(AUTO_LOCATION);
                    cityManage.setLocationCity(bean.getCityName());
                } else {
                    cityManage.setCityName(bean.getCityName());
                }
                // Coordinates are parsed only when both are present, otherwise lat and lon keep
                // CityManage2's defaults; text that is not a number makes Double.parseDouble throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(bean.getLat()) && !TextUtils.isEmpty(bean.getLon())) {
                    cityManage.setLat(Double.parseDouble(bean.getLat()));
                    cityManage.setLon(Double.parseDouble(bean.getLon()));
                }
                cityManage.setAdcode(bean.getAdcode());
                WeatherDBOperate.getInstance().saveCityManage(cityManage);
                // Reloading reads the list back from the database, so the new city appears before
                // the add card and the screen returns to normal mode.
                reloadList();
            }
        }
    }
}
