/*
 * Feeds a list of WarningForecast objects to a ListView through the classic view-holder pattern.
 * Each row shows an icon that WarningPicUtil picks for the warning type, a title made from the
 * station and the type, and a formatted start time.
 */
package com.fensarel.weatherapp.weather.warning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.util.DateUtils;

import java.util.List;

public class WarningAdapter extends BaseAdapter {
	private Context context;
	private List<WarningForecast> list;
	
	public WarningAdapter(Context context,List<WarningForecast> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView shows nothing rather than failing.
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns no item for every position; WarningListActivity looks up clicked rows in its own
		// list by index instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A recycled row already carries its ViewHolder as a tag, so only a newly inflated row
		// searches for its child views.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.weatherwarning_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.warning_iv = (ImageView) convertView.findViewById(R.id.warning_iv);
			viewHolder.warning_title_tv = (TextView) convertView.findViewById(R.id.warning_title_tv);
			viewHolder.warning_time_tv = (TextView) convertView.findViewById(R.id.warning_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//设置对应图标
		WarningForecast w_tService =list.get(position);
		String warningtype = w_tService.getWarntype();
		int idrPic = WarningPicUtil.getWarningPic(warningtype);
		viewHolder.warning_iv.setImageResource(idrPic);

		//处理具体的数据显示
		String station = w_tService.getWeatherstation();
		// Joins station, the literal "发布" and the type, so station "A" with type "B" gives "A发布B".
		viewHolder.warning_title_tv.setText(station + "发布" + warningtype);
		viewHolder.warning_time_tv.setText(DateUtils.format(w_tService.getStarttime(), "yyyy-MM-dd HH:mm:ss"));
		return convertView;
	}

	public class ViewHolder {
		ImageView warning_iv;
		TextView warning_title_tv;
		TextView warning_time_tv;
	}
}
