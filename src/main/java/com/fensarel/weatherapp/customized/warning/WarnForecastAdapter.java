/*
 * Shows a list of WarningForecast items in a RecyclerView, one row each, with an icon picked from
 * the warning type, the type text, a formatted start time and the content. Each bind reads the
 * constructor's list directly, so changes the caller makes to that list appear after a notify
 * call. Tapping a row starts WarningDetailActivity with the item put in the intent under
 * "warning_data".
 */
package com.fensarel.weatherapp.customized.warning;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.weather.warning.WarningDetailActivity;
import com.fensarel.weatherapp.weather.warning.WarningPicUtil;

import java.util.List;

public class WarnForecastAdapter extends RecyclerView.Adapter<WarnForecastAdapter.MyHolder>{
    private List<WarningForecast> list;
    private Context context;
    public WarnForecastAdapter(Context context, List<WarningForecast> list) {
        this.context=context;
        this.list=list;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent view, so the layout root's own layout_ attributes are not turned
        // into LayoutParams at this point.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_warning_history, null);
        MyHolder holder=new MyHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        WarningForecast data=list.get(position);
        // The icon resource id comes from WarningPicUtil, keyed by the same warntype string that
        // is shown as the title.
        holder.ivWarn.setImageResource(WarningPicUtil.getWarningPic(data.getWarntype()));
        holder.tvTitle.setText(data.getWarntype());
        // The start time is formatted as, for example, a four-digit year followed by two-digit
        // month, day, hour, minute and second.
        holder.tvTime.setText(DateUtils.format(data.getStarttime(),"yyyy-MM-dd HH:mm:ss"));
        holder.tvWarnContent.setText(data.getContent());
        // A new listener is set on every bind and captures this position's item, so a recycled
        // holder opens the item it currently shows.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, WarningDetailActivity.class);
                intent.putExtra("warning_data",data);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never reads it in that case.
        return list==null?0:list.size();
    }

    /**
     * Looks up each child view once when the holder is created, so binds don't repeat
     * findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder{
        private RelativeLayout rlRoot;
        private ImageView ivWarn;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvWarnContent;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ivWarn=itemView.findViewById(R.id.iv_icon);
            tvWarnContent=itemView.findViewById(R.id.tv_content);
            tvTitle=itemView.findViewById(R.id.tv_title);
            tvTime=itemView.findViewById(R.id.tv_time);
            rlRoot=itemView.findViewById(R.id.rl_root);
        }
    }

}
