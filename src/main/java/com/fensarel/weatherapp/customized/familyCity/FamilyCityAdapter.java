package com.fensarel.weatherapp.customized.familyCity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.WeatherUtils;
import com.fensarel.weatherapp.weather.citymanager.DBObserverListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * FamilyCityActivity's grid: one card per saved family city (name, nickname, temperature and
 * weather icon), the last item the add card. In delete mode each city card shows a delete button
 * that removes the city from the database and the list, leaves delete mode and tells the
 * DBObserverListener and the home page.
 */
public class FamilyCityAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<FamilyCity> mList;
    private boolean mShowDelete;
    /**
     * Position whose card shows the progress bar; -1 for none.
     */
    private int mProgressPosition = -1;
    private DBObserverListener mDBObserverListener;

    public FamilyCityAdapter(Context context, List<FamilyCity> list) {
        mContext = context;
        mList = list;
    }

    public void setDBObserverListener(DBObserverListener listener) {
        mDBObserverListener = listener;
    }

    public void setCityDeleteButton(boolean show) {
        mShowDelete = show;
    }

    /**
     * Shows the progress bar on the card at position, or on none for -1. The caller notifies.
     */
    public void displayProgressBar(int position) {
        mProgressPosition = position;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.family_city_grid_item, parent, false);
            holder = new ViewHolder();
            holder.cityCard = convertView.findViewById(R.id.ll_city_card);
            holder.addCard = convertView.findViewById(R.id.ll_add_city);
            holder.tvCityName = convertView.findViewById(R.id.tv_city_name);
            holder.tvNickname = convertView.findViewById(R.id.tv_nickname);
            holder.tvTemp = convertView.findViewById(R.id.tv_temp);
            holder.ivWeather = convertView.findViewById(R.id.iv_weather);
            holder.ivDelete = convertView.findViewById(R.id.iv_delete);
            holder.pbRefresh = convertView.findViewById(R.id.pb_refresh);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FamilyCity familyCity = mList.get(position);
        // The add card is the last item and has no city name.
        if (position == mList.size() - 1 && TextUtils.isEmpty(familyCity.getCityName())) {
            holder.cityCard.setVisibility(View.GONE);
            holder.addCard.setVisibility(View.VISIBLE);
            return convertView;
        }
        holder.addCard.setVisibility(View.GONE);
        holder.cityCard.setVisibility(View.VISIBLE);

        holder.tvCityName.setText(familyCity.getCityName());
        holder.tvNickname.setText(TextUtils.isEmpty(familyCity.getNickname()) ? "" : familyCity.getNickname());
        // AddFamilyCityActivity saves "10.6℃"; the home page's refresh saves the bare number "10.6".
        String temp = familyCity.getTemp();
        holder.tvTemp.setText(TextUtils.isEmpty(temp) ? "--℃" : temp.endsWith("℃") ? temp : temp + "℃");
        int iconRes = weatherIcon(familyCity.getWeatherCode());
        if (iconRes == 0) {
            holder.ivWeather.setVisibility(View.INVISIBLE);
        } else {
            holder.ivWeather.setVisibility(View.VISIBLE);
            holder.ivWeather.setImageResource(iconRes);
        }
        holder.pbRefresh.setVisibility(position == mProgressPosition ? View.VISIBLE : View.GONE);

        holder.ivDelete.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FamilyCityDBOperate.getInstance().deleteFamilyCity(familyCity);
                mList.remove(familyCity);
                // The screen leaves delete mode on the change below, so the cards do too.
                mShowDelete = false;
                notifyDataSetChanged();
                if (mDBObserverListener != null) {
                    mDBObserverListener.onDBDataChanged();
                }
                // The home page lists the family cities too.
                EventBus.getDefault().post(new LoadFamilyCityEvent());
            }
        });
        return convertView;
    }

    /**
     * The saved code is a number ("无" or none when the server had no weather block); 999999 marks a
     * missing code. Returns 0 when no icon applies.
     */
    private static int weatherIcon(String weatherCode) {
        if (TextUtils.isEmpty(weatherCode)) {
            return 0;
        }
        int code;
        try {
            code = Integer.parseInt(weatherCode.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        if (code == 999999) {
            return 0;
        }
        return WeatherUtils.cvtWeatherCode2Icon(code, true);
    }

    private static class ViewHolder {
        View cityCard;
        View addCard;
        TextView tvCityName;
        TextView tvNickname;
        TextView tvTemp;
        ImageView ivWeather;
        ImageView ivDelete;
        ProgressBar pbRefresh;
    }
}
