/*
 * Lists the warning forecasts of a push response, one row per forecast. Each row shows the type
 * and station, the formatted start time, an icon chosen by warning type, and the content. Tapping
 * a row opens MetroWarnDetailActivity with a MetroWarnReponse built from that forecast. The row's
 * background depends on whether the same response also carries forecast products. This is because
 * the warning list is then not the last block of the card.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.MetroWarnDetailActivity;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.MetroWarnReponse;
import com.fensarel.weatherapp.bean.ProductPushResponse;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.List;

public class PushWarnAdapter extends RecyclerView.Adapter<PushWarnAdapter.ViewHolder> {
    Context mContext;
    ProductPushResponse mProductPushResponse;
    /**
     * Read from the response once, in the constructor. onBindViewHolder indexes into it, while
     * getItemCount reads the response's list again on each call.
     */
    private List<WarningForecast> warningForecastList;
    public PushWarnAdapter(Context mContext,ProductPushResponse mProductPushResponse) {
        this.mContext = mContext;
        this.mProductPushResponse =  mProductPushResponse;
        warningForecastList = mProductPushResponse.getWarningForecastList();
    }

    @Override
    public int getItemCount() {
        // If the response's warning list is null, this throws NullPointerException.
        return mProductPushResponse.getWarningForecastList().size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        final WarningForecast warningForecast = warningForecastList.get(position);
        holder.tv_content.setText(warningForecast.getContent());
        // A forecast with type "A" and station "B" gets the title "A(B)".
        holder.tv_title.setText(warningForecast.getWarntype()+"("+warningForecast.getWeatherstation()+")");
        holder.tv_time.setText(DateUtils.format(warningForecast.getStarttime(),"yyyy-MM-dd HH:mm"));
        holder.iv_icon.setImageResource(WarningPicUtil.getWarningPic(warningForecast.getWarntype()));
        // Only the last row hides its divider. For example, with 3 warnings, position 2 is GONE
        // and positions 0 and 1 are VISIBLE.
        holder.divider.setVisibility(position == warningForecastList.size() -1 ? View.GONE:View.VISIBLE);
        // When no forecast products follow, these rows end the card. The last row then gets the
        // rounded bordered bottom, and the earlier rows get plain white. Otherwise the background
        // is left as the layout set it.
        if(mProductPushResponse.getForecastProductEntityList()==null || mProductPushResponse.getForecastProductEntityList().size()==0){
            if(position == warningForecastList.size()-1){
                holder.itemView.setBackgroundResource(R.drawable.bg_round_white_with_border_bottom_10);
            }else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
        }
        // The listener captures this position's final warningForecast, so each row opens its own
        // warning.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MetroWarnDetailActivity.class);
                MetroWarnReponse warnReponse = new MetroWarnReponse();
                // Builds one sentence: station, the start time in Chinese date form, "发布", the
                // type, a full-width colon, then the content.
                warnReponse.setContent(warningForecast.getWeatherstation()+ DateUtils.format(warningForecast.getStarttime(),"yyyy年MM月dd日HH时mm分")+"发布"+warningForecast.getWarntype()+"："+warningForecast.getContent());
                warnReponse.setWarntype(warningForecast.getWarntype());
                warnReponse.setPdepart(warningForecast.getWeatherstation());
                // The warning class is filled with the same value as the warning type.
                warnReponse.setWarnclass(warningForecast.getWarntype());
                // The time is passed with seconds, unlike the minute-level text shown in the row.
                warnReponse.setPtime(DateUtils.format(warningForecast.getStarttime(),"yyyy-MM-dd HH:mm:ss"));
                // The detail screen reads the warning from the "metroData" extra, so
                // MetroWarnReponse must be something Intent.putExtra accepts.
                intent.putExtra("metroData", warnReponse);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.item_warning_history_new, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_title;
        TextView tv_time;
        TextView tv_content;
        TextView status;
        ImageView iv_icon;
        View divider;
        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_warning_history_new_divider);
            iv_icon=itemView.findViewById(R.id.iv_icon);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            status = itemView.findViewById(R.id.item_warning_history_new_status);
        }
    }
}
