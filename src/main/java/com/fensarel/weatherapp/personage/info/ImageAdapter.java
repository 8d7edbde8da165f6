/*
 * Binds a list of ImageResponse items to item_image cells in a RecyclerView. Each cell loads its
 * thumbnail with Glide, cropped to 500 by 500 pixels, shows the item's valid state through
 * Utils.applyImageState, and shows its pro count. A click passes the position and the whole list
 * to the listener set with setOnItemClickListener, when one is set.
 */
package com.fensarel.weatherapp.personage.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.Collection;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private Context context;
    /**
     * The ArrayList constructor keeps the caller's list itself, so later changes to it appear
     * after a notify call; the Collection constructor copies the items into a new list.
     */
    private ArrayList<ImageResponse> datas;
    private ImageAdapter.OnItemClickListener onItemClickListener;//点击事件

    //定义点击事件的接口回调
    public interface OnItemClickListener {
        void onItemClickListener(int position, ArrayList<ImageResponse> data);
    }


    public ImageAdapter(Context context, ArrayList<ImageResponse> data) {
        this.context = context;
        this.datas = data;
    }

    public ImageAdapter(Context context, Collection<ImageResponse> data) {
        this.context = context;
        this.datas = new ArrayList<>();
        this.datas.addAll(data);
    }

    @Override
    public int getItemCount() {
        // A null list, which only the ArrayList constructor can store, counts as zero items.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ImageResponse ImageResponse = datas.get(position);
        String url = ImageResponse.getThumbnail();
        DrawableTypeRequest<String> glideRequeset = Glide.with(context)
                .load(url);
        // The size and the crop must be set before into, because into starts the load with the
        // options set so far.
        glideRequeset.override(500, 500);
        glideRequeset.centerCrop();
        glideRequeset.into(holder.picture_iv);

        Utils.applyImageState(holder.tvState, ImageResponse.getValid());

        // The listener is read at click time, so one set after binding still works; the position
        // is the one captured when the cell was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position, datas);
                }
            }
        });
        // The pro value is shown through its toString, so it must not be null.
        holder.parise_number_tv.setText(ImageResponse.getPro().toString());
    }

    @Override
    public ImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View proe = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new MyViewHolder(proe);
    }

    /**
     * Holds the three views, looked up once per cell, so that binding does not search the layout
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView picture_iv;
        private TextView parise_number_tv;
        private TextView tvState;

        public MyViewHolder(View itemView) {
            super(itemView);
            parise_number_tv = (TextView) itemView.findViewById(R.id.parise_number_tv);
            picture_iv = (ImageView) itemView.findViewById(R.id.iv_picture);
            tvState = (TextView) itemView.findViewById(R.id.state_tv);
        }
    }

    /**
     * 向外部提供点击事件给RecyclerView的每个Item注册的方法
     * 调用此方法的时候，接收外部传来的OnItemClickListener
     * 将onItemClickListener赋值给接口回调OnItemClickListener
     * 这样就向外部提供了点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(
            ImageAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
