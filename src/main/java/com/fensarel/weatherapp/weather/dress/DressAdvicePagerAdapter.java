/*
 * Serves the prebuilt DressAdviceFragment list to a ViewPager, one page per list item, with titles
 * fixed by position as today, tomorrow and the day after.
 */
package com.fensarel.weatherapp.weather.dress;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class DressAdvicePagerAdapter extends FragmentPagerAdapter {

    private List<DressAdviceFragment> fragments;

    public DressAdvicePagerAdapter(FragmentManager fm, List<DressAdviceFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return null == fragments ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        //这里返回用hashCode生成的ID
        return fragments.get(position).hashCode();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every position from 2 upward is titled "后天".
        return position == 0 ? "今天" : position == 1 ? "明天" : "后天";
    }

}
