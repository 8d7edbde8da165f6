/*
 * Binds a list of album images into grid cells, each with a thumbnail, a title and a review badge.
 * The badge's background and text are chosen from the item's valid code. A click on a cell reports
 * its position to the listener the activity sets, which then looks the item up in its own list.
 * The adapter keeps the list it is given and holds no selection state of its own.
 */
package com.fensarel.weatherapp.jingchu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;

import java.util.List;

/**
 * 图片适配器
 */
public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.ViewHolder> {
    public Context mContext;
    List<ImageResponse> mList;
    private OnItemClickListener onItemClickListener;

    public AlbumImageAdapter(Context mContext, List<ImageResponse> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(AlbumImageAdapter.ViewHolder holder, final int position) {
        final ImageResponse imageResponse = mList.get(position);
        // Valid 1 gives the approved badge and -1 the refused badge; any other value, such as 0,
        // falls through to the pending badge. All three branches set both the background and the
        // text, so a recycled cell never keeps an old badge.
        if (imageResponse.getValid() == 1) {
            holder.status.setBackgroundResource(R.drawable.bg_album_approve);
            holder.status.setText("审核通过");
        } else if (imageResponse.getValid() == -1) {
            holder.status.setBackgroundResource(R.drawable.bg_album_refuse);
            holder.status.setText("审核未通过");
        } else {
            holder.status.setBackgroundResource(R.drawable.bg_album_review);
            holder.status.setText("待审核");
        }
        holder.title.setText(imageResponse.getTitle());
        // Glide ties the load to mContext's lifecycle, and loading into the same ImageView drops
        // any earlier request for a recycled cell.
        Glide.with(mContext)
                .load(imageResponse.getThumbnail())
                .into(holder.iv);
        // The click listener is rebound on every bind with this row's position; the null check
        // ignores clicks until setOnItemClickListener has been called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem(position);
                }
            }
        });
    }

    @Override
    public AlbumImageAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed so the row gets its layout params, but it is not attached, because
        // RecyclerView adds the view itself.
        return new AlbumImageAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_album_image, viewGroup, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItem(int position);
    }

    /**
     * Looks the three views up once per holder so that binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView title;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_album_iv);
            title = itemView.findViewById(R.id.item_album_title);
            status = itemView.findViewById(R.id.item_album_status);
        }
    }
}
