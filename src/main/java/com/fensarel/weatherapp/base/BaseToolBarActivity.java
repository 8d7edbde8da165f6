/*
 * Base activity that puts a toolbar above the subclass's layout. onCreate builds a vertical
 * LinearLayout, with the toolbar (from getToolbarLayoutId) above the content (from resId). It
 * moves the content's background onto that root and pads the toolbar under a translucent status
 * bar, then runs the hooks in order. The default initView wires the title, the hidden subtitle and
 * the back button. The back button calls a replaceable OnBackListener that finishes the activity
 * by default. Touches outside a focused EditText hide the soft keyboard.
 */
package com.fensarel.weatherapp.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.util.Utils;

public abstract class BaseToolBarActivity extends AppCompatActivity implements View.OnClickListener {


    public static final String TAG = BaseToolBarActivity.class.getSimpleName();

    protected LinearLayout mRootView;
    protected View mView;
    protected Toolbar toolbar;
    private int resId;
    protected boolean isSteepStatusBar;
    private TextView title;
    private TextView subtitle;
    private int mTitleResId;
    /**
     * The default back action finishes the activity; setOnBackListener replaces it.
     */
    private OnBackListener onBackListener = new OnBackListener() {
        @Override
        public void onBack(View v) {
            finish();
        }
    };

    public BaseToolBarActivity(int resId, int titleResId) {
        this.resId = resId;
        // The translucent status bar is always requested for toolbar screens.
        isSteepStatusBar = true;
        this.mTitleResId = titleResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vertical root: the toolbar comes first and the content is added below it.
        mRootView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootView.setLayoutParams(params);
        mRootView.setOrientation(LinearLayout.VERTICAL);

        // The toolbar layout is chosen by an overridable method, and its root view must be a
        // Toolbar or this cast throws.
        toolbar = (Toolbar) LayoutInflater.from(this).inflate(getToolbarLayoutId(), null);
        // The root is passed as parent but not attached, so the layout's own LinearLayout params
        // are applied before addView.
        mView = LayoutInflater.from(this).inflate(resId, mRootView, false);
        // This runs before the views are added, so the toolbar's padding is set before the first
        // layout.
        if (isSteepStatusBar) {
            steepStatusBar();
        }
        mRootView.addView(toolbar);
        // The content's background is moved to the root so it spans behind the toolbar. The
        // content's own background is then cleared with 0 so it isn't drawn twice.
        mRootView.setBackgroundDrawable(mView.getBackground());
        mView.setBackgroundResource(0);
        mRootView.addView(mView);

        setContentView(mRootView);
        // Same hook order as BaseActivity. A subclass that overrides initView must call super, or
        // title stays null and setTitle and setSubtitle throw NullPointerException.
        initParms(getIntent());
        initView();
        initData();
        setListener();
    }

    protected void initParms(Intent intent) {}

    protected void setListener() {}

    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar;
    }

    protected void initData() {}

    protected void initView() {
        initToolBar();
        setToolbarListener();
        setSupportActionBar(toolbar);
        // The Toolbar's built-in title is hidden because the layout's own title TextView shows it.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    protected void initToolBar() {
        title = (TextView) toolbar.findViewById(R.id.title);
        // mTitleResId must name a string resource, or getString throws.
        title.setText(getString(mTitleResId));
        subtitle = (TextView) toolbar.findViewById(R.id.subtitle);
        // The subtitle stays hidden until setSubtitle is given non-empty text.
        subtitle.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {}

    protected <T extends View> T $(int id) {
      return (T) super.findViewById(id);
    }

    public interface OnBackListener {
        public void onBack(View v);
    }

    protected void setToolbarListener() {
        // The toolbar layout must contain btn_back, or this throws NullPointerException.
        toolbar.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackListener is read at click time, so a listener set after initView still
                // takes effect.
                onBackListener.onBack(v);
            }
        });
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }


    public void setTitle(int resId) {
        title.setText(resId);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }


    public CharSequence getToolBarTitle(){
        return title.getText();
    }

    /**
     * 设置状态栏全透明
     */
    protected void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (!mView.getFitsSystemWindows()) {
                int height = Utils.getStatusBarHeight(this);
                if (toolbar.getPaddingTop() < height)
                    toolbar.setPadding(
                            toolbar.getPaddingLeft(),
                            height,
                            toolbar.getPaddingRight(),
                            toolbar.getPaddingBottom());
            }
        } else
            isSteepStatusBar = false;
    }

    public void setToolBarBgColor(int color){
        toolbar.setBackgroundColor(color);
    }

    public void setBackGround(Drawable drawable) {
        mRootView.setBackgroundDrawable(drawable);
    }

    public void setSubtitle(String sub) {
        // Null or empty text hides the subtitle row; any other text shows it.
        if (TextUtils.isEmpty(sub)){
            subtitle.setVisibility(View.GONE);
        }else {
            subtitle.setText(sub);
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super, so views still
        // receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hideKeyboard(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    public static void hideKeyboard(MotionEvent ev, View currentFocus, Activity activity) {
        try {
            // Only an EditText holding focus can have its keyboard closed here.
            if (currentFocus == null || !(currentFocus instanceof EditText) )
                return ;

            // Builds the focused field's box from its position in the window plus its width and
            // height.
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            int left  = location[0], top = location[1];
            int right  = left + currentFocus.getWidth(),
                bottom = top  + currentFocus.getHeight();

            // A touch outside the box hides the keyboard. For example, a field spanning x 0 to 300
            // hides it for a tap at raw x 350.
            if (ev.getRawX() < left ||
                ev.getRawX() > right||
                ev.getY()    < top  ||
                ev.getRawY() > bottom) {

                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e){
            // Any exception is printed and swallowed, so touch dispatch goes on.
            e.printStackTrace();
        }
    }

}
