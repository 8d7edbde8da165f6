/*
 * Lists weather warnings for the current location, refreshed through a pull-to-refresh layout that
 * starts one refresh automatically. Each refresh waits 2000 ms, then asks WarnService by city name
 * or by administrative code, depending on the global forecast mode. A successful reply replaces
 * mList and builds a new WarningAdapter, or shows an empty-data label when the reply is empty.
 * Tapping a row sends that WarningForecast to WarningDetailActivity under ToWDA_DATAKEY.
 */
package com.fensarel.weatherapp.weather.warning;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.WarnService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WarningListActivity extends BaseToolBarActivity {

    WarningAdapter adapter;
    ListView warningshow_lv = null;
    private List<WarningForecast> mList;
    private RefreshLayout mRefreshLayout;
    private TextView none_data_tv;

    /**
     * Intent extra key read back by WarningDetailActivity to get the selected warning.
     */
    public static final String ToWDA_DATAKEY = "warning_data";

    public WarningListActivity() {
        super(R.layout.activity_warning_list, R.string.title_activity_warning_list);

    }


    @Override
    protected void initView() {
        super.initView();
        //获取列表
        warningshow_lv = (ListView) this.findViewById(R.id.warningshow_lv);
        // Starts empty so a click before the first reply finds a list; every successful reply
        // replaces it.
        mList = new ArrayList<>();
        // 点击预警项时打开预警详情
        warningshow_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(WarningListActivity.this, WarningDetailActivity.class);
                // Indexes mList, the same list handed to the current adapter, so the clicked
                // position maps to the shown warning.
                intent.putExtra(ToWDA_DATAKEY, (Serializable) mList.get(i));
                startActivity(intent);

            }
        });
        none_data_tv = (TextView) this.findViewById(R.id.none_data_tv);


        //刷新组件
        mRefreshLayout = (RefreshLayout) this.findViewById(R.id.refresh);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {

            // Load-more is left empty, so only pull-to-refresh fetches data.
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                //网络请求新数据
                refreshLayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // enqueue returns at once, so the two finish calls below close the refresh
                        // indicator before the reply arrives.
                        requestData();
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadmore(false);
                    }
                }, 2000);
            }
        });
        // Triggers onRefresh once on entry, so the first fetch happens 2000 ms after the view is
        // built.
        mRefreshLayout.autoRefresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any refresh animation still running when the screen is paused or stopped.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        mRefreshLayout.finishRefresh();
    }


    //获取预警
    private void requestData() {
        // City mode queries by the location's city name; otherwise the location's administrative
        // code is used.
        boolean isCity=AppGlobal.getInstance().isCityForecast();
        WarnService wService = RetrofitUtil.getService(WarnService.class);
        Call<List<WarningForecast>> data;
        if(isCity){
            data= wService.getWarnData(AppGlobal.getInstance().getLocation().getCity());
        }else {
            data = wService.getWarnDataByAdmincode(AppGlobal.getInstance().getLocation().getAdCode());
        }
        data.enqueue(new Callback<List<WarningForecast>>() {
            @Override
            public void onResponse(Call<List<WarningForecast>> call, Response<List<WarningForecast>> response) {

                if (response.isSuccessful()) {
                    // The list field and the adapter share this body, which keeps item clicks and
                    // rows in step.
                    mList = response.body();
                    // An empty reply hides the list and shows the label; the old adapter stays
                    // attached but is not visible.
                    if (mList.size() <= 0) {
                        none_data_tv.setVisibility(View.VISIBLE);
                        warningshow_lv.setVisibility(View.INVISIBLE);
                    } else {
                        none_data_tv.setVisibility(View.INVISIBLE);
                        warningshow_lv.setVisibility(View.VISIBLE);
                        adapter = new WarningAdapter(WarningListActivity.this, mList);
                        warningshow_lv.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WarningForecast>> call, Throwable t) {

            }
        });
    }
}
