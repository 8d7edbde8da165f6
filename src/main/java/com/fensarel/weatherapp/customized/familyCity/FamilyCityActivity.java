/*
 * Shows the saved family cities in a grid, with one blank FamilyCity appended last to act as the
 * add card. Tapping the add card opens AddFamilyCityActivity for a result, and a RESULT_OK reply
 * rebuilds the list and adapter from FamilyCityDBOperate. Tapping any other item opens
 * LiveWeatherActivity for that city. A long press on a city, or the edit button, enters delete
 * mode: the grid's item click listener is removed and the adapter is asked for delete buttons. The
 * accept button or beginRefresh leaves delete mode, and the adapter's data-changed callback
 * restores the click listener and icons.
 */
package com.fensarel.weatherapp.customized.familyCity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.AppLocation;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseActivity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.customized.LiveWeatherActivity;
import com.fensarel.weatherapp.util.Utils;
import com.fensarel.weatherapp.weather.citymanager.CityManage2;
import com.fensarel.weatherapp.weather.citymanager.DBObserverListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲情城市列表界面，最后一项用于进入AddFamilyCityActivity添加城市
 */
public class FamilyCityActivity extends BaseActivity {
    private AdapterView.OnItemClickListener mOnItemClickListener;

    private ImageView mEditBtn;
    private ImageView mAcceptBtn;

    private FamilyCityAdapter mCityManageAdapter;
    private List<FamilyCity> mCityManageList;
    private FamilyCity mCityManage;
    private GridView mGridView;

    /**
     * The edit button checks this flag; while it is true, delete mode cannot be entered.
     */
    private boolean mIsCityAdding = false;

    public FamilyCityActivity() {
        super(R.layout.activity_family_city);
    }

