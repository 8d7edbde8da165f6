/*
 * Shows one warning in full, taken from the Serializable WarningForecast that WarningListActivity
 * puts in the launching intent. onCreate sets the layout and status bar, looks up every view in
 * initView, and then fills them from the intent extra. A back icon finishes the activity.
 */
package com.fensarel.weatherapp.weather.warning;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.warn.WarningForecast;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;

public class WarningDetailActivity extends Activity {
	ImageView pe_exit_iv;


	TextView warning_title_tv;
	ImageView warning_iv;
	private TextView weather_station;
	TextView warning_time_tv;
	TextView warning_detail_tv;
	TextView defense_guide_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warning_list_detail_layout);
		Utils.setStatusBarTranslucent(this);
		// initView must run before getIntentData, because getIntentData writes text and images
		// into the views found here.
		initView();
		getIntentData();
	}
	private void getIntentData() {
		// The key is shared with WarningListActivity; if the extra is absent, the views keep their
		// layout defaults.
		WarningForecast warningForecast = (WarningForecast)getIntent().getSerializableExtra(WarningListActivity.ToWDA_DATAKEY);
		if(warningForecast!=null){
			String warningtype = warningForecast.getWarntype();
			// The same type lookup the list rows use, so the detail icon matches the row that was
			// tapped.
			int idrPic = WarningPicUtil.getWarningPic(warningtype);
			warning_title_tv.setText(warningtype);
			warning_iv.setImageResource(idrPic);
			weather_station.setText(warningForecast.getWeatherstation());
			warning_time_tv.setText(DateUtils.format(warningForecast.getStarttime(), "yyyy-MM-dd HH:mm:ss"));
			warning_detail_tv.setText(warningForecast.getContent());
			defense_guide_tv.setText(warningForecast.getGuide());
		}

	}

	private void initView() {
		//返回按钮
		pe_exit_iv = (ImageView) this.findViewById(R.id.pe_exit_iv);
		//返回监听
		pe_exit_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		warning_title_tv = (TextView) this.findViewById(R.id.warning_title_tv);
		warning_iv = (ImageView) this.findViewById(R.id.warning_iv);
		weather_station = (TextView) findViewById(R.id.weather_station);
		warning_time_tv = (TextView) this.findViewById(R.id.warning_time_tv);
		warning_detail_tv = (TextView) this.findViewById(R.id.warning_detail_tv);
		defense_guide_tv = (TextView) this.findViewById(R.id.defense_guide_tv);
	}
}
