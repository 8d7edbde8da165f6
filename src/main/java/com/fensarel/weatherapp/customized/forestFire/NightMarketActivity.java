/*
 * Shows a swipeable strip of images fetched through getForestIndex, using the string passed in the
 * launching Intent's "param" extra. onCreate builds the views and sends that value straight to
 * requestPeriodData. That method turns each returned item, in response order, into a Glide-loaded
 * PhotoView and an indicator dot. Page index, dot index and dataList index coincide, and
 * onPageSelected relies on this to light one dot. A LoadingView covers the request and is
 * dismissed on completion, on back and on destroy.
 */
package com.fensarel.weatherapp.customized.forestFire;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.ForecastService;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.PhotoView;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class NightMarketActivity extends AppCompatActivity {

    /**
     * Same tag text as the forest-fire screen, so log lines from both screens appear under one
     * tag.
     */
    private static final String TAG = "ForestFireActivity";
    private ImageView ivBack;
    private ViewPager vpImage;
    /**
     * Pages in response order; index i here matches child i of llDots.
     */
    private List<PhotoView> list;
    /**
     * Image path of each page, in the same order as list.
     */
    private List<String> urlList;
    private MyAdapter adapter;
    private LinearLayout llContainer;
    private LinearLayout llDots;

    private LoadingView loadingView;
    private String dateRange = "";

    protected void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        vpImage = (ViewPager) findViewById(R.id.vp_image);
        llContainer = (LinearLayout) findViewById(R.id.ll_containner);
        llDots = (LinearLayout) findViewById(R.id.ll_dots);

        // Keeps up to three neighbouring pages alive on each side, with a 30 px gap between pages.
        vpImage.setOffscreenPageLimit(3);
        vpImage.setPageMargin(30);

        ViewGroup.LayoutParams layoutParams = vpImage.getLayoutParams();
        // The pager is narrowed by the pixel width DisplayUtil gives for 70 dp; swipes outside it
        // still arrive through the container listener below.
        layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 70.0F);
        vpImage.setLayoutParams(layoutParams);

        llContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the container is replayed into the pager, so the whole container
                // area works as a swipe surface.
                return vpImage.dispatchTouchEvent(event);
            }
        });

        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one dot receives the selected drawable. This depends on llDots having
                // one child per page, added in the same order.
                for (int i = 0; i < list.size(); i++) {
                    if (i == position) {
                        llDots.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_selected_black);
                    } else {
                        llDots.getChildAt(i).setBackgroundResource(R.drawable.vp_circle_normal_black);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 根据 参数获取
     */
    private void requestPeriodData(String param) {

        loadingView.showLoading();

        // The value is sent unchanged; if the Intent lacks the extra, getStringExtra yields null
        // and that null is passed on.
        RetrofitUtil.getService(ForecastService.class).getForestIndex(param)
                .enqueue(new DefaultCallBack<PeriodForecastEntity>() {

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        loadingView.dismiss();
                    }

                    @Override
                    protected void onSuccess(PeriodForecastEntity mPeriodEntity) {
                        // Left before the answer came: a destroyed screen loads nothing.
                        if (isDestroyed()) return;
                        if (null != mPeriodEntity && mPeriodEntity.isSuccess()) {
                            List<SingleForestBean> dataList = mPeriodEntity.getResultData();

                            // A missing or empty list leaves the pager and dots as they were.
                            if (null != dataList && dataList.size() > 0) {

                                list = new ArrayList<>();
                                urlList = new ArrayList<>();
                                // Walks the results front to back, so item 0 becomes page 0; with
                                // three items, indexes 0, 1 and 2 map to pages 0, 1 and 2.
                                int index = 0;
                                while (index < dataList.size()) {
                                    urlList.add(dataList.get(index).getImagepath());
                                    Log.d(TAG, "onSuccess: "+dataList.get(index).toString());
                                    PhotoView imageView = new PhotoView(NightMarketActivity.this);
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    imageView.disenable();
                                    // No disk cache strategy is set here, so Glide's default
                                    // caching applies, unlike the forest-fire screen.
                                    Glide.with(NightMarketActivity.this)
                                            .load(dataList.get(index).getImagepath())
                                            .asBitmap().into(imageView);

                                    list.add(imageView);

                                    ImageView dots = new ImageView(NightMarketActivity.this);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.rightMargin = 15;
                                    dots.setLayoutParams(layoutParams);
                                    // The dot for item 0 starts selected, matching
                                    // setCurrentItem(0) below.
                                    if (index == 0) {
                                        dots.setBackgroundResource(R.drawable.vp_circle_selected_black);
                                    } else {
                                        dots.setBackgroundResource(R.drawable.vp_circle_normal_black);
                                    }
                                    llDots.addView(dots);
                                    index++;
                                }

                                // The list is complete before the adapter is built and is not
                                // changed afterwards.
                                adapter = new MyAdapter(list);
                                vpImage.setAdapter(adapter);
                                vpImage.setCurrentItem(0);

                            }
                        }
                    }
                });


    }


    @Override
    public void onBackPressed() {
        // Default back handling finishes the activity, then any visible loading overlay is closed.
        super.onBackPressed();

        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Reuses the forest-fire layout, so the view ids looked up in initView come from that
        // layout.
        setContentView(R.layout.activity_forest_fire);
        loadingView = new LoadingView(this);
        initView();
        // initView must have run already, because the response callback fills vpImage and llDots.
        requestPeriodData(getIntent().getStringExtra("param"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Hands out the prebuilt views by position; a page object is the view itself, matched by
     * identity in isViewFromObject.
     */
    public class MyAdapter extends androidx.viewpager.widget.PagerAdapter {
        //中间变换的viewlist
        private List<PhotoView> list;

        public MyAdapter(List<PhotoView> viewlist) {
            this.list = viewlist;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ImageView) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Insertion index does not matter, because the pager places each page by its position.
            container.addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
