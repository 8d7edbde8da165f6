/*
 * Each time scrolling comes to rest, checks whether the adapter's last item is on screen and, if
 * so, calls the listener. It fires again at every stop while the end stays in view, so the
 * listener must tolerate repeated calls.
 */
package com.fensarel.weatherapp.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that tells its listener when a scroll comes to rest with the last item in view,
 * so that the caller can load the next page.
 */
public class LoadMoreRecycleView extends RecyclerView {

    public interface OnScrollToLastListener {
        void scrollToLast();
    }

    private OnScrollToLastListener onScrollToLastListener;

    public LoadMoreRecycleView(Context context) {
        super(context);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollToLastListener(OnScrollToLastListener listener) {
        this.onScrollToLastListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state counts, so one fling reports once rather than on every frame; with
        // no listener or no adapter there is nothing to check.
        if (state != SCROLL_STATE_IDLE || onScrollToLastListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager manager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are covered too; any other
        // layout manager never triggers the listener.
        if (manager instanceof LinearLayoutManager) {
            int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            // findLastVisibleItemPosition gives -1 when nothing is laid out, and the >= 0 test
            // keeps an empty adapter (count 0, last index -1) from matching. With 20 items, it
            // fires when position 19 is visible.
            if (last >= 0 && last == getAdapter().getItemCount() - 1) {
                onScrollToLastListener.scrollToLast();
            }
        }
    }
}
