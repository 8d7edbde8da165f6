/*
 * Shows scenic spots in a RecyclerView as cards of the spot's first image and its name.
 * onCreateViewHolder inflates the card and the holder looks up its two views once;
 * onBindViewHolder fills them and attaches a click handler that reports the bound position to the
 * listener set through setOnItemClickListener.
 */
package com.fensarel.weatherapp.customized.travel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;

import java.util.List;

/**
 * 景点数据适配器
 */
public class ScenicRecycleViewAdapter extends RecyclerView.Adapter<ScenicRecycleViewAdapter.ViewHolder> {
    /**
     * Kept as given; a null list shows no items.
     */
    private List<ScenicResponse> datas;

    private Context context;

    public ScenicRecycleViewAdapter(Context context, List<ScenicResponse> list) {
        this.context = context;
        this.datas = list;
    }

    @Override
    public int getItemCount() {
        if(datas!=null) {
            return datas.size();
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ScenicRecycleViewAdapter.ViewHolder viewHolder, final int i) {
        ScenicResponse sr = datas.get(i);
        String[] paths=sr.getImgpath();
        // Only the first image path is shown.
        Glide.with(context).load(paths[0]).into(viewHolder.scenic_pic_iv);
        viewHolder.scenic_name_tv.setText(sr.getName());

        // A fresh click handler is attached on every bind and captures that bind's position; it
        // reads onItemClickListener at click time, so a listener set after binding still receives
        // clicks.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attach false gives the card its layout parameters while leaving
        // RecyclerView to add the view itself.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scenic_recommed_item_layout,viewGroup,false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView scenic_pic_iv;
        public TextView scenic_name_tv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            scenic_pic_iv=itemView.findViewById(R.id.scenic_pic_iv);
            scenic_name_tv=itemView.findViewById(R.id.scenic_name_tv);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int i);
    }

    /**
     * Null until set; clicks are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
