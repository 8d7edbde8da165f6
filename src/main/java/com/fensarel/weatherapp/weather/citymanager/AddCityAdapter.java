/*
 * Adapts a list of CityLatlngBean to grid cells that show each entry's city name, using the
 * position as item id. The list is held by reference, so changes the caller makes to it appear
 * after notifyDataSetChanged.
 */
package com.fensarel.weatherapp.weather.citymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensarel.weatherapp.CityLatlngBean;
import com.fensarel.weatherapp.R;

import java.util.List;

/**
 * The names of AddCityActivity's grid: hot cities, provinces, cities or counties.
 */
public class AddCityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CityLatlngBean> mList;

    public AddCityAdapter(Context context, List<CityLatlngBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused as they are; only the name text is set on each bind, so a
        // cell's content always comes from its position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_add_city_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(mList.get(position).getCityName());
        return convertView;
    }
}
