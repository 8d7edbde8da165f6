/*
 * Custom AMap info window that shows the whole list of metro warnings given at construction,
 * whatever marker was tapped. getInfoWindow inflates a fresh layout holding a RecyclerView backed
 * by the inner MyAdapter. Each row shows a warning's publish time, publishing department and an
 * icon chosen by WarningPicUtil. Tapping a row opens MetroWarnDetailActivity with that warning as
 * the metroData extra.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.weatherapp.MetroWarnDetailActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.List;

public class InfoWinAdapter implements AMap.InfoWindowAdapter {
    private Context mContext;
    private List<MetroWarnReponse> list;

    public InfoWinAdapter(Context mContext, List<MetroWarnReponse> results) {
        this.mContext = mContext;
        this.list = results;
    }

    /**
     * Inflated with a null parent because the view goes to the map rather than into a ViewGroup
     * here, so layout params on the XML root element are not applied.
     */
    private View initView(List<MetroWarnReponse> results){
        View view = LayoutInflater.from(mContext).inflate(R.layout.map_metro_warn_rv, null);
        RecyclerView view1 = view.findViewById(R.id.rv_view);
        view1.setLayoutManager(new LinearLayoutManager(mContext));
        view1.setAdapter(new MyAdapter(results));
        return view;
    }

    @Nullable
    @Override
    public View getInfoWindow(Marker marker) {
        // A new view and adapter are built on every call, so each opened window binds the list's
        // current contents.
        return initView(list);
    }

    @Nullable
    @Override
    public View getInfoContents(Marker marker) {
        // Because getInfoWindow already supplies the whole window, no separate contents view is
        // provided.
        return null;
    }

    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;

        public MyAdapter(List<MetroWarnReponse> list) {
            this.list = list;
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty window instead of throwing.
            return list == null ? 0 : list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            MetroWarnReponse item = list.get(position);
            String warnclass = item.getWarnclass();
            String warntype = item.getWarntype();
            holder.tvPublishTime.setText(item.getPtime());
            // The icon key joins type, class and a fixed suffix; for warntype "A" and warnclass
            // "B" it looks up "AB预警信号".
            holder.ivWarnImg.setImageResource(WarningPicUtil.getWarningPic(warntype + warnclass + "预警信号"));
            holder.tvDpart.setText(item.getPdepart());
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MetroWarnDetailActivity.class);
                    // item is effectively final, so each row's listener sends the warning bound at
                    // that row.
                    intent.putExtra("metroData", item);
                    mContext.startActivity(intent);
                }
            });
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the parent with attachToRoot false, so the row keeps its layout
            // params and RecyclerView attaches it itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_metro_warn_info_item, parent, false);
            MyHolder holder = new MyHolder(root);
            return holder;
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvPublishTime;
        private ImageView ivWarnImg;
        private LinearLayout llItem;
        private TextView tvDpart;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
            ivWarnImg = itemView.findViewById(R.id.iv_warn_img);
            llItem = itemView.findViewById(R.id.ll_metro_warn_item);
            tvDpart = itemView.findViewById(R.id.tv_dpart);
        }
    }
}
