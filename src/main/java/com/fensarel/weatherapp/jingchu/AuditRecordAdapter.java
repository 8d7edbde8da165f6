/*
 * Binds review records into rows showing an underlined detail link, the title, the weather text
 * and the review outcome. Rows are shaded by position, and the outcome text is colored by the
 * valid code. Only the detail link is clickable; it reports the row's position to the listener the
 * activity sets, which looks the item up in its own list.
 */
package com.fensarel.weatherapp.jingchu;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;

import java.util.List;

public class AuditRecordAdapter extends RecyclerView.Adapter<AuditRecordAdapter.ViewHolder> {
    AppCompatActivity mContext;
    List<ImageResponse> mList;
    private OnItemClickListener onItemClickListener;

    public AuditRecordAdapter(AppCompatActivity mContext, List<ImageResponse> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImageResponse response = mList.get(position);
        // Other rows alternate white and black at alpha 0x0F (15/255, about 6%). Row 19 is
        // cleared to transparent, so a recycled holder does not carry over another row's color.
        if (position != 19) {
            // Uses the #AARRGGBB form, so position 0 gets opaque white and position 3 gets the
            // translucent black.
            holder.itemView.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#FFFFFF" : "#0F000000"));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        // The detail text is wrapped in an HTML underline tag so it reads as a link.
        holder.detail.setText(Html.fromHtml("<u>详情</u>"));
        // Only the detail link takes clicks, not the whole row; the null check ignores taps until
        // a listener is set.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItem(position);
                }
            }
        });
        holder.title.setText(response.getTitle());
        holder.weather.setText(response.getWp());
        // Only valid 1 counts as approved, shown in green. Every other value, including 0, shows
        // as not approved in red.
        if (response.getValid() == 1) {
            holder.status.setText("审核通过");
            holder.status.setTextColor(Color.parseColor("#3CA69A"));
        } else {
            holder.status.setText("审核未通过");
            holder.status.setTextColor(Color.parseColor("#EB5757"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent for layout params but leaves attaching to RecyclerView.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_audit_record, viewGroup, false));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItem(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView detail;
        TextView title;
        TextView weather;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            detail = itemView.findViewById(R.id.item_audit_record_detail);
            title = itemView.findViewById(R.id.item_audit_record_title);
            weather = itemView.findViewById(R.id.item_audit_record_weather);
            status = itemView.findViewById(R.id.item_audit_record_status);
        }
    }
}
