/*
 * RecyclerView adapter that lists pushed forecast products. Each row shows the file name and the
 * first space-separated part of its datetime, followed by a prompt to view details. Tapping a row
 * opens PdfSingleActivity with the file path as the "url" extra. The last row is styled as the
 * bottom of a rounded card.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.doc.PdfSingleActivity;

import java.util.List;

public class PushDecisionAdapter extends RecyclerView.Adapter<PushDecisionAdapter.ViewHolder> {


    List<ProductPushResponse.ForecastProductEntityList> mForecastProductEntityList;
    Context mContext;

    public PushDecisionAdapter(Context mContext,List<ProductPushResponse.ForecastProductEntityList> list) {
        this.mForecastProductEntityList = list;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size drives both the row count and the last-row check.
        return mForecastProductEntityList.size();
    }

    @Override
    public void onBindViewHolder(PushDecisionAdapter.ViewHolder holder, int position) {
        ProductPushResponse.ForecastProductEntityList forecastProductEntityList = mForecastProductEntityList.get(position);
        holder.title.setText(forecastProductEntityList.getFilename());
        // Splitting on a space keeps only the part before it. For "X Y" the row shows X, and a
        // value without a space is shown whole.
        holder.time.setText(forecastProductEntityList.getDatetime().split(" ")[0] + "\n点击查看详情");
        // The last row hides its divider and takes a rounded bottom background. The else branch
        // restores the divider and a white background because a recycled holder may have been the
        // last row before.
        if (position == mForecastProductEntityList.size() - 1) {
            holder.divider.setVisibility(View.GONE);
            holder.itemView.setBackgroundResource(R.drawable.bg_round_white_with_border_bottom_10);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // The listener captures this row's entity, so the path opened is the one bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PdfSingleActivity.class);
                intent.putExtra("url",forecastProductEntityList.getFilepath());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public PushDecisionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PushDecisionAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_push_decision, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.item_push_decision_time);
            title = (TextView) itemView.findViewById(R.id.item_push_decision_title);
            divider = itemView.findViewById(R.id.item_push_decision_divider);
        }
    }
}
