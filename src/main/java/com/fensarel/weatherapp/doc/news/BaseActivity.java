/*
 * Wraps each screen's layout in a vertical LinearLayout root, optionally topped by a
 * status-bar-high view that acts as a colored bar under the translucent system one. onCreate
 * builds that root, inflates the subclass layout into it, then calls initParms, initView,
 * setListener and initData in that order, so mRootView and statusBar are ready by initView.
 * isSteepStatusBar is read in onCreate, so it must be settled in the constructor.
 */
package com.fensarel.weatherapp.doc.news;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.weatherapp.util.ToastUtil;
import com.fensarel.weatherapp.util.Utils;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int DEFAULT_STATUS_BAR_COLOR = Color.parseColor("#4189ff");
    protected final String TAG = this.getClass().getSimpleName();
    protected View statusBar;
    protected LinearLayout mRootView;
    protected View mView;
    private int resId;
    /**
     * After onCreate this is true only when statusBar was created; setStatusBarBgColor depends on
     * that, since statusBar is null otherwise.
     */
    protected boolean isSteepStatusBar;
    private int defaultStatusBarColor;

    public BaseActivity(int layoutResId) {
        this(layoutResId, true);
    }

    public BaseActivity(int layoutResId, boolean isSteepStatusBar) {
        this(layoutResId, isSteepStatusBar, DEFAULT_STATUS_BAR_COLOR);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar, int defaultStatusBarColor) {
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
        this.defaultStatusBarColor = defaultStatusBarColor;
    }

    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 用一个占位视图充当状态栏背景
            statusBar = new View(this);
            // Height comes from Utils.getStatusBarHeight, so the content below starts where the
            // translucent status bar ends.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getStatusBarHeight(this));
            statusBar.setLayoutParams(lp);
            setStatusBarBgColor(defaultStatusBarColor);
            mRootView.addView(statusBar);
        } else {
            // Cleared so later color calls skip the absent statusBar.
            isSteepStatusBar = false;
        }
        //设置状态栏黑色字体
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    protected  <T extends View> T $(int id) {
        return (T) super.findViewById(id);
    }

    protected void initData() {

    }

    protected void initParms(Intent parms) {

    }

    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = new LinearLayout(this);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(rootParams);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        if (isSteepStatusBar) {
            steepStatusBar();
        }

        // Inflated against mRootView without attaching, so the layout gets LinearLayout params
        // before addView.
        mView = LayoutInflater.from(this).inflate(resId, mRootView, false);
        // The layout's background moves to the root and is cleared on the layout, so one
        // background covers the whole root.
        mRootView.setBackgroundDrawable(mView.getBackground());
        mView.setBackgroundResource(0);
        mRootView.addView(mView);

        setContentView(mRootView);

        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public void setBackGround(Drawable bg) {
        mRootView.setBackgroundDrawable(bg);
        // Color 0 is fully transparent, letting the new background show through the placeholder.
        setStatusBarBgColor(0);
    }

    public void setBackGroundResource(int bg) {
        mRootView.setBackgroundResource(bg);
    }

    protected void setListener() {

    }

    protected void setStatusBarBgColor(int color) {
        if (isSteepStatusBar) {
            statusBar.setBackgroundColor(color);
        }
    }

    protected void showToast(String message) {
        ToastUtil.showToast(message);
    }
}
