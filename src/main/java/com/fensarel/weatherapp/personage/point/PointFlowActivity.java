/*
 * Shows the current customer's point history as a paged list with pull-to-refresh and
 * load-on-scroll. initData requests page 0 with 10 items, and a successful response replaces the
 * adapter's rows and is stored in lastPage. A swipe repeats that first-page request with the
 * spinner on. Scrolling to the last row requests the page after lastPage and appends its rows.
 * lastPage is the state the two paths share: every successful response overwrites it, and the
 * next-page request is derived from it.
 */
package com.fensarel.weatherapp.personage.point;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.bean.customer.PointFlow;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.myview.LoadMoreRecycleView;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;

import retrofit2.Call;

// 用户积分明细
public class PointFlowActivity extends BaseToolBarActivity {

    LoadMoreRecycleView rvPointFlow;
    PointFlowAdaptor mAdaptor;
    /**
     * Last page received from the server; its number, size and isLast flag decide whether another
     * page is requested and which one.
     */
    Page<PointFlow> lastPage;
    private SwipeRefreshLayout refreshLayout;

    public PointFlowActivity() {
        super(R.layout.activity_point_flow, R.string.title_point_flow);
    }

    @Override
    protected void initData() {
        super.initData();

        // false keeps the spinner hidden for the first load; onComplete still turns it off.
        loadFirstPageData(false);
    }

    @Override
    protected void initView() {
        super.initView();

        rvPointFlow = (LoadMoreRecycleView) $(R.id.rv_point_flow);
        mAdaptor = new PointFlowAdaptor(this);
        rvPointFlow.setAdapter(mAdaptor);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
    }

    public void loadFirstPageData(boolean showRefresh) {
        if (showRefresh) refreshLayout.setRefreshing(true);

        // The first page is index 0 with 10 items; later pages reuse whatever size the server
        // reports back in lastPage.
        Call<Page<PointFlow>> call = Services.getPointService()
                .list(CustomerCache.read().getId(), 0, 10);
        // Called before the request is enqueued, as the scroll path also does.
        mAdaptor.loadingMore();
        call.enqueue(new DefaultCallBack<Page<PointFlow>>(this) {
            @Override
            protected void onComplete() {
                super.onComplete();
                // Only this first-page callback overrides onComplete, so the spinner switched on
                // by a swipe is turned off here.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(Page<PointFlow> page) {
                // A null page leaves lastPage and the shown rows as they were.
                if (page != null) {
                    lastPage = page;
                    // The first-page path uses refreshData while the scroll path uses appendData;
                    // both get the page content and its isLast flag.
                    mAdaptor.refreshData(lastPage.getContent(), lastPage.isLast());
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPageData(true);
            }
        });

        rvPointFlow.setOnScrollToLastListener(new LoadMoreRecycleView.OnScrollToLastListener() {
            @Override
            public void scrollToLast() {
                // Once the server has marked a page as last, reaching the bottom sends no further
                // request.
                if (!lastPage.isLast()) {
                    mAdaptor.loadingMore();
                    // Example: after page 2 of size 10 with isLast false, this asks for page 3
                    // with size 10.
                    Services.getPointService()
                            .list(CustomerCache.read().getId(), lastPage.getNumber() + 1, lastPage.getSize())
                            .enqueue(
                                    new DefaultCallBack<Page<PointFlow>>(PointFlowActivity.this) {
                                        @Override
                                        protected void onSuccess(Page<PointFlow> page) {
                                            if (page != null) {
                                                lastPage = page;
                                                mAdaptor.appendData(lastPage.getContent(), lastPage.isLast());
                                            }
                                        }
                                    });
                }
            }
        });
    }
}
