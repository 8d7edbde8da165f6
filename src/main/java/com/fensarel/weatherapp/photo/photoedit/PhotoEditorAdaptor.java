/*
 * Feeds a RecyclerView of picked media Uris that is always followed by one trailing "add" tile.
 * Each data tile loads its Uri through Glide with a square crop and shows the start marker when
 * the resolved file name ends in "mp4". The same name check at click time sends a tap to
 * onVideoClick or onItemClick. The trailing tile shows a fixed drawable and reports the current
 * list size to OnAddPhotoListener. Listeners are copied into each view holder when it is created,
 * so holders built before a setter call keep the old listener.
 */
package com.fensarel.weatherapp.photo.photoedit;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;

import jp.wasabeef.glide.transformations.CropSquareTransformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PhotoEditorAdaptor
 * 添加图片处理
 */
public class PhotoEditorAdaptor extends RecyclerView.Adapter<PhotoEditorAdaptor.PhotoViewHolder> {
    private static final String TAG = "PhotoEditorAdaptor";
    private static final String PATH_DOCUMENT = "document";
    private static final String PATH_TREE = "tree";
    /**
     * Holds the list passed to the constructor or to refreshData as the same object, so
     * appendData, removeData and removeAll also change the caller's list.
     */
    private List<Uri> datas;
    private Activity mContext;

    private static final int ITEM_DATA = 0;  // 数据
    private static final int ITEM_ADD = 1;  // 增加照片

    private PhotoEditorAdaptor.OnPhotoClickListener mOnPhotoClickListener = null;
    private PhotoEditorAdaptor.OnAddPhotoListener mOnAddPhotoListener = null;

    protected PhotoEditorAdaptor(Activity context) {
        this.mContext = context;
        datas = new ArrayList<>();
    }

    protected PhotoEditorAdaptor(Activity context, List<Uri> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    /**
     * Looks up the file path in MediaStore's DATA column for a MediaStore Uri. For any other Uri
     * (the camera's FileProvider Uri has no DATA column), or when the query returns no cursor or no row, the
     * Uri's own path is used instead. Callers only check the file name's suffix.
     */
    private File uri2File(Uri uri) {
        File file;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Only Uris whose authority is "media" are queried, and any other Uri skips the content
        // resolver entirely.
        Cursor actualimagecursor = "media".equals(uri.getAuthority()) ? mContext.getContentResolver().query(uri, proj, null, null, null) : null;

        String img_path;
        if (actualimagecursor == null) {
            img_path = uri.getPath();
        } else {
            try {
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                img_path = actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index) : uri.getPath();
            } finally {
                // Closed in finally, so the cursor is released even when getColumnIndexOrThrow
                // throws for a missing DATA column.
                actualimagecursor.close();
            }
        }
        file = new File(img_path);
        return file;
    }

    public void appendData(List<Uri> imagesList) {
        // Uses the data size, not getItemCount, so new rows go in front of the add tile: with 3
        // Uris, appending 2 notifies positions 3 and 4, and the add tile moves from 3 to 5.
        int start = datas.size();
        int count = imagesList.size();
        datas.addAll(imagesList);
        notifyItemRangeInserted(start, count);
    }

    public void appendData(Uri imageUrl) {
        int start = datas.size();
        datas.add(imageUrl);
        notifyItemRangeInserted(start, 1);
    }

    /**
     * 获取第position个item的数据
     *
     * @param position
     * @return
     */
    public Uri getData(int position) {
        return datas.get(position);
    }

    /**
     * 获取所有数据
     *
     * @return
     */
    public List<Uri> getDatas() {
        return datas;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the add tile, so an empty list still shows one item.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        //如果当前的位置索引号 为 列表尾部
        if (position != getItemCount() - 1) {
            return ITEM_DATA; //返回数据Item类型
        } else {
            return ITEM_ADD; //返回添加照片Item类型
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_DATA:
                // The name comes from uri2File, which may run a MediaStore query on each bind.
                if(uri2File(datas.get(position)).getName().endsWith("mp4")){
                    holder.start.setVisibility(View.VISIBLE);
                } else {
                    holder.start.setVisibility(View.GONE);
                }
                DrawableRequestBuilder<Uri> builder = Glide.with(mContext).load(datas.get(position));
                builder.bitmapTransform(new CropSquareTransformation(Glide.get(mContext).getBitmapPool()));
                builder.into(holder.photoIv);
                break;
            case ITEM_ADD:
                // Hides the start marker so the add tile never shows it.
                holder.start.setVisibility(View.GONE);
                holder.photoIv.setImageResource(R.drawable.add_photo_btn);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.photoeditor_item_layout, parent, false);
        return new PhotoEditorAdaptor.PhotoViewHolder(v, mOnPhotoClickListener, mOnAddPhotoListener);
    }

    public void refreshData(List<Uri> imagesList) {
        // A null list is replaced with an empty one, so getItemCount still returns at least 1 for
        // the add tile.
        if (imagesList == null) {
            imagesList = new ArrayList<>();
        }
        this.datas = imagesList;
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Clearing in place keeps any list shared through the constructor or getDatas pointing at
        // the now-empty data.
        datas.clear();  // 注意这里是 clear 而不是 new
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // The position must be a data index below datas.size(); the add tile's position is past
        // the end of the list and makes remove throw.
        datas.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnAddPhotoListener(PhotoEditorAdaptor.OnAddPhotoListener listener) {
        this.mOnAddPhotoListener = listener;
    }

    public void setOnPhotoClickListener(PhotoEditorAdaptor.OnPhotoClickListener listener) {
        this.mOnPhotoClickListener = listener;
    }


    /**
     * 点击事件接口
     */
    public interface OnPhotoClickListener {
        void onItemClick(View view, Uri uri, int pos);
        void onVideoClick(View view, Uri uri, int pos);  //视频播放
    }

    // 添加图片接口
    public interface OnAddPhotoListener {
        void onAddPhoto(int index);
    }

    /**
     * 以下是RecyclerView标准八股文写法
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photoIv;
        private ImageView start;
        private PhotoEditorAdaptor.OnPhotoClickListener onPhotoClickListener;
        private OnAddPhotoListener onAddPhotoListener;

        public PhotoViewHolder(View v, PhotoEditorAdaptor.OnPhotoClickListener onPtClickListener, OnAddPhotoListener onAddListener) {
            super(v);
            this.onPhotoClickListener = onPtClickListener;
            this.onAddPhotoListener = onAddListener;
            photoIv = v.findViewById(R.id.iv_picture);
            start = v.findViewById(R.id.start);
            photoIv.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {  // 实现 OnClickListener 接口的 onClick 通用响应
            // The layout position is compared against getItemCount, so the last position always
            // maps to the add tile.
            int position = getLayoutPosition();
            if (position + 1 == getItemCount()) {  //最后一个按钮（添加按钮）
                if (onAddPhotoListener != null) {  // 响应 onAddPhotoListener
                    // The size is the index at which the next added Uri will land, because
                    // appendData adds to the end.
                    onAddPhotoListener.onAddPhoto(datas.size());
                }
            } else if (onPhotoClickListener != null) {  //设置过才能响应
                // Uses the same "mp4" name rule as onBindViewHolder, so a tile showing the start
                // marker also opens as a video.
                if(uri2File(datas.get(position)).getName().endsWith("mp4")){
                    onPhotoClickListener.onVideoClick(v, datas.get(position), position);
                } else {
                    onPhotoClickListener.onItemClick(v, datas.get(position), position);
                }
            }
        }
    }
}
