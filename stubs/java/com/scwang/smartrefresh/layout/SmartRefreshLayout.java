// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout, not
// served here): a vertical layout around one content view, with a text header and footer. Pulling
// the content down at its top starts a refresh (onRefresh), pulling up at its bottom a load
// (onLoadmore, while load-more is enabled and not finished); autoRefresh starts one after the delay.
// The header and footer show the state until finishRefresh / finishLoadmore. The content gets each
// drag first, as nested children do in the library: a view under the finger that can still scroll
// that way, or one that moves with the drag (it took it), keeps it; only a drag the content leaves
// becomes a pull, and the content then gets a cancel.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    /**
     * A pull only shows or hides these texts and the content never moves, whereas the library
     * drags the content and its header or footer along with the finger.
     */
    private final TextView mHeader;
    private final TextView mFooter;
    private View mContent;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished;
    private boolean mRefreshing;
    private boolean mLoading;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private float mDownY;
    private int mPulling; // 1 down (refresh), -1 up (load more), 0 none
    private int mHanded; // moves of a pullable drag handed to the content so far; -1: the content took the drag
    private final List<View> mTouched = new ArrayList<>(); // the content and its views under the finger
    private final List<int[]> mTouchedScroll = new ArrayList<>(); // their scroll at the touch

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        mHeader = stateView(context);
        mFooter = stateView(context);
        addView(mHeader, 0);
    }

    private TextView stateView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setVisibility(GONE);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                mContent = child;
                break;
            }
        }
        if (mContent != null) {
            mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        addView(mFooter);
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        mRefreshListener = listener;
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored and the header hides at once; in the library the flag
        // reaches the header, which can show whether the refresh succeeded before it closes.
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore(boolean success) {
        // As with finishRefresh, success is ignored and the footer hides at once, where the
        // library hands the flag to its footer.
        if (mLoading) {
            mLoading = false;
            mFooter.setVisibility(GONE);
        }
        return this;
    }

    @Override
    public RefreshLayout setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
        if (finished) finishLoadmore(true);
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mRefreshing || mLoading || !mEnableRefresh) return false;
        // After the delay onRefresh is called straight away, without the library's animation that
        // opens the header first.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    private void startRefresh() {
        if (mRefreshing || mLoading) return;
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        mHeader.setVisibility(VISIBLE);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadmore() {
        if (mRefreshing || mLoading) return;
        mLoading = true;
        mFooter.setText("正在加载...");
        mFooter.setVisibility(VISIBLE);
        if (mLoadmoreListener != null) mLoadmoreListener.onLoadmore(this);
    }

    private boolean canPullDown() {
        return mEnableRefresh && !mRefreshing && !mLoading && !touchedCanScroll(-1);
    }

    private boolean canPullUp() {
        // A load starts here only from a pull past the trigger distance; the library can also
        // start one on its own when the content scrolls to its end (auto load-more).
        return mEnableLoadmore && !mLoadmoreFinished && !mRefreshing && !mLoading && !touchedCanScroll(1);
    }

    private boolean touchedCanScroll(int direction) {
        for (View v : mTouched) {
            if (v.canScrollVertically(direction)) return true;
        }
        return false;
    }

    private void touch(View v, float x, float y) {
        mTouched.add(v);
        mTouchedScroll.add(new int[]{v.getScrollX(), v.getScrollY()});
        if (!(v instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) v;
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
            if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                touch(child, cx, cy);
                return;
            }
        }
    }

    private boolean touchedMoved() {
        for (int i = 0; i < mTouched.size(); i++) {
            View v = mTouched.get(i);
            if (v.getScrollX() != mTouchedScroll.get(i)[0] || v.getScrollY() != mTouchedScroll.get(i)[1]) return true;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = 0;
                mHanded = 0;
                mTouched.clear();
                mTouchedScroll.clear();
                if (mContent != null) {
                    touch(mContent, ev.getX() + getScrollX() - mContent.getLeft(), ev.getY() + getScrollY() - mContent.getTop());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulling != 0 || mHanded < 0) break;
                if (touchedMoved()) {
                    mHanded = -1;
                    break;
                }
                float dy = ev.getY() - mDownY;
                int pull = dy > mTouchSlop && canPullDown() ? 1 : dy < -mTouchSlop && canPullUp() ? -1 : 0;
                // two moves for the content: a view that takes the drag on the first moves with the second
                if (pull != 0 && ++mHanded > 2) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    mPulling = pull;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == 0) {
                    if (dy > mTouchSlop && canPullDown()) mPulling = 1;
                    else if (dy < -mTouchSlop && canPullUp()) mPulling = -1;
                }
                if (mPulling == 1) {
                    mHeader.setText(dy >= mTriggerDistance ? "释放立即刷新" : "下拉可以刷新");
                    mHeader.setVisibility(VISIBLE);
                } else if (mPulling == -1) {
                    mFooter.setText(-dy >= mTriggerDistance ? "释放立即加载" : "上拉加载更多");
                    mFooter.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (mPulling == 1) {
                    if (release && dy >= mTriggerDistance) startRefresh();
                    else mHeader.setVisibility(GONE);
                } else if (mPulling == -1) {
                    if (release && -dy >= mTriggerDistance) startLoadmore();
                    else mFooter.setVisibility(GONE);
                }
                mPulling = 0;
                return true;
            default:
                return true;
        }
    }
}
