/*
 * Lists the latest geology disaster record in a pull-to-refresh list and opens its detail screen
 * on tap. autoRefresh at startup triggers the same delayed onRefresh path as a manual pull, and
 * that path calls requestData. The response either shows the list with one record or swaps in the
 * empty-data text. The datas list is shared with the adapter, so each refresh changes it in place
 * and, after the first load, only notifies the adapter.
 */
package com.fensarel.weatherapp.customized.geology;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.geology.GeologyData;
import com.fensarel.weatherapp.net.DefaultResultMapCallBack;
import com.fensarel.weatherapp.net.ResultMap;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.GeologyService;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class GeologyDisasterActivity extends BaseToolBarActivity {


    /**
     * Intent extra key; DisasterDetailActivity reads the record back with this same key.
     */
    public static final String TODETAIL = "detail_data";

    private TextView noneDataTv;

    private ListView disasterList;

    private GeologyListAdapter adapter;

    private List<GeologyData> datas;

    private RefreshLayout refresh;

    public GeologyDisasterActivity() {

        super(R.layout.geology_disaster_layout, R.string.title_activity_disaster_detail);
    }

    @Override
    protected void initView() {
        super.initView();

        noneDataTv = findViewById(R.id.none_data_tv);
        disasterList = findViewById(R.id.disaster_list);
        // The list must exist before autoRefresh below, because the request callback clears and
        // fills it.
        datas = new ArrayList<>();

        refresh = findViewById(R.id.refresh);
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The request starts after a two-second delay. finishRefresh runs right after the
                // call is enqueued, so the refresh header closes without waiting for the response.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                                                          @Override
                                                          public void run() {
                                                              requestData();
                                                              refresh.finishRefresh();
                                                              refresh.setLoadmoreFinished(false);
                                                          }
                                                      }
                        , 2000);
            }

            // Load-more does nothing, since each response carries a single record.
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });
        refresh.autoRefresh();

    }

    private void requestData() {
        RetrofitUtil.getService(GeologyService.class)
                .getLatestGeologyData()
                .enqueue(new DefaultResultMapCallBack<GeologyData>() {
                    @Override
                    protected void onFail(Call<ResultMap<GeologyData>> call, Throwable t) {
                        super.onFail(call, t);
                        // Failure and result error both hide the list and show the empty-data
                        // text, leaving the previous record in datas untouched.
                        disasterList.setVisibility(View.INVISIBLE);
                        noneDataTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onResultError(ResultMap<GeologyData> result) {
                        super.onResultError(result);
                        disasterList.setVisibility(View.INVISIBLE);
                        noneDataTv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onResultSuccess(GeologyData dataResult) {
                        disasterList.setVisibility(View.VISIBLE);
                        noneDataTv.setVisibility(View.INVISIBLE);
                        // Clearing first makes each refresh replace the record instead of
                        // appending a duplicate.
                        datas.clear();
                        //过滤不需要的文字
                        String cont = dataResult.getCont();
                        if (!TextUtils.isEmpty(cont) && cont.startsWith("解　说")) {
                            dataResult.setCont(cont.substring(3));
                        }
                        datas.add(dataResult);
                        // The adapter and item click listener are created once. Later refreshes
                        // reuse them and only notify the change, since the adapter holds this same
                        // datas list.
                        if (adapter == null) {
                            adapter = new GeologyListAdapter(GeologyDisasterActivity.this, datas);
                            disasterList.setAdapter(adapter);
                            disasterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(GeologyDisasterActivity.this, DisasterDetailActivity.class);
                                    // The cast requires GeologyData to be Serializable at runtime.
                                    // position indexes datas directly because the adapter shows
                                    // datas in order.
                                    intent.putExtra(TODETAIL, (Serializable) datas.get(position));
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
