/*
 * Adds a custom toolbar between the status bar placeholder and the screen layout built by the base
 * activity. initView inflates the white or blue toolbar layout, binds title, subtitle and share
 * views, wires the back button to an OnBackListener that defaults to finish(), matches the
 * placeholder's background to the toolbar and installs it as the support action bar.
 * setToolbarBlue must be called before initView and setStatusBarTransparent before onCreate to
 * take effect.
 */
package com.fensarel.weatherapp.doc.news;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fensarel.weatherapp.R;

import java.util.List;

public abstract class BaseToolBarActivity extends BaseActivity {
    /**
     * The back button reads this field on each click, so a listener set later through
     * setOnBackListener still applies.
     */
    private OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View view) {
            finish();
        }
    };
    private int mTitleResId;

    public TextView title;
    public TextView subtitle;

    protected TextView tvShare;
    protected Toolbar toolbar;
    private boolean isBlueToolbar;

    public BaseToolBarActivity(int layoutResId, int titleResId) {
        super(layoutResId);
        mTitleResId = titleResId;
        isSteepStatusBar = true;
        isBlueToolbar = false;
    }

    private int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

    /**
     * Scans every installed package for an exact name match; the loop does not stop at the first
     * match, so cost grows with the package count.
     */
    public static boolean hasApp(Context context, String packageName) {
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);

        boolean hasApp = false;
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageInfos.get(i).packageName.equals(packageName)) {
                hasApp = true;
            }
        }

        return hasApp;
    }

    private void initToolBar() {
        title = (TextView) toolbar.findViewById(R.id.title);
        // Starts with the title resource given to the constructor; setTitle replaces it later.
        title.setText(getString(mTitleResId));

        subtitle = (TextView) toolbar.findViewById(R.id.subtitle);
        subtitle.setVisibility(View.GONE);

        tvShare = (TextView) toolbar.findViewById(R.id.tv_share);
    }

    public CharSequence getToolBarTitle() {
        return title.getText();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Inflated with a null parent, so its layout params come from addView below.
        toolbar = (Toolbar) (isBlueToolbar ? LayoutInflater.from(this).inflate(R.layout.layout_toolbar, null) : LayoutInflater.from(this).inflate(R.layout.layout_toolbar_white, null));
        initToolBar();
        setToolbarListener();

        // Only when the placeholder exists; giving it the toolbar's background makes both read as
        // one bar.
        if (isSteepStatusBar) {
            statusBar.setBackgroundDrawable(toolbar.getBackground());
        }
        // Index 1 puts the toolbar after the placeholder; without one it goes first, above the
        // inflated layout.
        mRootView.addView(toolbar, isSteepStatusBar ? 1 : 0);

        setSupportActionBar(toolbar);

        // Hides the action bar's own title so only the custom title TextView shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    protected void setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener onMenuItemClickListener) {
        toolbar.setOnMenuItemClickListener(onMenuItemClickListener);
    }

    protected void setStatusBarTransparent(boolean statusBarTransparent) {
        isSteepStatusBar = statusBarTransparent;
    }

    public void setSubtitle(String msg) {
    }

    @Override
    public void setTitle(int resId) {
        // title exists only after initView, so these setters cannot be used earlier.
        title.setText(resId);
    }

    public void setTitle(String sequence) {
        title.setText(sequence);
    }

    protected void setToolBarBgColor(int color) {
        if (isSteepStatusBar) {
            setStatusBarBgColor(color);
        }
        toolbar.setBackgroundColor(color);
    }

    public void setToolbarBlue(boolean blue) {
        isBlueToolbar = blue;
    }

    protected void setToolbarListener() {
        toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackListener.onBack(v);
            }
        });
    }

    public interface OnBackListener {
        void onBack(View v);
    }
}
