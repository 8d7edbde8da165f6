/*
 * Pager page for one forecast day: it inflates its layout, then fills a weather icon, a weather
 * text and a temperature range from the ForecastDayWeather given to its constructor.
 */
package com.fensarel.weatherapp.weather.detailweather;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.util.WeatherUtils;

public class DetailFragment extends Fragment {
    private ForecastDayWeather model;
    private View view;
    private ImageView weather_iv;
    TextView weather_tv;
    TextView temperaturescope_tv;

    /**
     * When the framework recreates the fragment it uses this constructor, leaving model null, so
     * setData fills nothing.
     */
    @SuppressLint("ValidFragment")
    public DetailFragment() {
    }

    @SuppressLint("ValidFragment")
    public DetailFragment(ForecastDayWeather model) {
        this.model = model;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before setData, which writes into the views it finds.
        view = inflater.inflate(R.layout.detailwea_fragment_layout, container, false);
        initView();
        setData();
        return view;
    }

    private void initView() {
        weather_iv = (ImageView) view.findViewById(R.id.weather_iv);//天气图片
        weather_tv = (TextView) view.findViewById(R.id.weather_tv);//天气内容
        temperaturescope_tv = (TextView) view.findViewById(R.id.temperaturescope_tv);//气温范围
    }

    private void setData() {
        // Icon and text are set only when day weather exists, and the range only when main data
        // exists. Missing parts keep the layout's defaults.
        if (model != null) {
            if (model.getWeatherDay() != null) {
                int weatherCode = model.getWeatherDay().getWeatherDayCode();
                weather_iv.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, true));
                weather_tv.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
            }
            if (model.getMain() != null) {
                // Values above 999 count as missing and print as empty. Only the maximum gets the
                // ℃ unit, so the text reads min, a tilde, then max with ℃, and a missing minimum
                // leaves "~" followed by the maximum.
                String min = model.getMain().getTemp_min() > 999f ? "" : "" + model.getMain().getTemp_min();
                String max = model.getMain().getTemp_max() > 999f ? "" : model.getMain().getTemp_max() + "℃";
                temperaturescope_tv.setText(min + "~" + max);
            }
        }
    }
}
