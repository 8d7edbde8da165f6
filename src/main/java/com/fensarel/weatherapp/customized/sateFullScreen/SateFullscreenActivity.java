/*
 * Plays a sequence of satellite images full screen in landscape. onPostCreate requests one page of
 * IMAGE_COUNT entries through Retrofit. On success it reverses them into image URLs and time
 * labels, hands the URLs to ImagePlayerView and hides the controls shortly after. Tapping the
 * image toggles between shown and hidden controls, with each half done in two stages on one shared
 * Handler. Player frame callbacks move the seek bar and time label, user drags on the seek bar
 * slide the player, and the menu sets the frame delay and looping.
 */
package com.fensarel.weatherapp.customized.sateFullScreen;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.bean.base.PageResult;
import com.fensarel.weatherapp.bean.tile.SateResponse;
import com.fensarel.weatherapp.customized.PlayerUtil.PlayerAssistor;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.TileService;
import com.fensarel.weatherapp.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class SateFullscreenActivity extends AppCompatActivity {
    private static final String TAG = "SateFullscreenActivity";
    private ImagePlayerView mContentView;
    private TextView tvTitle,tvTime;
    private View mControlsView;
    private Button playButton;
    private SeekBar seekBar;
    private TileService tileService;
    /**
     * Holds the request in flight so onDestroy can cancel it.
     */
    private Call<PageResult<SateResponse>> callback;
    private PageResult<SateResponse> sates;
    /**
     * Number of images requested in one page. Until images arrive it is also the scale between a
     * frame index and seek bar progress (0 to 100).
     */
    private static final int IMAGE_COUNT=10;
    private Switch mSwitch;
    /**
     * Time labels in the same order as the URLs given to the player, so label i belongs to frame
     * i; null until the first non-empty page, which also switches frameCount away from
     * IMAGE_COUNT.
     */
    private List<String> timeList;
    /**
     * Read by toggle to choose between hide and show; onCreate sets it true to match the layout,
     * which starts with the controls showing.
     */
    private boolean mVisible;
    /**
     * Every show and hide stage is posted on this one handler so each stage can cancel the
     * opposite pending one.
     */
    private final Handler mHideHandler = new Handler();
    /**
     * Second stage of hiding: applies fullscreen and sticky immersive flags once the action bar
     * and controls are already gone.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            mContentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    };

    /**
     * Second stage of showing: restores the title and action bar and makes the controls visible
     * again.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("卫星云图");
                actionBar.setHomeButtonEnabled(true);
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
        }
    };
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Returning false lets the touch still reach the button's click or the seek bar's drag
     * handling; the listener only restarts the auto-hide timer.
     */
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };

    /**
     * Frames known to the seek bar mapping: IMAGE_COUNT (10) before data arrives, otherwise the
     * label count, e.g. 8 if the page held 8 entries.
     */
    private int frameCount() {
        return timeList != null ? timeList.size() : IMAGE_COUNT;
    }

    /**
     * Removing first keeps a single pending hide measured from the latest call: touches at 0 s and
     * 2 s with a 3000 ms delay hide at 5 s.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * Hides the action bar and controls at once, cancels a pending show stage so a quick show then
     * hide cannot bring the controls back, then applies the immersive flags 300 ms later.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mControlsView.setVisibility(View.GONE);
        mVisible = false;

        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Clears the hiding flags while keeping the content laid out behind the system bars; the
     * action bar and controls come back after UI_ANIMATION_DELAY through mShowPart2Runnable.
     */
    @SuppressLint("InlinedApi")
    private void show() {
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        mVisible = true;
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }


    private static final boolean AUTO_HIDE = true;
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    private static final int UI_ANIMATION_DELAY = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sate_fullscreen);

        mVisible = true;
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mContentView = (ImagePlayerView) findViewById(R.id.image_player_view);

        tvTitle=(TextView)findViewById(R.id.tv_title) ;
        tvTime=(TextView)findViewById(R.id.tv_time);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar!=null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("卫星云图");
            actionBar.setHomeButtonEnabled(true);
            actionBar.show();
        }

        // Only API 23 and up set the status bar color, since Context.getColor(int) needs that
        // level.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));

            }
        }

        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        mContentView.setDialogListener(new ImagePlayerView.DialogListener() {
            @Override
            public void onCanceledByUser() {
                finish();
            }
        });

        // Only onFrame is used; the other player events are ignored.
        mContentView.setPlayerListener(new PlayerAssistor.PlayerListener() {
            @Override
            public void onSlide(int index) {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFirst() {

            }

            @Override
            public void onNext() {

            }

            @Override
            public void onPrev() {

            }

            @Override
            public void onLast() {

            }

            @Override
            public void onPlay() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFrame(int index) {
                // Maps a frame to seek bar percent, the first 0 and the last 100: index 3 of 10 gives 33.
                int progress=(int)Math.round(100.0*index/(frameCount()-1));
                seekBar.setProgress(progress);

                tvTime.setText(timeList.get(index));
            }
        });

        // The play button and seek bar are looked up after the player listener is set, before any
        // frame can be reported, so onFrame finds seekBar assigned.
        playButton=(Button)findViewById(R.id.play_button);
        seekBar=(SeekBar)findViewById(R.id.seekBar);

        playButton.setOnTouchListener(mDelayHideTouchListener);
        seekBar.setOnTouchListener(mDelayHideTouchListener);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button shows the action it will take next: while playing it pauses and shows
                // the play icon, otherwise it plays and shows the pause icon.
                if(mContentView.isPlaying()){
                    playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                    mContentView.pause();
                }else{
                    playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
                    mContentView.play();
                }
            }

        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags slide the player; setProgress calls from onFrame arrive with b
                // false, so they don't feed back into slide.
                if(b){
                    // Inverse of onFrame: progress 47 gives round(4.23) = 4, 100 the last frame.
                    int index=(int)Math.round(i*(frameCount()-1)/100.0);
                    mContentView.slide(index);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Requests sensor landscape at creation; onResume requests it again on API 27 and up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The loop switch sits inside the action view of the loop_switch menu item, so mSwitch
        // exists only after the menu is created.
        getMenuInflater().inflate(R.menu.sate_activtity_actions, menu);
        MenuItem menuItem=menu.findItem(R.id.loop_switch);
        View actionView=menuItem.getActionView();
        mSwitch=actionView.findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(mContentView!=null){
                    mContentView.setLoop(b);
                }
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps the response callback from writing to views of a destroyed activity.
        if(callback!=null){
            callback.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Speed items pass 100 for veryfast, 250 for fast, 500 for mid and 1000 for slow to
        // setDelay; the home arrow closes the screen.
        switch (item.getItemId()){
            case R.id.action_fast:
                mContentView.setDelay(250);
                return true;

            case R.id.action_veryfast:
                mContentView.setDelay(100);
                return true;

            case R.id.action_slow:
                mContentView.setDelay(1000);
                return true;

            case R.id.action_mid:
                mContentView.setDelay(500);
                return true;

            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // On API 27 and up the requested orientation switches to sensor portrait while paused and
        // back to landscape in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The request starts here, after onCreate has found every view the response callback
        // writes to.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.listSate(0,IMAGE_COUNT);
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                // Unsuccessful responses are dropped without a message; only onFailure shows a
                // toast.
                if(response.isSuccessful()){
                    sates=response.body();
                    try {
                        List<String> urls=new ArrayList<>();
                        // A null body or empty content leaves the player with no URLs and the
                        // controls visible.
                        if(sates!=null) {
                            List<SateResponse> sateList = sates.getContent();
                            if (sateList != null && sateList.size() > 0) {
                                timeList = new ArrayList<>();
                                int num = sateList.size();

                                //设置标题
                                tvTitle.setText("卫星云图(" + sateList.get(0).getSate() + " " + sateList.get(0).getChannel() + ")");

                                //反向排序
                                for (int i = num - 1; i >= 0; i--) {
                                    // Iterating from the end reverses the page: entries A, B, C in
                                    // the response become frames C, B, A, while the title uses
                                    // entry A.
                                    urls.add(sateList.get(i).getImageUrl());
                                    timeList.add(sateList.get(i).getDtStr() + " BJT");
                                }

                                // timeList is complete before the player gets its URLs, so every
                                // frame index it reports has a label.
                                mContentView.setUrls(urls.toArray(new String[urls.size()]));
                                // Hides the controls 100 ms after the images are handed over.
                                delayedHide(100);
                            }
                        }



                    }catch (Exception e){
                        // Any exception while building the lists is printed and the screen stays
                        // as it was.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                // Network or conversion failures only show a toast; the screen stays open with no
                // images.
                ToastUtil.showToast("请求图片时发生了错误...");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        Log.d(TAG, "onResume: ");
    }
}
