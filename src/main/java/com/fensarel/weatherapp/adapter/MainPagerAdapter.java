/*
 * FragmentPagerAdapter for the main screen's four pages: WeatherFragment, JCPhotoFragment,
 * CustomizedFragment and PersonageFragment. They are created once per adapter instance and
 * returned by index. Titles and the normal and selected bottom-bar icons are kept in arrays in the
 * same order as the fragments, so index i in each array describes the same page.
 */
package com.fensarel.weatherapp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.fragment.CustomizedFragment;
import com.fensarel.weatherapp.fragment.JCPhotoFragment;
import com.fensarel.weatherapp.fragment.PersonageFragment;
import com.fensarel.weatherapp.fragment.WeatherFragment;

/**
 * Main页面 主界面的 ViewPager 的 适配器
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "MainPagerAdapter";

    private Context context;
    /**
     * An index outside 0..3 passed to getItem or getPageTitle throws
     * ArrayIndexOutOfBoundsException.
     */
    private Fragment[] mainFragments = new Fragment[]{
            new WeatherFragment(),
            new JCPhotoFragment(),
            new CustomizedFragment(),
            new PersonageFragment(),
    };
    private String[] mTitles = new String[]{
            "首页",
            "荆楚天眼",
            "更多服务",
            "个人中心",
    };
    //底部导航栏图标分为选中和未选中两种
    private int[] imageResNomal = new int[]{
            R.mipmap.ic_home_nomal,
            R.mipmap.ic_camera_normal,
            R.mipmap.ic_diamond_normal,
            R.mipmap.ic_user_normal,
    };
    private int[] imageResSelect = new int[]{
            R.mipmap.ic_home_select,
            R.mipmap.ic_camera_select,
            R.mipmap.ic_diamond_select,
            R.mipmap.ic_user_select,
    };

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return mainFragments[position];
    }

    // 页面不销毁，保留各个Fragment
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // The count follows mainFragments, so adding a page means extending all four arrays
        // together to keep them aligned.
        return mainFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
