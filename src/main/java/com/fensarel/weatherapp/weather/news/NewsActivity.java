/*
 * Loads a hot-news list through a Retrofit service once the toolbar activity builds its view, and
 * shows it in a vertical RecyclerView. initView finds the list view and starts the request. On
 * success with a non-empty list, the callback installs a layout manager and an adapter. If the
 * response succeeds but has no items, it shows a toast instead. The inner adapter binds each
 * NewsBean's title, formatted date and a source icon picked from its link. Tapping a row opens
 * WebviewActivity with that link and title as extras.
 */
package com.fensarel.weatherapp.weather.news;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.WeChatNewsService;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.ToastUtil;

import java.util.List;

public class NewsActivity extends BaseToolBarActivity {
    private RecyclerView recyclerView;

    public NewsActivity() {
        super(R.layout.activity_news, R.string.news_title);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must be assigned before requestNewsList runs, because the response callback writes the
        // layout manager and adapter into this field.
        recyclerView = findViewById(R.id.rv_view);
        requestNewsList();
    }

    private void requestNewsList() {
        RetrofitUtil.getService(WeChatNewsService.class)
                .getHotNewsData().enqueue(new DefaultCallBack<NewsResponse>() {
            @Override
            protected void onSuccess (NewsResponse data){
                // A null body or a false success flag is dropped silently: no toast, and the list
                // keeps no adapter.
                if (data != null && data.isSuccess()) {
                    List<NewsBean> resultData=data.getResultData();
                    if(resultData!=null&&resultData.size()>0){
                        // The layout manager and adapter are attached only here, so the
                        // RecyclerView shows nothing until a successful, non-empty response
                        // arrives.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewsActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(new MyAdapter(resultData));
                    }else {
                        // Reached only when the response succeeded but its list was null or empty.
                        ToastUtil.showToast("暂无新闻!");
                    }
                }
            }
        });
    }



    /**
     * Keeps a row's four child views so each bind can reuse them without searching the row again.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        LinearLayout llContent;
        TextView tvNews;
        ImageView ivIcon;
        TextView tvDate;

        public MyHolder(View itemView) {
            super(itemView);
            llContent=itemView.findViewById(R.id.ll_content);
            tvNews=itemView.findViewById(R.id.tv_title);
            ivIcon=itemView.findViewById(R.id.iv_icon);
            tvDate=itemView.findViewById(R.id.tv_time);
        }
    }

    //先创建适配器
    private  class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * Holds the response's own list, not a copy; getItemCount and onBindViewHolder read it by
         * position.
         */
        List<NewsBean> data;
        public MyAdapter( List<NewsBean> data ) {
            this.data=data;
        }

        //该方法决定了，recyclerView中有多少条目
        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {

            NewsBean weChatNewsData=data.get(position);


            //显示图标
            String iconResult=weChatNewsData.getLink();
            // The icon is chosen by a substring test on the link: the first host wins over the
            // second, and a link with neither host gets no icon.
            if(iconResult.contains("hubei.weather.com.cn")){
                holder.ivIcon.setImageResource(R.mipmap.ic_china_weather);
            }else if(iconResult.contains("mp.weixin.qq.com")){
                holder.ivIcon.setImageResource(R.mipmap.ic_wx);
            }else {
                // Clearing is needed because holders are recycled; without it a reused row would
                // keep the icon of the item it showed before.
                holder.ivIcon.setImageDrawable(null);
            }

            //显示新闻标题
            holder.tvNews.setText(weChatNewsData.getTitle());
            //显示格式化后的日期
            String date = DateUtils.format(weChatNewsData.getDate(),"yyyy年MM月dd日");
            holder.tvDate.setText(date);

            // The listener is replaced on every bind so the click uses the item now bound, not the
            // one the holder first showed.
            holder.llContent.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    Intent intent=new Intent(NewsActivity.this, WebviewActivity.class);
                    // The receiving activity must read these same two keys to get the link and
                    // title.
                    intent.putExtra("EXTRA_URL",weChatNewsData.getLink());
                    intent.putExtra("TITLE",weChatNewsData.getTitle());
                    startActivity(intent);
                }
            });
        }
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载视图，然后把视图给了MyHolder
            View v = View.inflate(NewsActivity.this, R.layout.rv_news_item, null);
            MyHolder myHolder = new MyHolder(v);
            return myHolder;
        }

    }
}