    @Override
    protected void initView() {
        initResourse();
        // The adapter must exist before the grid below receives it. Its data-changed callback
        // reads mGridView and mEditBtn, which are only assigned later in this method.
        initAdapter();
        super.initView();
        mOnItemClickListener = new OnItemClickListenerImpl();
        mGridView = (GridView) findViewById(R.id.gv_city_manage);
        mGridView.setAdapter(mCityManageAdapter);
        mGridView.setOnItemClickListener(mOnItemClickListener);

        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The last position is the add card, which cannot enter delete mode. Returning
                // true consumes the long press so no item click follows.
                if (position != mCityManageList.size() - 1) {
                    displayDeleteAccept();
                }

                return true;
            }
        });

        ImageView returnBtn = (ImageView) findViewById(R.id.action_return);
        returnBtn.setOnClickListener(this);

        mEditBtn = (ImageView) findViewById(R.id.action_edit);
        mEditBtn.setOnClickListener(this);

        mAcceptBtn = (ImageView) findViewById(R.id.action_accept);
        mAcceptBtn.setOnClickListener(this);
        beginRefresh();
    }

    private void initResourse() {
        Utils.setGSBackgroundByCurrentWeather(this);
    }

    /**
     * The list returned by loadFamilyCity must allow add, because the add card is appended to it.
     */
    private void initAdapter() {
        mCityManageList = new ArrayList<>();
        mCityManageList = FamilyCityDBOperate.getInstance().loadFamilyCity();

        // 末尾的空项作为添加城市卡片
        FamilyCity cityManage = new FamilyCity();
        mCityManageList.add(cityManage);
        mCityManageAdapter = new FamilyCityAdapter(this, mCityManageList);
        // On a data change, item clicks and the edit icon are restored as in hideDeleteAccept, but
        // the adapter's delete buttons are not reset.
        mCityManageAdapter.setDBObserverListener(new DBObserverListener() {
            @Override
            public void onDBDataChanged() {
                mGridView.setOnItemClickListener(mOnItemClickListener);
                mEditBtn.setVisibility(View.VISIBLE);
                mAcceptBtn.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does nothing when only the add card is listed, or when the network is down (a toast says
     * so). Otherwise it leaves delete mode if the hidden edit icon shows that mode is active.
     */
    private void beginRefresh() {
        if (mCityManageList.size() == 1) { // 当前只有添加城市卡片
            return;
        }
        if (!Utils.isNetworkAvailable(this)) {// 若网络异常，则不自动刷新
            Toast.makeText(this, "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEditBtn.getVisibility() == View.GONE) {// 若当前进入删除模式
            hideDeleteAccept();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_return:
                finish();
                break;
            case R.id.action_refresh:
                beginRefresh();
                break;

            case R.id.action_edit:// 进入删除模式
                // A single child view means only the add card is shown, so there is nothing to
                // delete.
                if (mIsCityAdding || mGridView.getChildCount() == 1 ) {
                    break;
                }
                displayDeleteAccept();
                break;
            case R.id.action_accept:// 退出删除模式
                hideDeleteAccept();
                break;
            case R.id.action_refresh_cancel:
                mCityManageAdapter.displayProgressBar(-1);
                mCityManageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Delete mode is tracked only through which of the edit and accept icons is visible. Clearing
     * the item listener keeps taps from opening screens while delete buttons show.
     */
    private void displayDeleteAccept() {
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

    class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Positions match list indexes, so the last one is the add card; the fast-double-click
            // guard stops repeat taps from opening the add screen twice.
            if (position == mCityManageList.size() - 1) {// 若是添加城市界面
                if (Utils.isFastDoubleClick()) {// 防止重复点击
                    return;
                }
                Intent intent = new Intent(FamilyCityActivity.this, AddFamilyCityActivity.class);
                // RESULTCODE_FAMILY_CITY serves as the request code here and is matched again in
                // onActivityResult.
                startActivityForResult(intent, AddFamilyCityActivity.RESULTCODE_FAMILY_CITY);
            } else {
                Intent intent = new Intent(FamilyCityActivity.this, LiveWeatherActivity.class);
                FamilyCity cityManage = mCityManageList.get(position);
                Bundle bundle = new Bundle();
                // LiveWeatherActivity receives the selected FamilyCity, serialized under the data
                // key.
                bundle.putSerializable("data", cityManage);
                intent.putExtras(bundle);
                startActivity(intent);//跳转界面
            }
        }
    }

    private void modifyCity() {// 直接进入天气查询界面
        myFinish(LocationCache.getCityManager());
    }

    /**
     * A null city just finishes with no result set. The name 自动定位 turns city forecast off; any
     * other name becomes the global AppLocation with its coordinates and turns city forecast on.
     */
    private void myFinish(CityManage2 currCityManage) {
        if (currCityManage != null) {
            if (currCityManage.getCityName().equals("自动定位")) {
                AppGlobal.getInstance().setCityForecast(false);
            } else {
                AppLocation location = new AppLocation();
                location.setDescription(currCityManage.getCityName());
                location.setCity(currCityManage.getCityName());
                location.setLat(currCityManage.getLat());
                location.setLon(currCityManage.getLon());
                AppGlobal.getInstance().setLocation(location);
                AppGlobal.getInstance().setCityForecast(true);
            }
            setResult(RESULT_OK, getIntent());
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply to the add-city request triggers a reload; other results leave
        // the list as it is.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case AddFamilyCityActivity.RESULTCODE_FAMILY_CITY:
                        reloadList();
                        break;
                }
                break;
        }
    }

    /**
     * Builds a new list and adapter the same way as initAdapter, then gives the new adapter to the
     * grid so the added city appears before the add card.
     */
    private void reloadList() {
        mCityManageList = new ArrayList<>();
        mCityManageList = FamilyCityDBOperate.getInstance().loadFamilyCity();

        FamilyCity cityManage = new FamilyCity();
        mCityManageList.add(cityManage);
        mCityManageAdapter = new FamilyCityAdapter(this, mCityManageList);
        mCityManageAdapter.setDBObserverListener(new DBObserverListener() {
            @Override
            public void onDBDataChanged() {
                mGridView.setOnItemClickListener(mOnItemClickListener);
                mEditBtn.setVisibility(View.VISIBLE);
                mAcceptBtn.setVisibility(View.GONE);
            }
        });
        mGridView.setAdapter(mCityManageAdapter);
    }

}
