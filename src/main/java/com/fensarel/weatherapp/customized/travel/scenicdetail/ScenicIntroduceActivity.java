/*
 * Shows an introduction screen for one scenic spot: its name, a fixed source label, its
 * description and one picture, over a background chosen from the current weather. onCreate sets
 * the background first and then measures the screen width that picture sizing needs. It finds the
 * views and only then fills them from the intent data, so the views must exist before
 * getIntentData runs.
 */
package com.fensarel.weatherapp.customized.travel.scenicdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.fensarel.weatherapp.AppGlobal;
import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.scenic.ScenicDetailModel;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;
import com.fensarel.weatherapp.util.DisplayUtil;
import com.fensarel.weatherapp.util.Utils;

/**
 *  【景点】简介页面
 */
public class ScenicIntroduceActivity extends Activity implements View.OnClickListener{


    private RelativeLayout background;
    private View status_bar_fix;
    private ScenicResponse response;
    private ScenicDetailModel model;
    private int screenWidth;
    private ImageView custom_satellite_back_iv;
    private TextView title_tv,date_tv,source_tv,content_tv;
    /**
     * Fixed label shown in source_tv for every spot.
     */
    String source = "示例天气资讯站";
    private ImageView scenic_pic_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenic_introduce_layout);
        initResourse();
        screenWidth = DisplayUtil.getScreenWidth(this);
        initView();
        getIntentData();
    }

    /**
     *  获取intent中传递过来的实体类数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // Same extras contract as the ticket page: a ScenicDetailModel under "SIA_KEY", otherwise
        // a bare ScenicResponse under "SIA_KEY_response".
        model = (ScenicDetailModel) intent.getSerializableExtra("SIA_KEY");
        if (model!=null){
            response = model.getResponse();
        }else {
            response = (ScenicResponse) intent.getSerializableExtra("SIA_KEY_response");
        }
        title_tv.setText(response.getName());
        source_tv.setText(source);
        content_tv.setText(response.getDescri());
        String[] image_paths = response.getImgpath();
        // Picks the second image when there are two or more, else the only one. For example, three
        // paths give index 1, one path gives index 0, and a null or empty array gives a null URL
        // passed to Glide as is.
        String url = image_paths == null || image_paths.length == 0 ? null : image_paths[image_paths.length > 1 ? 1 : 0];
        Glide.with(this).load(url).into(scenic_pic_iv);
    }

    private void initResourse() {
        background = (RelativeLayout)findViewById(R.id.scenic_introduce_ll) ;
        // The current weather code from global app state must parse as an integer. It is mapped to
        // weather info that picks the root layout's background.
        Utils.setWeatherBackground(this, Utils.setWeatherInfor(Integer.parseInt(AppGlobal.getInstance().getCurrentWeather().getWeather().getWeatherCode())),background);
    }

    private void initView() {
        status_bar_fix = findViewById(R.id.status_bar_fix);
        status_bar_fix.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(this)));
        custom_satellite_back_iv = (ImageView)findViewById(R.id.custom_satellite_back_iv);
        custom_satellite_back_iv.setOnClickListener(this);
        title_tv = (TextView)findViewById(R.id.tv_title);
        date_tv = (TextView)findViewById(R.id.date_tv);
        source_tv = (TextView)findViewById(R.id.source_tv);
        content_tv = (TextView)findViewById(R.id.content_tv);
        scenic_pic_iv = (ImageView)findViewById(R.id.scenic_pic_iv);
        ViewGroup.LayoutParams params = scenic_pic_iv.getLayoutParams();
        // The width is the screen width minus 32dp in pixels, and the height wraps the image. On a
        // 1080px screen at density 3, that is 1080 - 96 = 984px.
        params.width = screenWidth - DisplayUtil.dip2px(this,32);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        scenic_pic_iv.setLayoutParams(params);
        scenic_pic_iv.setMaxWidth(screenWidth);
        // Height is capped at five screen widths.
        scenic_pic_iv.setMaxHeight(screenWidth*5);
    }

    /**
     *  返回的点击监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.custom_satellite_back_iv:
                finish();
                // Called after finish, so closing plays the zoomout exit animation with no enter
                // animation.
                overridePendingTransition(0,R.anim.zoomout);
        }
    }
}
