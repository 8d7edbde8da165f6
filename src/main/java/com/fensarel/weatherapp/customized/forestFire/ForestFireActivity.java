/*
 * Shows a swipeable strip of forest-fire images covering the last ten days. onCreate builds the
 * views, then requestData fetches the newest record, derives a ten-day range from its datetime and
 * hands it to requestPeriodData. That method turns each returned item into a Glide-loaded
 * PhotoView plus a matching indicator dot. The PhotoView list, the children of llDots and the
 * adapter pages share index order, and onPageSelected relies on that to light the dot for the
 * current page. A LoadingView covers the second request and is dismissed on completion, on back
 * and on destroy.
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
import com.fensarel.weatherapp.util.DateUtils;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ForestFireActivity extends AppCompatActivity {

    private static final String TAG = "ForestFireActivity";
    private ImageView ivBack;
    private ViewPager vpImage;
    /**
     * Pages in display order, rebuilt on each successful period response; the dot at each index of
     * llDots belongs to the page at the same index.
     */
    private List<PhotoView> list;
    /**
     * Image path of each page, kept in the same order as list.
     */
    private List<String> urlList;
    private MyAdapter adapter;
    private LinearLayout llContainer;
    private LinearLayout llDots;

    private LoadingView loadingView;
    /**
     * Last range built by requestData: start and end joined by a hyphen, each in yyyyMMddHH form.
     */
    private String dateRange = "";

    protected void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        vpImage = (ViewPager) findViewById(R.id.vp_image);
        llContainer = (LinearLayout) findViewById(R.id.ll_containner);
        llDots = (LinearLayout) findViewById(R.id.ll_dots);

        // Keeps up to three pages on each side of the current one alive, so neighbours are not
        // rebuilt while swiping; pages are separated by a 30 px gap.
        vpImage.setOffscreenPageLimit(3);
        vpImage.setPageMargin(30);

        ViewGroup.LayoutParams layoutParams = vpImage.getLayoutParams();
        // The pager is narrower than the screen by the pixel width DisplayUtil gives for 70 dp.
        // The touch forwarding below lets a swipe outside that narrower area still move the pager.
        layoutParams.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, 70.0F);
        vpImage.setLayoutParams(layoutParams);

        llContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches anywhere on the surrounding container are replayed into the pager; the
                // return value tells the container whether the pager consumed them.
                return vpImage.dispatchTouchEvent(event);
            }
        });

        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Visits every page index and gives exactly one dot the selected drawable. This
                // assumes llDots holds one child per entry of list, in the same order.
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
     * 获取最新的时间段，
     */
    private void requestData() {

        // Asks for the newest single record; only its datetime is used, as the end of the range.
        RetrofitUtil.getService(ForecastService.class).getSingleForestFire("")
                .enqueue(new DefaultCallBack<SingleForestEntity>() {
                    @Override
                    protected void onSuccess(SingleForestEntity mSingleForestEntity) {
                        // Left before the answer came: a destroyed screen loads nothing.
                        if (isDestroyed()) return;
                        if (null != mSingleForestEntity && mSingleForestEntity.isSuccess()) {

                            long datetime = mSingleForestEntity.getResultData().getDatetime();
                            String endTime = DateUtils.format(datetime, "yyyyMMddHH");

                            // 往前走十天 ：总毫秒
                            long before = (datetime - (10 * 24 * 60 * 60 * 1000));
                            String beforeTime = DateUtils.format(before, "yyyyMMddHH");

                            // Both ends use hour resolution, so the start is the same hour ten
                            // days earlier. This string is the only input to the period request.
                            dateRange = beforeTime + "-" + endTime;

                            requestPeriodData(dateRange);
                        }
                    }
                });

    }

    /**
     * 根据 时间段获取
     */
    private void requestPeriodData(String param) {

        // Shown before the call is queued and hidden again in onComplete below.
        loadingView.showLoading();

        RetrofitUtil.getService(ForecastService.class).getPeriodForestFire(param)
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

                            // A missing or empty list leaves the pager and dots untouched.
                            if (null != dataList && dataList.size() > 0) {

                                list = new ArrayList<>();
                                urlList = new ArrayList<>();
                                // Walks the results from last to first, so the last item of
                                // dataList becomes page 0; with three items, indexes 2, 1 and 0
                                // become pages 0, 1 and 2.
                                int index = dataList.size() - 1;
                                while (index >= 0) {
                                    urlList.add(dataList.get(index).getImagepath());
                                    Log.d(TAG, "onSuccess: "+dataList.get(index).toString());
                                    PhotoView imageView = new PhotoView(ForestFireActivity.this);
                                    imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    imageView.disenable();
                                    com.bumptech.glide.BitmapRequestBuilder request = Glide.with(ForestFireActivity.this)
                                            .load(dataList.get(index).getImagepath())
                                            .asBitmap();
                                    // Caches both the source image and the transformed result on
                                    // disk before loading the bitmap into the page.
                                    request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                                    request.into(imageView);

                                    list.add(imageView);

                                    ImageView dots = new ImageView(ForestFireActivity.this);
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.rightMargin = 15;
                                    dots.setLayoutParams(layoutParams);
                                    // The first dot created is for dataList's last item, which is
                                    // page 0, so it starts selected to match setCurrentItem(0).
                                    if (index == dataList.size() - 1) {
                                        dots.setBackgroundResource(R.drawable.vp_circle_selected_black);
                                    } else {
                                        dots.setBackgroundResource(R.drawable.vp_circle_normal_black);
                                    }
                                    llDots.addView(dots);
                                    index--;
                                }

                                // The adapter wraps the finished list, which is not changed
                                // afterwards, so no data-change notification is needed.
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
        // The default back handling finishes the activity; the loading overlay is then closed if
        // it is still up.
        super.onBackPressed();

        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_forest_fire);
        loadingView = new LoadingView(this);
        initView();
        // initView must run first, because the response callbacks write into vpImage and llDots.
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingView && loadingView.isShowing()) {
            loadingView.dismiss();
        }
    }

    /**
     * Serves the prebuilt PhotoViews by position instead of inflating pages. Each view is its own
     * page key, which isViewFromObject compares by identity.
     */
    public class MyAdapter extends androidx.viewpager.widget.PagerAdapter {
        //中间变换的viewlist
        private List<PhotoView> list;

        public MyAdapter(List<PhotoView> viewlist) {
            this.list = viewlist;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches a page that has moved beyond the offscreen limit; the view itself stays in
            // list for reuse.
            container.removeView((ImageView) object);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Child order does not matter here, because the pager positions pages by their index
            // rather than by their order in the container.
            container.addView(list.get(position), 0);
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
}
