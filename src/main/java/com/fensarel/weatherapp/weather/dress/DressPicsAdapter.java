/*
 * Shows clothing pictures in a RecyclerView. The constructor loads them once from the asset folder
 * "dress/<index>" and decodes every file there into a Bitmap held in memory. Binding only sets the
 * bitmap at the given position, so scrolling does no further file reads.
 */
package com.fensarel.weatherapp.weather.dress;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

public class DressPicsAdapter extends RecyclerView.Adapter<DressPicsAdapter.ViewHolder> {

    /**
     * Filled once in the constructor; it is never null, because getImages returns a list even when
     * loading fails.
     */
    private List<Bitmap> bitmaps;

    public DressPicsAdapter(Integer index) {
        bitmaps = getImages(index);
    }

    /**
     * 通过拿到资源文件的路径遍历拿到输入流进而转成Bitmap
     * @param index 对应的下标
     * @return 图片列表
     */
    private List<Bitmap> getImages(Integer index) {
        List<Bitmap> bmps = new ArrayList<>();
        try {
            AssetManager am = LitePalApplication.getContext().getAssets();
            // For example, index 2 gives the folder "dress/2", and a null index gives
            // "dress/null".
            String url = "dress/" + index;
            String[] list = am.list(url);
            for (String l : list) {
                // try-with-resources closes each stream. An IOException from any file ends the
                // loop and keeps the bitmaps decoded so far.
                try (InputStream is = am.open(url + "/" + l)) {
                    // decodeStream returns null for a file it cannot decode, and that null is
                    // added as it is.
                    bmps.add(BitmapFactory.decodeStream(is));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmps;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Bitmap bmp = bitmaps.get(position);
        holder.dressPicIv.setImageBitmap(bmp);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated without a parent, so the layout params on its XML root are not
        // applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dress_pic, null, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView dressPicIv;
        public ViewHolder(View v) {
            super(v);
            dressPicIv = v.findViewById(R.id.iv_dress_pic);
        }
    }

}
