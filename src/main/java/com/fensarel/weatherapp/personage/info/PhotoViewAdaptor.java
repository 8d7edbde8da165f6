/*
 * Gives the ViewPager one PhotoViewFragment per photo. Each fragment receives the photo's full
 * path, not its thumbnail, under the "url" argument that PhotoViewFragment reads.
 */
package com.fensarel.weatherapp.personage.info;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fensarel.weatherapp.bean.ImageResponse;

import java.util.List;

public class PhotoViewAdaptor extends FragmentPagerAdapter {
    private List<ImageResponse> photos;

    public PhotoViewAdaptor(FragmentManager fm, List<ImageResponse> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment; FragmentPagerAdapter calls this only for a position it
        // has no fragment for yet.
        PhotoViewFragment photoViewFragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString("url", photos.get(position).getPath());
        photoViewFragment.setArguments(args);

        return photoViewFragment;
    }
}
