/*
 * Shows one geology disaster record received through the intent: its time span, its text, and a
 * picture loaded with Glide into two PhotoViews, an inline map and a full-size copy. Tapping the
 * inline map hides the detail layout and animates the big photo out from the map's captured
 * position. Tapping the big photo or pressing back animates it back to that position and restores
 * the layout. mRectF carries that position between the opening and closing steps.
 */
package com.fensarel.weatherapp.customized.geology;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.geology.GeologyData;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.Info;
import com.fensarel.weatherapp.photo.photodetail.myphotoview.PhotoView;
import com.fensarel.weatherapp.util.DateUtils;

public class DisasterDetailActivity extends BaseToolBarActivity {


    private TextView dateTv, contentTv;

    private PhotoView geologyMap, bigphotoPv;

    private LinearLayout detaillayout;


    public DisasterDetailActivity() {
        super(R.layout.disaster_detail_layout, R.string.title_activity_disaster_detail);
    }

    @Override
    protected void initView() {
        super.initView();


        detaillayout = findViewById(R.id.detaillayout);
        geologyMap = findViewById(R.id.geology_map);
        geologyMap.disenable();
        bigphotoPv = findViewById(R.id.bigphoto_pv);
        bigphotoPv.enable();

        dateTv = findViewById(R.id.date_tv);
        contentTv = findViewById(R.id.content_tv);
    }

    @Override
    protected void initData() {
        super.initData();

        GeologyData geologyData = (GeologyData) getIntent().getSerializableExtra(GeologyDisasterActivity.TODETAIL);
        // Without a record nothing is loaded, and the views keep their layout defaults.
        if (geologyData == null) return;

        // Loads through a SimpleTarget rather than straight into a view, so the one downloaded
        // drawable can be set on both PhotoViews.
        com.bumptech.glide.Glide.with(this).load(geologyData.getImagepath()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                Log.e(TAG, "onLoadFailed: 加载地质灾害图片失败",e );
            }

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                geologyMap.setImageDrawable(resource);
                bigphotoPv.setImageDrawable(resource);

                // Taps are routed to onClick only from here, after the image is ready, so this
                // class never starts the zoom on an empty picture or after a failed load.
                geologyMap.setOnClickListener(DisasterDetailActivity.this);
                bigphotoPv.setOnClickListener(DisasterDetailActivity.this);
            }
        });

        // Start and end times use the same hour-precision pattern and are joined by a dash
        // separator.
        dateTv.setText(DateUtils.format(geologyData.getStarttime(), "yyyy年MM月dd日HH时") + "   --   " + DateUtils.format(geologyData.getEndtime(), "yyyy年MM月dd日HH时"));
        contentTv.setText(geologyData.getCont());
    }

    /**
     * Position info of the inline map, captured when the big photo opens and reused as the target
     * when it closes; it stays null until the map is first tapped.
     */
    private Info mRectF;

    @Override
    public void onBackPressed() {
        // While the big photo is showing, back closes it with the reverse animation instead of
        // leaving the activity.
        if (bigphotoPv.getVisibility() == View.VISIBLE) {
            bigphotoPv.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    bigphotoPv.setVisibility(View.GONE);
                    detaillayout.setVisibility(View.VISIBLE);

                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.geology_map) {
            detaillayout.setVisibility(View.GONE);
            bigphotoPv.setVisibility(View.VISIBLE);
            // The info is captured before animaFrom so that both the opening animation and the
            // later closing one use the map's current position.
            mRectF = geologyMap.getInfo();
            bigphotoPv.animaFrom(mRectF);

        } else if (i == R.id.bigphoto_pv) {
            // The big photo is hidden only in the animation's completion callback, so the detail
            // layout reappears after the shrink finishes.
            bigphotoPv.animaTo(mRectF, new Runnable() {
                @Override
                public void run() {
                    bigphotoPv.setVisibility(View.GONE);
                    detaillayout.setVisibility(View.VISIBLE);

                }
            });

        }
    }
}
