/*
 * Backs a list of weather status labels, each drawn with a marker image. The row whose index
 * equals status gets select2 and every other row gets select1, so a status outside the array's
 * range marks no row. getItem returns null and getItemId returns 0 for every row.
 */
package com.fensarel.weatherapp.photo.photoedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;

public class WeatherDialogAdapter extends BaseAdapter {
    private String[] weather_status;
    private Context context;
    private int status;

    public WeatherDialogAdapter(Context context, int status, String[] weather_status) {
        this.context = context;
        this.status = status;
        this.weather_status = weather_status;
    }

    @Override
    public int getCount() {
        return weather_status.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call without using the recycled view.
        View v = LayoutInflater.from(context).inflate(R.layout.weatherdialog_item_layout, null);
        ImageView iv = v.findViewById(R.id.wdi_iv);
        TextView tv = v.findViewById(R.id.wdi_tv);
        tv.setText(weather_status[i]);
        iv.setImageResource(status == i ? R.drawable.select2 : R.drawable.select1);
        return v;
    }
}
