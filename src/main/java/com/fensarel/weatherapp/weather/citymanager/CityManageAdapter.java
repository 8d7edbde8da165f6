/*
 * Binds a list of CityManage2 to grid cards, treating the last entry as the add card whatever it
 * holds. The list is shared with the caller by reference, so a deletion here also removes the
 * entry from the caller's list. setCityDeleteButton only stores the flag; the caller must call
 * notifyDataSetChanged for it to take effect.
 */
package com.fensarel.weatherapp.weather.citymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;

import java.util.List;

/**
 * CityManagerActivity's cards: one per saved city, the last one the add card. In delete mode each
 * city card shows a delete button that removes the city from the database and the list, then
 * tells the DBObserverListener.
 */
public class CityManageAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CityManage2> mList;
    private boolean mShowDelete;
    private DBObserverListener mDBObserverListener;

    public CityManageAdapter(Context context, List<CityManage2> list) {
        mContext = context;
        mList = list;
    }

    public void setDBObserverListener(DBObserverListener listener) {
        mDBObserverListener = listener;
    }

    public void setCityDeleteButton(boolean show) {
        mShowDelete = show;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gv_city_manage_item, parent, false);
        }
        TextView tvName = convertView.findViewById(R.id.tv_city_name);
        TextView tvSub = convertView.findViewById(R.id.tv_city_sub);
        ImageView ivDelete = convertView.findViewById(R.id.iv_delete);
        // The last position is checked before the entry is read, so the add card never shows city
        // data or a delete button.
        if (position == mList.size() - 1) {
            tvName.setText("+ 添加城市");
            tvSub.setText("");
            ivDelete.setVisibility(View.GONE);
            return convertView;
        }
        final CityManage2 cityManage = mList.get(position);
        tvName.setText(cityManage.getCityName());
        // Only entries with a location city get a subtitle; others get an empty one, which also
        // clears text left on a recycled card.
        tvSub.setText(cityManage.getLocationCity() != null ? cityManage.getLocationCity() : "");
        ivDelete.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        // The listener is set anew on each bind, so a recycled card deletes the city it now shows,
        // not the one it showed before.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, then the list entry; the listener runs after the
                // redraw, so it sees the shorter list, where size 1 means only the add card is
                // left.
                WeatherDBOperate.getInstance().deleteCityManage(cityManage);
                mList.remove(cityManage);
                notifyDataSetChanged();
                if (mDBObserverListener != null) {
                    mDBObserverListener.onDBDataChanged();
                }
            }
        });
        return convertView;
    }
}
