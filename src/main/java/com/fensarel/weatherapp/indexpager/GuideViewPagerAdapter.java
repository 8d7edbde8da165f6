/*
 * Supplies a pager with fragments from a list given at construction, one page per element in list
 * order; the list reference is stored as passed.
 */
package com.fensarel.weatherapp.indexpager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuideViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> views;

    public GuideViewPagerAdapter(FragmentManager fm, List<Fragment> fragments){
        super(fm);
        this.views = fragments;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager, so getItem is never reached with it.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return views.get(position);
    }
}
