/*
 * Binds locally stored Push records to rows of the message list and handles taps and deletions on
 * them. The icon depends on the push type. Tapping a row opens the matching screen for an article,
 * warning or geological disaster, then marks the push as read. The swipe menu's delete button
 * removes the push and its linked WarningForecast or GeologyData row. The list in datas, mContext
 * and loadState come from LoadMoreAdaptor. read, removeData and deleteAll each post a MessageEvent
 * on the default EventBus, so subscribers can react to the change.
 */
package com.fensarel.weatherapp.personage.message;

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

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.LoadMoreAdaptor;
import com.fensarel.weatherapp.bean.Push;
import com.fensarel.weatherapp.bean.geology.GeologyData;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.customized.geology.DisasterDetailActivity;
import com.fensarel.weatherapp.receive.WebviewActivity;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class MessageCenterAdaptor extends LoadMoreAdaptor<Push> {

    /**
     * isLastPage is true when the first page was shorter than a full page, as
     * MessageCenterActivity computes it.
     */
    MessageCenterAdaptor(Context context, List<Push> datas, boolean isLastPage) {
        super(context, datas, isLastPage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_message_center, parent, false);
        return new DataViewHolder(v);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;
        // The adapter position indexes datas directly.
        Push push = datas.get(position);
        String type = push.getType();

        // 按照类型判断显示不同的图标
        dataViewHolder.icon.setImageResource(R.drawable.ic_message);
        if ("warning".equals(type)) {// 预警推送
            // 根据推送的预警标题获取对应的预警图片
            if (push.getTitle() != null) {
                // The warning icon is chosen from the title text. Other types, and warnings
                // without a title, show the default ic_message icon.
                int resId = WarningPicUtil.getWarningPic(push.getTitle());
                dataViewHolder.icon.setImageResource(resId);
            }
        } else if ("article".equals(type)) {
            dataViewHolder.icon.setImageResource(R.drawable.ic_message);
        } else if ("geo_disaster".equals(type)) {
            dataViewHolder.icon.setImageResource(R.drawable.ca_geowarn);
        }



        dataViewHolder.title.setText(push.getTitle()); // 设置标题
        dataViewHolder.time.setText(DateUtils.format(push.getTime(), "yyyy-MM-dd HH:mm:ss"));// 时间
        dataViewHolder.alert.setText(push.getAlert()); // 描述
        // INVISIBLE hides the unread dot but keeps its space, so the row layout does not shift
        // once the push is read.
        dataViewHolder.badge.setVisibility(push.isRead() ? View.INVISIBLE : View.VISIBLE); // 已读红点



    }

    /**
     * 删除指定位置消息
     *
     * @param position
     */
    @Override
    public void removeData(int position) {
        // refId links a push to its detail row. For warnings it is matched against the warnid
        // column; for geological disasters it is matched against the starttime column, both
        // compared as strings.
        Push push = datas.get(position);
        push.delete();

        // 删除推送对应的预警信息或地灾信息
        if ("warning".equals(push.getType())) {
            LitePal.deleteAll(WarningForecast.class, "warnid = ?", String.valueOf(push.getRefId()));
        } else if ("geo_disaster".equals(push.getType())) {
            LitePal.deleteAll(GeologyData.class, "starttime = ?", String.valueOf(push.getRefId()));
        }

        // The Push row and its linked row are deleted from the database first; updating the
        // displayed list is left to LoadMoreAdaptor.removeData.
        super.removeData(position);

        EventBus.getDefault().post(new MessageEvent("delete"));
    }


    /**
     * 清空显示的推送列表，并删除数据库中的预警和地灾数据
     */
    private void clearPushDatas() {
        // Unlike deleteAll, this leaves the Push rows in the database and does not notify the view
        // of the change.
        datas.clear();
        LitePal.deleteAll(WarningForecast.class);
        LitePal.deleteAll(GeologyData.class);
    }

    /**
     * 全部删除
     */
    public void deleteAll() {
        // Only Push rows are deleted; WarningForecast and GeologyData rows stay in the database.
        LitePal.deleteAll(Push.class);//删除数据库中所有推送。
        datas.clear();

        // loadState is set before notifyDataSetChanged, so the redraw shows the empty state.
        loadState = LoadMoreAdaptor.LoadState.NO_DATA;
        notifyDataSetChanged();

        EventBus.getDefault().post(new MessageEvent("delete"));
    }

    /**
     * 将指定位置的推送标示为已读
     */
    public void read(int position) {
        Push push = datas.get(position);
        push.setRead(true);
        // save persists the read flag, and notifyItemChanged rebinds the row so
        // onBindDataViewHolder hides the badge.
        push.save();
        notifyItemChanged(position);

        EventBus.getDefault().post(new MessageEvent("read"));

    }


    /**
     * Both the row body (item_main) and its delete button (item_menu_delete) route clicks to the
     * same onClick, which tells them apart by view ID.
     */
    class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        TextView title;
        TextView time;
        TextView alert;
        View badge;

        DataViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.iv_msg_icon);
            title = (TextView) itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            alert = itemView.findViewById(R.id.alert);
            badge = itemView.findViewById(R.id.badge);

            itemView.findViewById(R.id.item_main).setOnClickListener(this);
            itemView.findViewById(R.id.item_menu_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The layout position is used as the index into datas.
            int position = getLayoutPosition();
            Push push = datas.get(position);

            switch (v.getId()) {
                case R.id.item_main:
                    String type = push.getType();
                    Intent intent = null;
                    if ("article".equals(type)) {// 气象资讯
                        intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("EXTRA_URL", push.getArticleUrl());
                        intent.putExtra("TITLE", push.getTitle());
                        mContext.startActivity(intent);
                    } else if ("warning".equals(type)) {// 气象预警
                        // If no WarningForecast row matches the warnid, findFirst gives null and
                        // that null is passed as the extra.
                        WarningForecast warningData = LitePal.where("warnid = ?", String.valueOf(push.getRefId())).findFirst(WarningForecast.class);
                        intent = new Intent(mContext, WarningDetailActivity.class);
                        intent.putExtra("warning_data", warningData);
                        mContext.startActivity(intent);
                    } else if ("geo_disaster".equals(type)) {// 地灾消息
                        intent = new Intent(mContext, DisasterDetailActivity.class);
                        // 查询地灾数据
                        GeologyData geo = LitePal.where("starttime = ?", String.valueOf(push.getRefId())).findFirst(GeologyData.class);
                        // The log line checks for null, so a missing GeologyData row is logged as
                        // null.
                        Log.d("地质灾害消息", String.valueOf(geo != null ? geo.getImagepath() : null));
                        intent.putExtra("detail_data", geo);
                        mContext.startActivity(intent);
                    }
                    // Only unread pushes are saved and announced again, so opening a push that is
                    // already read causes no database write and no event.
                    if (!push.isRead()) {
                        read(position);
                    }
                    break;
                case R.id.item_menu_delete:
                Toast.makeText(mContext,"删除",Toast.LENGTH_SHORT).show();
                removeData(position);
                break;
            }
        }
    }
}
