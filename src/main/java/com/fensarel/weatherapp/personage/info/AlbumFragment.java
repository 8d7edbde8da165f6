/*
 * Lists the logged-in customer's albums in pages of five. initData requests page 0 and replaces
 * the adapter's content, and a swipe-refresh calls it again. A scroll listener asks for the next
 * page when the list comes to rest after a downward scroll with its last item visible and the last
 * page not yet reached, then appends the result. Both paths store the response in lastPage, whose
 * number, size and last flag drive the next request.
 */
package com.fensarel.weatherapp.personage.info;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.bean.AlbumResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.myview.FullyLinearLayoutManager;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;

public class AlbumFragment extends BaseFragment {
    private static final int PAGE_CAPACITY = 5;
    private static final String TAG = AlbumFragment.class.getSimpleName();
    private AlbumAdapter mAdaptor;
    private RecyclerView rvAlbum;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Replaced by every successful load. A null response leaves the previous value in place.
     */
    private Page<AlbumResponse> lastPage;

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_album;
    }



    @Override
    protected void initView() {
        super.initView();
        refreshLayout = mView.findViewById(R.id.refresh);
        mAdaptor = new AlbumAdapter(getContext());
        rvAlbum = mView.findViewById(R.id.album_rv);
        rvAlbum.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        rvAlbum.setAdapter(mAdaptor);
    }

    @Override
    protected void initData() {
        refreshLayout.setRefreshing(true);
        int customerId = CustomerCache.read().getId();
        // Pages start at 0, which is why the next request below uses number + 1.
        Services.getAlbumService().listCustomerAlbums(customerId, 0, PAGE_CAPACITY).enqueue(new DefaultCallBack<Page<AlbumResponse>>(getContext()) {
            @Override
            protected void onComplete() {
                // Stops the refresh spinner whether the request succeeded or failed.
                refreshLayout.setRefreshing(false);
            }

            @Override
            protected void onSuccess(Page<AlbumResponse> page) {
                // A null page leaves the list as it was.
                if (page != null) {
                    lastPage = page;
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
                initData();
            }
        });
        //设置滑动到底部加载更多数据
        rvAlbum.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated by onScrolled, so it holds the direction of the most recent scroll step
            // before the list stops.
            boolean isSlidingDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For example, with 5 items and the last visible position at 4, 4 + 1 == 5 and the
                // next page is requested.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlidingDown
                        && mLayoutManager.findLastVisibleItemPosition() + 1 == mLayoutManager.getItemCount() && !lastPage.isLast()) {
                    // Puts the adapter into its loading-more state before the request is sent.
                    mAdaptor.loadingMore();
                    int customerId = CustomerCache.read().getId();
                    // Uses the size from the previous response, so after page 0 with size 5 it
                    // requests page 1 with size 5.
                    Services.getAlbumService().listCustomerAlbums(customerId, lastPage.getNumber() + 1, lastPage.getSize())
                            .enqueue(new DefaultCallBack<Page<AlbumResponse>>(getContext()) {
                                @Override
                                protected void onSuccess(Page<AlbumResponse> page) {
                                    if (page != null) {
                                        lastPage = page;
                                        mAdaptor.appendData(lastPage.getContent(), lastPage.isLast());
                                    }
                                }
                            });
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list content moved toward its end.
                isSlidingDown = dy > 0;
            }
        });
    }
}
