/*
 * Screen listing weather video streams in two two-column grids, both fed by one network call.
 * Pull-to-refresh is triggered on start, and each refresh waits one second before asking
 * VideoService for the full list. It then splits that list by each item's state into livingDatas
 * and historyDatas. Each grid's heading and list are hidden when its part is empty. The adapters
 * are created on the first non-empty result, are only notified after that, and read the activity's
 * lists directly. Tapping a thumbnail opens WebviewActivity with the item's link.
 */
package com.fensarel.weatherapp.customized.weathervideo;

import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.VideoData;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.VideoService;
import com.fensarel.weatherapp.receive.WebviewActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class WeatherVideoActivity extends BaseToolBarActivity{
    private static final String TAG ="WeatherVideoActivity" ;
    private RefreshLayout refresh;
    private TextView livingTv;
    private RecyclerView livingRecylerView;
    private TextView historyLiveTv;
    private RecyclerView historyRecylerView;
    /**
     * datas holds the last response body; livingDatas and historyDatas are rebuilt on every
     * successful non-empty response and read directly by the two adapters.
     */
    private List<VideoData>datas;
    private List<VideoData>livingDatas;
    private List<VideoData>historyDatas;
    private HistoryVideoListAdapter historyAdapter;
    private LivingVideoListAdapter livingAdapter;
    public WeatherVideoActivity() {
        super(R.layout.weather_video_layout, R.string.title_weather_video);
    }
    @Override
    protected void initView() {
        super.initView();
        datas = new ArrayList<>();
        livingTv=findViewById(R.id.living_tv);
        livingRecylerView=findViewById(R.id.living_recyler_view);
        historyRecylerView=findViewById(R.id.recycler_view);
        historyLiveTv=findViewById(R.id.history_live_tv);
        refresh=(RefreshLayout) findViewById(R.id.refresh);
        // Refresh is enabled, but onLoadmore below is empty, so a load-more gesture does nothing.
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The request is posted 1000 ms after the pull on the layout's handler, so
                // requestData runs on the main thread.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestData();
                    }
                },1000);
            }
        });
        // Starts a refresh in code, which goes through onRefresh and so loads the data when the
        // screen opens.
        refresh.autoRefresh(); //自动刷新

    }
    private void requestData() {
        // Retrofit runs the request in the background and on Android delivers these callbacks on
        // the main thread, so views can be updated directly here.
        RetrofitUtil.getService(VideoService.class).getVideoData().enqueue(new Callback<List<VideoData>>() {
            @Override
            public void onResponse(Call<List<VideoData>> call, Response<List<VideoData>> response) {
                // The refresh indicator is stopped for every response, whether it succeeded or
                // not.
                refresh.finishRefresh();
                refresh.setLoadmoreFinished(false);
                if(response.isSuccessful()) {
                    datas = response.body();
                    // An empty body returns early, leaving the previous lists and grids as they
                    // were.
                    if(datas.size()<=0)
                        return;

                    // New lists are assigned to the fields each time; existing adapters read these
                    // fields, so notifyDataSetChanged below makes them show the new data.
                    historyDatas = new ArrayList<>();
                    livingDatas = new ArrayList<>();
                    for(VideoData data:datas){
                        List<VideoData> tempList;
                        // The state is trimmed and then matched exactly against two fixed labels:
                        // one routes the item to historyDatas, the other to livingDatas, and any
                        // other state is skipped.
                        String state = data.getState().trim();
                        if(state.equals("历史直播")){
                            tempList=historyDatas;
                        }else if(state.equals("正在直播"))
                            tempList=livingDatas;
                        else
                            continue;
                        tempList.add(data);
                    }

                    // Heading and grid are hidden together, so an empty category leaves no empty
                    // heading behind.
                    if(livingDatas.size()<=0){
                        livingTv.setVisibility(View.GONE);
                        livingRecylerView.setVisibility(View.GONE);
                    }else {
                        livingTv.setVisibility(View.VISIBLE);
                        livingRecylerView.setVisibility(View.VISIBLE);
                        // The layout manager and spacing decoration are added only once, together
                        // with the adapter; adding the decoration on every refresh would stack the
                        // offsets.
                        if (livingAdapter == null) {
                            livingAdapter = new LivingVideoListAdapter();
                            GridLayoutManager layoutManager = new GridLayoutManager(WeatherVideoActivity.this, 2);
                            int space = getResources().getDimensionPixelSize(R.dimen.spacing);

                            livingRecylerView.setLayoutManager(layoutManager);
                            livingRecylerView.addItemDecoration(new SpaceItemDecoration(space));
                            livingRecylerView.setAdapter(livingAdapter);
                        } else {
                            // The adapter already reads livingDatas, so only a full redraw is
                            // needed.
                            livingAdapter.notifyDataSetChanged();
                        }

                    }
                    if(historyDatas.size()<=0){
                        historyLiveTv.setVisibility(View.GONE);
                        historyRecylerView.setVisibility(View.GONE);
                    }else {
                        Log.d("天气直播", String.valueOf(historyDatas.size()));
                        historyLiveTv.setVisibility(View.VISIBLE);
                        historyRecylerView.setVisibility(View.VISIBLE);
                        if (historyAdapter == null) {
                            historyAdapter = new HistoryVideoListAdapter();
                            GridLayoutManager layoutManager = new GridLayoutManager(WeatherVideoActivity.this, 2);
                            historyRecylerView.setLayoutManager(layoutManager);
                            int space = getResources().getDimensionPixelSize(R.dimen.spacing);
                            historyRecylerView.addItemDecoration(new SpaceItemDecoration(space));
                            historyRecylerView.setAdapter(historyAdapter);
                        } else {
                            // Same as the live grid: the existing adapter picks up the newly
                            // assigned historyDatas.
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<List<VideoData>> call, Throwable t) {
                refresh.finishRefresh(false);
            }
        });

    }
    /**
     * With space = 16, every item gets 16 px below it; even positions (the left column of the
     * 2-column grid) get no left inset and odd positions get 16, which leaves one gap between the
     * columns.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.left=space;
            outRect.bottom=space;
            int position = parent.getChildLayoutPosition(view);//获取view在RecyclerView中的pos
            if(position%2==0){
                outRect.left=0;
            }
        }
    }
    public static final String TOWEB = "to_video_web";


    /**
     * Shared by both grid adapters, since their rows use the same layout.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView framePicIv;
        private TextView descriptionTv;
        public MyViewHolder(View itemView) {
            super(itemView);
            framePicIv=itemView.findViewById(R.id.frame_pic_iv);
            descriptionTv=itemView.findViewById(R.id.description_tv);
        }
    }
    private class HistoryVideoListAdapter extends RecyclerView.Adapter<MyViewHolder> {

        public HistoryVideoListAdapter() {
        }

        @Override
        public int getItemCount() {
            // The adapter is created only after historyDatas has been assigned a non-empty list,
            // so this is never read before it is set.
            return historyDatas.size();
        }

        @NonNull
        @Override
        public WeatherVideoActivity.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, like the live grid's rows.
            View inflate = View.inflate(WeatherVideoActivity.this, R.layout.video_list_item_layout, null);
            MyViewHolder viewHolder = new MyViewHolder(inflate);
            // Only the thumbnail is clickable; the listener is set once per holder and looks up
            // the position at click time, so recycled holders open their current item.
            viewHolder.framePicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = viewHolder.getAdapterPosition();
                    // Drops clicks with no known position, or with a position beyond the current
                    // list.
                    if (pos == RecyclerView.NO_POSITION || pos >= historyDatas.size())
                        return;
                    Intent intent = new Intent(WeatherVideoActivity.this,WebviewActivity.class);
                    // Passes the item's link and a fixed title to WebviewActivity under the keys
                    // EXTRA_URL and TITLE.
                    intent.putExtra("EXTRA_URL", historyDatas.get(pos).getLink());
                    intent.putExtra("TITLE", "天气直播");
                    startActivity(intent);
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull WeatherVideoActivity.MyViewHolder holder, int position) {

            holder.descriptionTv.setText(historyDatas.get(position).getName());
            Glide.with(WeatherVideoActivity.this).load(historyDatas.get(position).getImage()).into(holder.framePicIv);
        }
    }
    /**
     * Mirrors HistoryVideoListAdapter but reads livingDatas, which is set before this adapter is
     * first created.
     */
    private class LivingVideoListAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public int getItemCount() {
            return livingDatas.size();
        }

        @NonNull
        @Override
        public WeatherVideoActivity.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = View.inflate(WeatherVideoActivity.this, R.layout.video_list_item_layout, null);
            MyViewHolder viewHolder = new MyViewHolder(inflate);

            viewHolder.framePicIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same position checks as the history grid, applied here to livingDatas.
                    int pos = viewHolder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION || pos >= livingDatas.size())
                        return;
                    Intent intent = new Intent(WeatherVideoActivity.this,WebviewActivity.class);
                    intent.putExtra("EXTRA_URL", livingDatas.get(pos).getLink());
                    intent.putExtra("TITLE", "天气直播");
                    startActivity(intent);
                }
            });

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull WeatherVideoActivity.MyViewHolder holder, int position) {

            holder.descriptionTv.setText(livingDatas.get(position).getName());
            Glide.with(WeatherVideoActivity.this).load(livingDatas.get(position).getImage()).into(holder.framePicIv);
        }
    }
    @Override
    public void onBackPressed() {
        // Back is ignored while refresh.isRefreshing() returns true.
        boolean isLoad=this.refresh.isRefreshing();
        if (isLoad)
            return;
        super.onBackPressed();
    }
}
