/*
 * Binds ImageResponse items into grid cells with a thumbnail, details, a best-photo mark and a
 * like button. Tapping a cell goes to the OnItemClickListener. Tapping like sends a request when a
 * user is logged in and opens LoginActivity when not. Like counts returned by the server are
 * cached in pariseNums so that recycled cells show them. refreshData swaps the list and clears
 * that cache.
 */
package com.fensarel.weatherapp.photo.photofragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageProResponse;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.cache.CustomerCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.Services;
import com.fensarel.weatherapp.personage.login.LoginActivity;
import com.fensarel.weatherapp.util.ScreenUtil;
import com.fensarel.weatherapp.util.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {
    private Context context;
    private List<ImageResponse> datas;
    private OnItemClickListener onItemClickListener;
    private int width_screen;
    private int width_item;
    /**
     * Becomes true after the first successful like and is passed to every later item click.
     * refreshData does not reset it.
     */
    private boolean pariseStatusIsChange=false;
    /**
     * Like counts returned by the server, keyed by photo id, shown in place of the bound count.
     */
    private final Map<Integer, String> pariseNums = new HashMap<>();

    public RvAdapter(Context context, List<ImageResponse> datas) {
        this.context = context;
        this.datas = datas;
        width_screen = ScreenUtil.getScreenWidth(context);
        // Two columns share the width left after 48 pixels of margin, for example (1080 - 48) / 2
        // = 516.
        width_item = (width_screen-48) / 2;
    }

    @Override
    public int getItemCount() {
        return datas==null?0:datas.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ImageResponse photoInfo = datas.get(position);
        String thumbnail = photoInfo.getThumbnail();
        Glide.with(context).load(thumbnail).into(holder.picture_iv);
        holder.address_tv.setText(photoInfo.getAddress());
        holder.name_tv.setText(photoInfo.getWeixin());
        holder.time_tv.setText(Utils.getPhotoDate(photoInfo.getTime()));
        holder.start.setVisibility(photoInfo.isBest()?View.VISIBLE:View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position, photoInfo,pariseStatusIsChange);
                }
            }
        });
        // The photo id tags the count view, so a like reply can tell whether this view still shows
        // the same photo after being recycled.
        holder.parise_number_tv.setTag(photoInfo.getId());
        String pariseCount = pariseNums.get(photoInfo.getId());
        // A count cached from a like reply wins over the one in the bound data.
        holder.parise_number_tv.setText(pariseCount != null ? pariseCount : photoInfo.getPro().toString());
        holder.parise_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CustomerCache.isLogin()){
                    Log.d("点赞用户",photoInfo.getId()+"--"+CustomerCache.read().getId());
                    requestPariseData(photoInfo.getId(),CustomerCache.read().getId(),holder.parise_number_tv);
                }
                else context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
    }

    /**
     * Sends the photo id and the user id. The reply either says the user had already liked the
     * photo, or gives the new total.
     */
    private void requestPariseData(int id, int id1, TextView pariseNum) {
        Services.getImageService().appPro(id, id1).enqueue(
                new DefaultCallBack<ImageProResponse>(context) {
                    @Override
                    protected void onSuccess(ImageProResponse t) {
                        // On an earlier like only a toast is shown; the count and the flag stay as
                        // they were.
                        if(t.isPro()){
                            Toast.makeText(context, "您已点过赞…", Toast.LENGTH_SHORT).show();
                        }else {
                            String count = String.valueOf(t.getPronum());
                            // Cached before the view is updated so that the count is still shown
                            // when the cell is rebound later.
                            pariseNums.put(id, count);
                            // Writes only if the view's tag still holds this photo id; a view
                            // recycled to another photo keeps its own count.
                            if (Integer.valueOf(id).equals(pariseNum.getTag())) {
                                pariseNum.setText(count);
                            }
                            pariseStatusIsChange=true;
                        }
                    }
                });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.photoshow_item_layout, parent, false);
        return new MyViewHolder(view);
    }

    public void refreshData(List<ImageResponse> imageResponses){
        this.datas=imageResponses;
        // Cached counts belong to the old list, so they are dropped with it.
        pariseNums.clear();
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ScaleImageView picture_iv;
        private TextView address_tv;
        private TextView name_tv;
        private TextView time_tv;
        private ImageView start;
        private ImageView parise_iv;
        private TextView parise_number_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            parise_number_tv=itemView.findViewById(R.id.parise_number_tv);
            parise_iv=itemView.findViewById(R.id.parise_iv);
            picture_iv = itemView.findViewById(R.id.iv_picture);
            address_tv = itemView.findViewById(R.id.address_tv);
            name_tv = itemView.findViewById(R.id.tv_name);
            time_tv = itemView.findViewById(R.id.time_tv);
            start = itemView.findViewById(R.id.start);
        }
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position, ImageResponse photoInfo, boolean pariseStatusIsChange);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
