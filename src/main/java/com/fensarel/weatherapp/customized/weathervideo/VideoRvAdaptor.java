/*
 * Plain RecyclerView adapter for VideoData items, each row showing an image loaded by Glide and
 * the item's name. The list can be replaced, appended to, emptied or trimmed by position, and each
 * change is followed by the matching notify call so the RecyclerView stays in step. The click
 * listener is handed to each holder when that holder is created, so it must be set before the rows
 * are built to reach them.
 */
package com.fensarel.weatherapp.customized.weathervideo;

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
import com.fensarel.weatherapp.bean.VideoData;

import java.util.ArrayList;
import java.util.List;

public class VideoRvAdaptor extends RecyclerView.Adapter<VideoRvAdaptor.ViewHolder> {
    private static final String TAG = "VideoRvAdaptor";
    private List<VideoData> datas;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View v, VideoData data, int pos);
    }
    /**
     * Keeps the passed list itself; it must be non-null because getItemCount reads its size.
     */
    protected VideoRvAdaptor(Context context, List<VideoData> datas) {
        this.datas = datas;
        this.mContext = context;
    }
    protected VideoRvAdaptor(Context context) {
        this.mContext = context;
        datas = new ArrayList<>();
    }

    public void appendData(List<VideoData> newDatas) {
        // The insert starts at the old count: with 6 items and 3 new ones, positions 6 to 8 are
        // reported.
        int size = getItemCount();
        int newSize = newDatas.size();
        datas.addAll(newDatas);
        notifyItemRangeInserted(size, newSize);
    }


    public VideoData getData(int pos) {
        return datas.get(pos);
    }

    public List<VideoData> getDatas() {
        return datas;
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }


    public void refreshData(List<VideoData> datas) {
        // A null list is replaced by an empty one, so later size and get calls still work.
        this.datas = (datas == null ? new ArrayList<VideoData>() : datas);
        notifyDataSetChanged();
    }

    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void removeData(int pos) {
        // pos is the list index, which equals the adapter position because there are no extra
        // rows.
        datas.remove(pos);
        notifyItemRemoved(pos);

    }
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoRvAdaptor.ViewHolder holder, int position) {
        VideoData videoData = datas.get(position);

        // Glide loads the image from getImage asynchronously into the row's image view.
        Glide.with(mContext).load(videoData.getImage()).into(holder.framePicIv);
        holder.descriptionTv.setText(videoData.getName());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.video_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate, mOnItemClickListener);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView framePicIv;
        private TextView descriptionTv;
        /**
         * This is a copy of the adapter's listener taken at creation, so a later
         * setOnItemClickListener doesn't reach existing holders.
         */
        private OnItemClickListener onItemClickListener;

        public ViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);
            this.onItemClickListener = clickListener;
            framePicIv=itemView.findViewById(R.id.frame_pic_iv);
            descriptionTv=itemView.findViewById(R.id.description_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is used as the index into datas when the click happens.
            int pos = getLayoutPosition();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, datas.get(pos), pos);
            }
        }
    }

}
