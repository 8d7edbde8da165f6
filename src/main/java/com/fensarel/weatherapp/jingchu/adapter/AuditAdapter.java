/*
 * Binds each audit record to a row with a collapsed header and an expandable detail panel, and
 * reports approve and reject taps through a listener. Two shared fields, selectIndex and isOpen,
 * track the one expanded row: header clicks update them, and binding reads them to set each
 * panel's visibility. For the detail view, image paths and video paths are merged into one array.
 * Its first entry fills the large preview, and the rest goes to a nested horizontal
 * ImageAuditAdapter along with the record's video thumbnails.
 */
package com.fensarel.weatherapp.jingchu.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.util.Utils;

import java.util.List;

public class AuditAdapter extends RecyclerView.Adapter<AuditAdapter.ViewHolder> {

    AppCompatActivity mContext;
    List<ImageResponse> mList;

    public AuditAdapter(AppCompatActivity context, List<ImageResponse> list) {
        mContext = context;
        mList = list;
    }

   /**
    * Position of the expanded row, or -1 before any row has been opened. With isOpen it keeps at
    * most one detail panel visible, because binding shows the panel only for this position.
    */
   public int selectIndex=-1;
   public boolean isOpen = false;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        final ImageResponse imageResponse = mList.get(i);
        String[] imgs = null;
        // Images first, then videos (the video list may be empty)
        if (imageResponse.getPaths() != null && imageResponse.getPaths().length > 0 && imageResponse.getVideos() != null) {
            // Concatenation example: with 3 paths and 2 videos the array has 5 slots, where j 0 to
            // 2 copy the paths and j 3 and 4 copy videos[0] and videos[1]. A record without paths,
            // or with a null video list, leaves imgs null.
            imgs = new String[imageResponse.getPaths().length + imageResponse.getVideos().length];
            for (int j = 0; j < imgs.length; j++) {
                if (j < imageResponse.getPaths().length) {
                    imgs[j] = imageResponse.getPaths()[j];
                } else {
                    imgs[j] = imageResponse.getVideos()[j - imageResponse.getPaths().length];
                }
            }
        }

