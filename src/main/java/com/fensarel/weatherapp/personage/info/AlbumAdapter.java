/*
 * Binds each AlbumResponse into an item_album row showing the title, address, origin text, the
 * first image's date, a one-line weather summary, and a nested grid of the album's images. The
 * grid has one column per image, up to three. Tapping an image opens PhotoViewActivity with the
 * full image list and the tapped index. The item list and context come from the LoadMoreAdaptor
 * base class.
 */
package com.fensarel.weatherapp.personage.info;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.LoadMoreAdaptor;
import com.fensarel.weatherapp.bean.AlbumResponse;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.myview.FullyGridLayoutManager;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.Collection;

public class AlbumAdapter extends LoadMoreAdaptor<AlbumResponse> {


    AlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup viewGroup, int type) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_album, viewGroup, false);
        return new DataViewHolder(itemView);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder holder1 = (DataViewHolder) holder;
        // Fetches the album for this row from the base class's list.
        AlbumResponse album = datas.get(position);
        //设置九宫格展示图片
        final Collection<ImageResponse> images = album.getImages();
        int imageCount = images.size();
        holder1.titleView.setText(album.getTitle());
        holder1.addressView.setText(album.getAddress());
        holder1.originView.setText(album.getWeixin());
        // Clears the image-dependent views and returns, because the time shown below is taken
        // from the first image.
        if (imageCount < 1) {
            holder1.timeView.setText("");
            holder1.weatherView.setText("");
            holder1.imagesView.setAdapter(null);
            return;
        }
        // The date shown comes from whichever image the collection's iterator returns first.
        ImageResponse firstImage = images.iterator().next();
        holder1.timeView.setText(Utils.getPhotoDate(firstImage.getTime()));
        String windLavel = Utils.windSpeedToLavel(album.getWinds());
        // The temperature is rounded to one decimal, so 23.46 shows as 23.5. Wind direction and
        // level follow with no separator. The fifth argument has no placeholder and is not
        // printed.
        String weatherDesc = String.format("%s，%.1f℃，%s%s", album.getWp(), album.getTemperature(),
                Utils.getWindDirection(album.getWindd()), windLavel, album.getWinds());
        holder1.weatherView.setText(weatherDesc);
        // With 1 image the grid has 1 column and with 2 it has 2. Five images give 3 columns over
        // two rows.
        FullyGridLayoutManager gridLayoutManager = imageCount < 3 ? new FullyGridLayoutManager(mContext, imageCount)
                : new FullyGridLayoutManager(mContext, 3);

        holder1.imagesView.setLayoutManager(gridLayoutManager);
        // A fresh image adapter is built on every bind, so a recycled row never keeps the previous
        // album's images.
        ImageAdapter imageAdapter = new ImageAdapter(mContext, images);
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int index, ArrayList<ImageResponse> photoPaths) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // Passes the list under "data" and the tapped index under "position".
                intent.putExtra("data", photoPaths);
                intent.putExtra("position", index);
                mContext.startActivity(intent);
            }
        });
        // Leaves vertical scrolling to the outer album list instead of the inner grid.
        holder1.imagesView.setNestedScrollingEnabled(false);
        holder1.imagesView.setAdapter(imageAdapter);
    }

    /**
     * Looks up the row's views once when the holder is created so that binding only sets their
     * contents.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView addressView;
        private TextView originView;
        private TextView timeView;
        private TextView weatherView;
        private RecyclerView imagesView;

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            addressView = itemView.findViewById(R.id.address);
            originView = itemView.findViewById(R.id.origin);
            timeView = itemView.findViewById(R.id.time);
            weatherView = itemView.findViewById(R.id.weather_desc);
            imagesView = itemView.findViewById(R.id.images);
        }
    }
}
