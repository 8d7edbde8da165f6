/*
 * RecyclerView adapter that lists Product entries by their getNametime text. It colours the entry
 * at spIndex red and all others blue. Taps on an entry's text view go to an optional
 * OnItemClickListener, which receives the entry's position.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.doc.Product;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder>{
    List<Product> mainMenuResponse;
    Context mContext;
    /**
     * Position of the highlighted entry; a value outside 0..size-1 highlights nothing.
     */
    int spIndex;
    public DateAdapter(Context mContext, List<Product> mainMenuResponse, int spIndex) {
        this.mContext=mContext;
        this.mainMenuResponse=mainMenuResponse;
        this.spIndex=spIndex;
    }


    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mainMenuResponse.size();
    }

    @Override
    public void onBindViewHolder(DateAdapter.ViewHolder holder, final int position) {
        // Both branches set a colour because a recycled holder keeps the colour of the row it
        // showed before.
        if(position==spIndex){
            holder.tv.setTextColor(Color.parseColor("#FD5347"));
        }else {
            holder.tv.setTextColor(Color.parseColor("#52A3FF"));
        }
        holder.tv.setText(mainMenuResponse.get(position).getNametime());
        // A new listener is set on every bind and captures that bind's position. The adapter's
        // listener field is read at click time, so a listener registered after binding still
        // applies.
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onItemClickListener!=null){
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public DateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_date_pdf,parent,false));
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv=(TextView)itemView.findViewById(R.id.tv);
        }
    }
    //对外提供点击事件的
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //点击事件的接口
    public interface OnItemClickListener{
        void onClick(int position);
    }
}
