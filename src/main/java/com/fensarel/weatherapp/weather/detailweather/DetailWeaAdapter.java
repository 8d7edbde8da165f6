package com.fensarel.weatherapp.weather.detailweather;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of CityDetailWeather: one DetailFragment per forecast day. The tabs replace their titles
 * with custom views, so no page title is given.
 */
public class DetailWeaAdapter extends FragmentPagerAdapter {

    private List<DetailFragment> fragments;

    public DetailWeaAdapter(FragmentManager fm, List<DetailFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
