/*
 * Binds PointFlow records from the inherited datas list into rows inflated from item_point_flow.
 * DataViewHolder looks up the icon, title, time and amount views once per row, and binding fills
 * them with an icon chosen by entry name, the name itself, the creation date and the signed change
 * in points.
 */
package com.fensarel.weatherapp.personage.point;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.adapter.LoadMoreAdaptor;
import com.fensarel.weatherapp.bean.customer.PointFlow;

import java.util.Date;

public class PointFlowAdaptor extends LoadMoreAdaptor<PointFlow> {

    protected PointFlowAdaptor(Context context) {
        super(context);
    }

    @Override
    protected void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Relies on every holder passed in having been created by onCreateDataViewHolder below.
        DataViewHolder dataViewHolder = (DataViewHolder) holder;
        PointFlow pointFlow = datas.get(position);
        switch (pointFlow.getName()) {
            case "签到":
                dataViewHolder.ivIcon.setImageResource(R.mipmap.ic_calendar);
                break;
            case "充值":
                dataViewHolder.ivIcon.setImageResource(R.drawable.ca_recharge);
                break;
            default:
                // Any other name clears the icon, so a reused row doesn't keep the icon of the
                // record it showed before.
                dataViewHolder.ivIcon.setImageDrawable(null);
                break;
        }
        dataViewHolder.tvTitle.setText(pointFlow.getName());
        // The create time is copied into a java.util.Date through its millisecond value and
        // formatted with the device locale's long date format.
        String date = DateFormat.getLongDateFormat(mContext)
                .format(new Date(pointFlow.getCreateTime().getTime()));
        dataViewHolder.tvTime.setText(date);
        // A plus sign is added only for positive changes; negatives keep their own minus and zero
        // shows as 0, so 5 gives "+5" and -3 gives "-3".
        dataViewHolder.tvAmt.setText(
                (pointFlow.getChangePoints() > 0 ? "+" : "") + pointFlow.getChangePoints() + "");
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new DataViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.item_point_flow, parent, false));
    }

    /**
     * Holds the four row views found once when the row is inflated.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle, tvAmt, tvTime;

        DataViewHolder(View itemView) {
            super(itemView);

            ivIcon = itemView.findViewById(R.id.iv_pf_icon);
            tvTitle = itemView.findViewById(R.id.tv_pf_title);
            tvTime = itemView.findViewById(R.id.tv_pf_time);
            tvAmt = itemView.findViewById(R.id.tv_pf_amt);
        }
    }
}
