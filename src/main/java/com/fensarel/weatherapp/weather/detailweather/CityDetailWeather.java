/*
 * Full-screen page that shows a day-by-day forecast passed in through the intent, one
 * DetailFragment per day in a ViewPager, with a linked scrollable TabLayout of weekday and date
 * labels. onCreate must run initResourse and initView before getIntentData, because getIntentData
 * writes into those views and builds the pager. Wind and humidity for the shown day sit outside
 * the pager, in shared views that setData rewrites as pages scroll. The background follows the
 * current weather held in AppGlobal.
 */
package com.fensarel.weatherapp.weather.detailweather;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.current.Weather;
import com.fensarel.weatherapp.bean.forecast.ForecastDayWeather;
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CityDetailWeather extends FragmentActivity implements View.OnClickListener {
    /**
     * Extra key under which the caller puts a WeatherDetailModel.
     */
    public static final String KEY_WEA_DETAIL = "weather_data";
    private View status_bar_fix;
    private ViewPager viewpager;
    private List<DetailFragment> mList;
    private DetailWeaAdapter adapter;
    private List<ForecastDayWeather> list_10days;
    private String cityName;
    private RelativeLayout background;
    private TextView winddirectvalue_tv;
    private TextView humidityvalue_tv;
    /**
     * Index of the day to open on, taken from the model.
     */
    private int position_show;
    private ImageView cdw2_iv;
    private TabLayout tab_tl;
    /**
     * Text colours for selected (color1) and unselected (color2) tabs.
     */
    private int color1, color2;
    private TextView city_tv;
    private ImageView pe_exit_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citydetail_layout);
        initResourse();
        initView();
        getIntentData();
    }

    /**
     * With no model a toast reports the missing forecast and the page stays empty, and a model
     * with a null list returns silently. The position must be a valid index into the list.
     * setCurrentItem runs last, once the pager and tabs exist, to open on the requested day.
     */
    private void getIntentData() {
        WeatherDetailModel weatherDetailModel = (WeatherDetailModel) getIntent().getSerializableExtra(KEY_WEA_DETAIL);
        if (weatherDetailModel != null) {
            list_10days = weatherDetailModel.getList();
            if (list_10days == null) {
                return;
            }
            cityName = weatherDetailModel.getCity();
            city_tv.setText(cityName);
            position_show = weatherDetailModel.getPosition();
            setData(position_show);//当前页面的二级信息
            initViewPager();
            initTab();
            viewpager.setCurrentItem(position_show, false);
        } else {
            Toast.makeText(CityDetailWeather.this, "缺少10天预报数据", Toast.LENGTH_SHORT).show();
        }
    }

    private void initResourse() {
        background = (RelativeLayout) findViewById(R.id.detailwea_bg);
        if (AppGlobal.getInstance().getCurrentWeather() != null) {
            Weather weather = AppGlobal.getInstance().getCurrentWeather().getWeather();
            // The weather code is held as a string and parsed to an int. With no Weather object,
            // code 0 is passed.
            int weatherCode = weather != null ? Integer.parseInt(weather.getWeatherCode()) : 0;
            Utils.setWeatherBackground(this, Utils.setWeatherInfor(weatherCode), background);
        }
        color1 = CityDetailWeather.this.getResources().getColor(R.color.white);
        color2 = getResources().getColor(R.color.white_3);
    }

    private void initView() {
        status_bar_fix = findViewById(R.id.status_bar_fix);
        // Gives the spacer view the status bar's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(this));
        status_bar_fix.setLayoutParams(layoutParams);
        pe_exit_iv = (ImageView) findViewById(R.id.pe_exit_iv);
        pe_exit_iv.setOnClickListener(this);
        city_tv = (TextView) findViewById(R.id.city_tv);
        winddirectvalue_tv = (TextView) findViewById(R.id.winddirectvalue_tv);
        cdw2_iv = (ImageView) findViewById(R.id.cdw2_iv);
        humidityvalue_tv = (TextView) findViewById(R.id.humidityvalue_tv);
    }

    private void initViewPager() {
        viewpager = findViewById(R.id.viewpager);
        mList = new ArrayList<>();
        // One fragment per forecast day, in list order, so a pager index equals a list index.
        for (int i = 0; i < list_10days.size(); i++) {
            mList.add(new DetailFragment(list_10days.get(i)));
        }
        adapter = new DetailWeaAdapter(getSupportFragmentManager(), mList);
        viewpager.setAdapter(adapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while scrolling with the index of the leftmost visible page,
                // so the shared wind and humidity views are refreshed from that day on every
                // scroll step.
                setData(position);//二级数据改变
                Log.d("测试", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("测试", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.d("测试", "onPageScrollStateChanged");
            }
        });
    }

    private void initTab() {
        tab_tl = (TabLayout) findViewById(R.id.tab_tl);
        // setupWithViewPager builds the tabs from the pager's adapter, so this must come after
        // initViewPager.
        tab_tl.setupWithViewPager(viewpager);//设置viewpager联动
        tab_tl.setTabMode(TabLayout.MODE_SCROLLABLE);//设置模式

        tab_tl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isSelected(tab, true);
                // Switches pages without animation when a tab is chosen.
                viewpager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                isSelected(tab, false);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                isSelected(tab, true);

            }
        });
        // Custom views replace the default tab labels. Only tab 0 is styled as selected here, and
        // later changes go through the listener above.
        if (list_10days != null && list_10days.size() > 0) {
            for (int i = 0; i < tab_tl.getTabCount(); i++) {
                TabLayout.Tab tab = tab_tl.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(getTabView(i));
                    if (i == 0) {
                        isSelected(tab, true);
                    }
                }
            }
        }
    }

    private View getTabView(int position) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.citydetail_tab_item_layout, null);

        TextView weekTV = (TextView) tabView.findViewById(R.id.week_tv);
        TextView dateTV = (TextView) tabView.findViewById(R.id.date_tv);

        long dt = list_10days.get(position).getDt();
        // A day interval of -1 shows the label for yesterday, 0 the label for today, and any other
        // value the weekday name. The date prints as month/day without leading zeros, such as 3/7.
        int distance = DateUtils.calcDaysInterval(System.currentTimeMillis(), dt);//与当前时间相差的天数
        String week;
        if (distance == -1) {
            week = "昨天";
        } else if (distance == 0) {
            week = "今天";
        } else {
            week = DateUtils.getDayOfWeek(dt);
        }
        String dateCode = DateUtils.format(dt, "M/d");

        weekTV.setText(week);
        dateTV.setText(dateCode);

        return tabView;
    }

    /**
     * applyScale sets both colour and size: selected tabs use color1 and grow by 10 percent,
     * others use color2 at normal size. Tabs without a custom view are left alone.
     */
    private void isSelected(TabLayout.Tab tab, boolean applyScale) {
        View tabView = tab.getCustomView();
        if (tabView != null) {
            TextView weekTV = (TextView) tabView.findViewById(R.id.week_tv);
            TextView dateTV = (TextView) tabView.findViewById(R.id.date_tv);

            weekTV.setTextColor(applyScale ? color1 : color2);
            dateTV.setTextColor(applyScale ? color1 : color2);

            tabView.setScaleX(applyScale ? 1.1f : 1.0f);
            tabView.setScaleY(applyScale ? 1.1f : 1.0f);
        }
    }

    /**
     * Humidity above 100 counts as invalid and shows "--", and any other value is shown with a
     * percent sign. Utils turns wind speed into a level text and wind direction into an icon.
     */
    private void setData(int position) {
        ForecastDayWeather forecastDayWeather = list_10days.get(position);
        winddirectvalue_tv.setText(Utils.windSpeedToLavel(forecastDayWeather.getWind().getSpeed()));
        cdw2_iv.setImageResource(Utils.getWindDirectionPic(forecastDayWeather.getWind().getDirection()));
        if (forecastDayWeather.getMain().getHumidity() > 100.0f) {
            humidityvalue_tv.setText("--");
        } else {
            humidityvalue_tv.setText(forecastDayWeather.getMain().getHumidity() + "%");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the exit icon is registered with this listener, and it closes the page.
        if (v.getId() == R.id.pe_exit_iv) {
            finish();
        }
    }
}
