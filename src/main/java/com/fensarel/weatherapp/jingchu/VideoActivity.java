/*
 * Plays the video whose path comes in the "url" intent extra, starting as soon as the view is
 * built.
 */
package com.fensarel.weatherapp.jingchu;

import android.widget.VideoView;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;

//视频页面
public class VideoActivity  extends BaseToolBarActivity {
    public VideoActivity() {
        super(R.layout.activity_video, R.string.image_title);
    }

    @Override
    protected void initView() {
        super.initView();
        VideoView vv = findViewById(R.id.video);
        String url = getIntent().getStringExtra("url");
        vv.setVideoPath(url);
        // VideoView stores the start request and begins playback once the source is prepared.
        vv.start();
    }
}