        final String[] finalImgs = imgs;
        Log.e("test",imageResponse.toString());
        // A header click toggles the detail panel directly on this holder, except when another row
        // is already open; then only the state moves, and a full rebind hides the old panel and
        // shows the new one.
        viewHolder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same row is clicked again, so it flips between open and closed.
                if (i == selectIndex) {
                    if (isOpen) {
                        viewHolder.open.setVisibility(View.GONE);
                        selectIndex = i;
                        isOpen = false;
                    } else {
                        viewHolder.open.setVisibility(View.VISIBLE);
                        selectIndex = i;
                        isOpen = true;
                    }
                } else {
                    // Another row was selected but nothing is open, so this row can open in place
                    // without touching the others.
                    if (!isOpen) {
                        viewHolder.open.setVisibility(View.VISIBLE);
                        selectIndex = i;
                        isOpen = true;
                    } else if (i != selectIndex && isOpen) {
                        selectIndex = i;
                        isOpen = true;
                        Log.e("test", "selectIndex:"+selectIndex+"isOpen:"+isOpen);
                        notifyDataSetChanged();
                    }
                }

            }
        });

        // Visibility is set both ways because holders are recycled; a holder last used for the
        // open row would otherwise keep its panel showing.
        if (selectIndex != -1 && selectIndex == i && isOpen) {

            viewHolder.open.setVisibility(View.VISIBLE);
        } else {
            viewHolder.open.setVisibility(View.GONE);
        }

        if (imageResponse.getPaths() != null && imageResponse.getPaths().length > 0) {
            Glide.with(mContext).load(imageResponse.getPaths()[0]).into(viewHolder.iv);
        } else {
            // Clearing the target cancels a load still pending for a recycled holder, so it cannot
            // replace the placeholder.
            Glide.clear(viewHolder.iv);
            viewHolder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_dialog_white_8));
        }

        viewHolder.title.setText(imageResponse.getTitle());

        viewHolder.address.setText(imageResponse.getAddress());
        viewHolder.descirbe.setText(imageResponse.getBrief());


        // Tags are joined with 、, so {a, b, c} becomes a、b、c. The tag array's length is read
        // without a null check.
        String[] tags = imageResponse.getTags();
        StringBuffer stringBuffer = new StringBuffer();
        for (int t = 0; t < tags.length; t++) {
            stringBuffer.append(t == 0 ? tags[t] : "、" + tags[t]);
        }

        viewHolder.weather.setText(imageResponse.getWp());
        viewHolder.label.setText(stringBuffer);

        viewHolder.select_title.setText(imageResponse.getTitle());
        // Summary line: a temperature of 0 shows as -, and an empty weather text shows as -, so 25
        // and a weather text W give 25℃ 天气：W. When winds is non-null, the Utils helpers turn windd
        // and winds into the wind part; otherwise a fixed wind text is appended.
        viewHolder.scene.setText((imageResponse.getTemperature() == 0? "-" : imageResponse.getTemperature())  +"℃ 天气："+(TextUtils.isEmpty(imageResponse.getWp())?"-":imageResponse.getWp())+
                (imageResponse.getWinds() != null ? " "+ Utils.getWindDirection(imageResponse.getWindd()) + Utils.windSpeedToLavel(imageResponse.getWinds()) : "北风1级"));

        viewHolder.descirbe.setText(imageResponse.getTitle());
        viewHolder.select_descirbe.setText(imageResponse.getBrief());

        viewHolder.title.setText(imageResponse.getTitle());

        viewHolder.select_address.setText(imageResponse.getAddress());
        viewHolder.user.setText(imageResponse.getOpenid());

        // imgs is non-null only when the item has images and a video list. The thumbnail strip is
        // attached only for more than one entry, and it skips imgs[0] because select_iv already
        // shows that one.
        viewHolder.rv.setAdapter(null);
        if (imgs != null) {
            Glide.with(mContext).load(imgs[0]).into(viewHolder.select_iv);
            viewHolder.select_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            if (imgs.length > 1) {
                viewHolder.rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
                viewHolder.rv.setAdapter(new ImageAuditAdapter(mContext, finalImgs,imageResponse.getVideoThumbnails()));
            }

        } else {
            Glide.clear(viewHolder.select_iv);
            viewHolder.select_iv.setImageResource(R.drawable.bg_dialog_white_8);
            viewHolder.iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_dialog_white_8));
        }

        // Approve reports the bind-time position and the check box state, 1 when checked and 0
        // otherwise.
        viewHolder.pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.pass(i,viewHolder.cb.isChecked()?1:0);
                }
            }
        });

        // Reject reports only the bind-time position.
        viewHolder.not_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    if (onItemClickListener != null) {
                    onItemClickListener.notPass(i);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audit, viewGroup, false));
    }


    /**
     * Holds the views of both the collapsed header and the detail panel, each looked up by its
     * layout id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView select_iv;

        RecyclerView rv;
        TextView select_title;
        TextView user;
        ImageView start;
        TextView select_address;
        TextView weather;
        TextView label;
        TextView scene;
        TextView select_descirbe;
        LinearLayout favour;

        TextView pass;
        TextView not_pass;

        ImageView iv;


        TextView title;
        TextView address;
        TextView descirbe;
        TextView status;

        LinearLayout open;
        LinearLayout close;

        CheckBox cb;


        public ViewHolder(View item) {
            super(item);

            select_iv = item.findViewById(R.id.item_audit_select_iv);

            rv = item.findViewById(R.id.rv);
            select_title = item.findViewById(R.id.item_audit_select_title);
            user = item.findViewById(R.id.item_audit_user);
            start = item.findViewById(R.id.start);
            select_address = item.findViewById(R.id.item_audit_select_address);
            weather = item.findViewById(R.id.item_audit_weather);
            label = item.findViewById(R.id.item_audit_label);
            scene = item.findViewById(R.id.item_audit_scene);
            select_descirbe = item.findViewById(R.id.item_audit_select_descirbe);
            favour = item.findViewById(R.id.item_audit_favour);

            pass = item.findViewById(R.id.item_audit_pass);
            not_pass = item.findViewById(R.id.item_audit_not_pass);

            iv = item.findViewById(R.id.item_audit_iv);

            title = item.findViewById(R.id.item_audit_title);
            address = item.findViewById(R.id.item_audit_address);
            descirbe = item.findViewById(R.id.item_audit_descirbe);
            status = item.findViewById(R.id.item_audit_tv_status);

            open = item.findViewById(R.id.item_audit_open);
            close = item.findViewById(R.id.item_audit_close);

            cb = item.findViewById(R.id.cb);
        }
    }

    /**
     * May be unset, so each click checks it for null before calling it.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void pass(int position,int a);

        void notPass(int position);

        void onItem(int position);

        void onVideo(String path);

        void onImg(String path);

    }

}
