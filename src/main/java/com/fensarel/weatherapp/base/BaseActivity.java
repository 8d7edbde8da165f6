/*
 * Base activity without a toolbar. It inflates the layout id given to its constructor and, if
 * asked, makes the status bar translucent. It then runs a fixed sequence of overridable hooks. If
 * a debugger is attached at creation, the process is ended first.
 */
package com.fensarel.weatherapp.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.weatherapp.util.Utils;

/**
 * 没有toolbar的Activity
 */

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Uses the runtime subclass's simple name, so each screen logs under its own class name.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected View mView;
    private int resId;
    protected boolean isSteepStatusBar;

    public BaseActivity(int resId) {
        // The translucent status bar is on unless a subclass passes false.
        this(resId, true);
    }

    public BaseActivity(int resId, boolean isSteepStatusBar) {
        this.resId = resId;
        this.isSteepStatusBar = isSteepStatusBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated without a parent so that steepStatusBar can adjust mView's
        // padding before setContentView. Any layout params from the root tag are therefore
        // dropped.
        mView = LayoutInflater.from(this).inflate(resId, null);
        if (isSteepStatusBar) {
            steepStatusBar();
        }
        setContentView(mView);

        // Hook order: the debugger check, then initParms with the launch Intent, then initView,
        // initData and setListener. Subclasses rely on views being found before data is loaded and
        // listeners are set.
        detectedDynamicDebug();
        initParms(getIntent());
        initView();
        initData();
        setListener();
    }

    public void detectedDynamicDebug() {
        if (Debug.isDebuggerConnected()) {
            // The process is killed, and System.exit follows in case control ever returns.
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    protected void initParms(Intent intent) {}

    protected void initView() {}

    protected void setListener() {}

    protected void initData() {}

    @Override
    public void onClick(View v) {}

    /**
     * Returns 0 here, and nothing in this class reads it.
     */
    protected int getToolbarLayoutId() {
        return 0;
    }

    protected <T extends View> T $(int id) {
        // Unchecked cast: asking for the wrong view type throws ClassCastException at the caller's
        // assignment.
        return (T) super.findViewById(id);
    }

    /**
     * 设置状态栏全透明
     */
    protected void steepStatusBar() {
        // From KitKat on, content draws under a translucent status bar. Unless the root fits
        // system windows, its top padding is raised to the status-bar height. For example, a
        // padding of 8 with a height of 24 becomes 24; the height replaces the padding rather than
        // adding to it. On older versions the flag is cleared instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (!mView.getFitsSystemWindows()) {
                int height = Utils.getStatusBarHeight(this);
                if (mView.getPaddingTop() < height)
                    mView.setPadding(
                            mView.getPaddingLeft(),
                            height,
                            mView.getPaddingRight(),
                            mView.getPaddingBottom());
            }
        } else
            isSteepStatusBar = false;
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setBackGround(Drawable drawable) {
        // Both background setters act on mView, so they only work after onCreate has inflated it.
        mView.setBackgroundDrawable(drawable);
    }

    public void setBackGroundResource(int rid){
        mView.setBackgroundResource(rid);
    }

}
