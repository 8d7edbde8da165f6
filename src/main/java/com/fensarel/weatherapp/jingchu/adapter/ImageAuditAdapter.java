/*
 * Fills the horizontal strip under an expanded audit row with every media entry except the first.
 * urls is the merged list of image paths followed by video paths, and strings holds the video
 * thumbnails. Entries in the last strings.length positions of urls count as videos: their
 * thumbnail is shown, and a tap opens VideoActivity with that url. Earlier entries show the image
 * itself.
 */
package com.fensarel.weatherapp.jingchu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.jingchu.VideoActivity;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

public class ImageAuditAdapter extends RecyclerView.Adapter<ImageAuditAdapter.ViewHolder> {

    Context mContext;
    String[] urls;
    /**
     * Video thumbnail urls, matched by position to the tail of urls.
     */
    String[] strings;

    public ImageAuditAdapter(Context context, String[] list, String[] strings2) {
        mContext = context;
        urls = list;
        this.strings = strings2;
    }


    // The first url is shown by the parent item, so it is skipped here
    @Override
    public int getItemCount() {
        return urls.length-1;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {

        // Any exception, including a null strings array, silently ends binding for the row and
        // leaves the holder showing whatever it had before.
        try {
            if (urls.length - strings.length >= 0) {
                // Row i shows urls[i+1], and videos start at urls.length - strings.length. For
                // example, with 4 urls and 2 thumbnails, videos begin at urls[2], so row 1 gives
                // count 0. Nothing is loaded if strings outnumber urls.
                int count = ((i+1) - (urls.length - strings.length));
                if ((i+1) >= urls.length-strings.length) {
                    // The thumbnail is cropped square using Glide's shared bitmap pool.
                    Glide.with(mContext).load(strings[count]).bitmapTransform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool())).into(viewHolder.iv);
                    viewHolder.iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mContext,VideoActivity.class);
                            intent.putExtra("url",urls[i+1]);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    Glide.with(mContext).load(urls[i+1]).bitmapTransform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool())).into(viewHolder.iv);
                    // Clearing the listener matters for recycled holders that last showed a video.
                    viewHolder.iv.setOnClickListener(null);
                }

            }


        // The play overlay follows the url suffix, independent of the positional video test above.
        if (urls[i+1].endsWith("mp4")) {
            viewHolder.start.setVisibility(View.VISIBLE);
        } else {
            viewHolder.start.setVisibility(View.GONE);
        }
        } catch (Exception e) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_img_audit, viewGroup, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        ImageView start;

        public ViewHolder(View item) {
            super(item);

            iv = item.findViewById(R.id.iv);
            start = item.findViewById(R.id.start);

        }
    }
}
