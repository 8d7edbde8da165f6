/*
 * Shows photos for one classify label in a two-column staggered grid that can be pulled to refresh
 * or to load more. onCreateView builds the dialog and list, sends the first request and registers
 * with EventBus. Pull gestures set refreshOrMore and count, then call requestData. Its callback
 * uses refreshOrMore to pick between replacing the list and checking the page for new items.
 * showPhoto creates the RvAdapter on the first result and refreshes it after that. A tapped photo
 * opens PhotoDetailActivity.
 */
package com.fensarel.weatherapp.photo.photofragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.bean.Page;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.event.JcPhotoRefreshEvent;
import com.fensarel.weatherapp.photo.photodetail.PhotoDetailActivity;
import com.fensarel.weatherapp.util.ToastUtil;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import me.leefeng.promptlibrary.Builder;
import me.leefeng.promptlibrary.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseClassifyFragment extends Fragment {
    public static final String DETAIL_KEY ="photoInfor";
    private static final String TAG="ClassifyFragment";
    /**
     * Set only by the two-argument constructor; while null, requestData returns at once and
     * nothing loads.
     */
    private String mClassify;
    private Context mContext;

    private PromptDialog promptDialog;
    private View view;
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    /**
     * 0 means the next response replaces the list as a refresh; 1 means it is treated as a
     * load-more page.
     */
    private int refreshOrMore=0;
    private RvAdapter adapter;
    /**
     * Page counter: raised by onLoadMore and lowered again when a load-more page brings no new
     * items.
     */
    private int count=1;
    /**
     * The list last shown, kept so a load-more response can be compared against it by size.
     */
    private List<ImageResponse> imageResponses=new ArrayList<>();
    private OnRefreshListener mListener;
    public BaseClassifyFragment() {
    }

    @SuppressLint("ValidFragment")
    public BaseClassifyFragment(Context context, String from) {
        this.mContext=context;
        this.mClassify=from;
    }

    private void initLMRecycleview() {
        pullLoadMoreRecyclerView= (PullLoadMoreRecyclerView) view.findViewById(R.id.pullLoadMoreRecyclerView);

        pullLoadMoreRecyclerView.setStaggeredGridLayout(2);
        pullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreListener());
        if (adapter != null) {
            pullLoadMoreRecyclerView.setAdapter(adapter);
        }
    }

    private void initResource() {
        promptDialog = new PromptDialog(getActivity());
        Builder style =  promptDialog.getDefaultBuilder();
        style.touchAble(true);
        style.round(3.0F);
    }

    /**
     * Runs asynchronously; the callback reads refreshOrMore and imageResponses when it fires, so
     * those fields must be set before this call.
     */
    private void requestData(int count) {
        if(mClassify==null)return;
        // One fixed label is sent to the server as a different tag; every other label is sent
        // unchanged.
        Services.getImageService().getImagesByTagNew(mClassify.equals("优秀")?"推荐":mClassify,"1").enqueue(
                new DefaultCallBack<Page<ImageResponse>>(getContext()) {
                    @Override
                    protected void onSuccess(Page<ImageResponse> imageResponsePage) {
                        // The listener hears success before the content is checked, so it fires
                        // even for an empty page.
                        if (mListener != null) {
                            mListener.onRefresh(true);
                        }
                        // An empty list only shows a toast and then continues, so a refresh clears
                        // the grid. A null list also stops the pull spinner and dismisses the
                        // dialog, then returns.
                        if((imageResponsePage.getContent()==null)||(imageResponsePage.getContent().size()<=0)){
                            ToastUtil.showToast("暂时没有数据");
                            if(imageResponsePage.getContent()==null){
                                pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                                if (promptDialog != null) {
                                    promptDialog.dismiss();
                                }
                                return;
                            }
                        }
                        if(refreshOrMore==0){
                            showPhoto(imageResponsePage.getContent());
                            imageResponses.clear();
                            imageResponses.addAll(imageResponsePage.getContent());
                        }else if(refreshOrMore==1){
                            // Example: 20 photos shown and onLoadMore raises count from 1 to 2. A
                            // 20-item reply means nothing new, so count goes back to 1. A 30-item
                            // reply replaces the list. A smaller reply changes nothing.
                            if(imageResponsePage.getContent().size()==imageResponses.size()){
                                BaseClassifyFragment.this.count--;
                                ToastUtil.showToast("没有更多数据");
                            }else if(imageResponsePage.getContent().size()>imageResponses.size()){
                                showPhoto(imageResponsePage.getContent());
                                imageResponses.clear();
                                imageResponses.addAll(imageResponsePage.getContent());
                            }
                            // Only the load-more branch ends the spinner here; a refresh has it
                            // ended by onRefresh right after the request is sent.
                            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
                        }
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * The first call builds the adapter and click handler; later calls only swap the adapter's
     * data.
     */
    private void showPhoto(List<ImageResponse> content) {
        if (adapter == null) {
            adapter = new RvAdapter(mContext,content);
            adapter.setHasStableIds(true);
            pullLoadMoreRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new RvAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position, ImageResponse photoInfo, boolean payChanged) {
                    Intent intent = new Intent(getActivity(), PhotoDetailActivity.class);
                    intent.putExtra(DETAIL_KEY, photoInfo);
                    // Request code 0; the detail screen gets the whole ImageResponse under
                    // DETAIL_KEY.
                    startActivityForResult(intent, 0);
                }
            });
        }else{
            adapter.refreshData(content);
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void autoRefresh(JcPhotoRefreshEvent event){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.classify_fragment_layout, container, false);
        initResource();
        initLMRecycleview();
        requestData(count*10);
        // onCreateView can run again for the same instance, so the check avoids a second
        // registration; unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs promptDialog, which only exists once onCreateView has run.
     */
    public void refreshData() {
        promptDialog.showLoading("正在刷新…");
        requestData(count*10);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mListener = onRefreshListener;
    }

    class PullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener{

        @Override
        public void onLoadMore() {
            refreshOrMore=1;
            // Bumped before the request so the callback can lower it again if the page adds
            // nothing.
            count++;
            requestData(count*10);
        }

        @Override
        public void onRefresh() {
            refreshOrMore=0;
            refreshData();
            // Called as soon as the request is sent, not when it returns, so the spinner ends at
            // once while the dialog stays up until the reply.
            pullLoadMoreRecyclerView.setPullLoadMoreCompleted();
        }
    }
}
