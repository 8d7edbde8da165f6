/*
 * Binds a list of CurrentLive readings to RecyclerView rows that show city, temperature, hourly
 * precipitation, humidity, wind and pressure. A value above 99999 is treated as missing and shown
 * as "-", and odd rows get a translucent dark background.
 */
package com.fensarel.weatherapp.customized;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.live.CurrentLive;

import java.util.List;

/**
 * 描述：气象排行列表adapter
 */
public class WeatherSortAdapter extends RecyclerView.Adapter<WeatherSortAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, and getItemCount reads its size each time, so the caller must call the
     * adapter's notify methods after changing it.
     */
    List<CurrentLive> contentList;

    public WeatherSortAdapter(Context context, List<CurrentLive> contentList){
     this.context = context;
     this.contentList = contentList;
    }

    @Override
    public int getItemCount() {
        return contentList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        CurrentLive currentLive = contentList.get(position);
        // Values are turned into text by string concatenation; anything over the 99999 cutoff
        // shows "-" instead.
        viewHolder.temp.setText(currentLive.getTemp() > 99999?"-":""+currentLive.getTemp());
        viewHolder.pre.setText(currentLive.getPre1h() > 99999?"-":""+currentLive.getPre1h());
        viewHolder.city.setText(currentLive.getName());

        viewHolder.hum.setText(currentLive.getHumidity() > 99999?"-":""+currentLive.getHumidity());
        viewHolder.winds.setText(currentLive.getWinds() > 99999?"-":""+currentLive.getWinds());
        viewHolder.pressure.setText(currentLive.getPressure() > 99999?"-":""+currentLive.getPressure());

        // Rows are recycled, so every bind sets the background: even positions are transparent and
        // odd ones are black at alpha 0x29, roughly 16 percent.
        String colorStr = position%2==0 ? "#00000000" : "#29000000" ;
        int color =Color.parseColor(colorStr);
        viewHolder.itemView.setBackgroundColor(color);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_weather_city, viewGroup, false));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView temp;//气温
        private TextView pre;//降雨
        private TextView hum;//湿度
        private TextView winds;//风速
        private TextView pressure;//气压
        private TextView city;//城市



        /**
         * Looks up the six TextViews once per row view so binds can reuse them.
         */
        public ViewHolder(View view) {
            super(view);

            temp = (TextView) view.findViewById(R.id.temp);
            pre = (TextView) view.findViewById(R.id.pre);
            hum = (TextView) view.findViewById(R.id.hum);
            winds = (TextView) view.findViewById(R.id.winds);
            pressure = (TextView) view.findViewById(R.id.pressure);
            city = (TextView) view.findViewById(R.id.city);
        }
    }
}
