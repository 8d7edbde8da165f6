/*
 * Full-screen pager over the photos passed in the intent. The "data" extra must hold a
 * serializable ArrayList of ImageResponse, and "position" gives the page to open, defaulting to 0.
 * When there is more than one photo, a row of dots is added to photo_guide, one per photo. Only
 * the dot of the current page is enabled.
 */
package com.fensarel.weatherapp.personage.info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.ImageResponse;
import com.fensarel.weatherapp.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends FragmentActivity {

    ViewPager photoPager;
    List<ImageView> tabSelectorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photoview);

        LinearLayout photoGuide = (LinearLayout) findViewById(R.id.photo_guide);
        photoPager = (ViewPager) findViewById(R.id.photo_pager);

        // A missing "data" extra gives null here, and size() then throws.
        ArrayList<ImageResponse> photos = (ArrayList<ImageResponse>) getIntent().getSerializableExtra("data");
        int index = getIntent().getIntExtra("position", 0);
        int size = photos.size();
        photoPager.setAdapter(new PhotoViewAdaptor(getSupportFragmentManager(), photos));
        photoPager.setCurrentItem(index);
        // A single photo gets no dots and no page listener, and tabSelectorList then stays null.
        if (size > 1) {
            tabSelectorList = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                ImageView imageView = new ImageView(this);
                // Each dot is 15 dp square with 1 dp padding and an 8 dp margin on each side, so
                // each one takes 15 + 8 + 8 = 31 dp of row width.
                int dotwidth = DisplayUtil.dip2px(this, 15);
                int dotHpadding = DisplayUtil.dip2px(this, 1);
                int dotMargin = DisplayUtil.dip2px(this, 8);
                LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(dotwidth, dotwidth);
                imgparams.setMargins(dotMargin, 0, dotMargin, 0);
                imageView.setLayoutParams(imgparams);

                imageView.setPadding(dotHpadding, dotHpadding, dotHpadding, dotHpadding);

                imageView.setImageResource(R.drawable.dot_selector);
                imageView.setEnabled(i == index);

                photoGuide.addView(imageView);
                tabSelectorList.add(imageView);
            }

            photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // The dots are updated when a swipe starts settling. By that time
                    // getCurrentItem already reports the target page, so the dot that gets enabled
                    // is the page being scrolled to.
                    if (state == ViewPager.SCROLL_STATE_SETTLING) {
                        int seletedPos = photoPager.getCurrentItem();
                        for (int i = 0; i < tabSelectorList.size(); ++i) {
                            View selector = tabSelectorList.get(i);
                            selector.setEnabled(i == seletedPos);
                        }
                    }
                }
            });
        }
    }
}
