/*
 * Base fragment with lazy loading. onLazyLoad runs only once the view is built (mIsPrepare) and
 * the fragment is visible to the user (mIsVisible). Both onCreateView and setUserVisibleHint try
 * it, so whichever of the two happens second triggers the load. It runs again each time the hint
 * turns true after the view exists.
 */
package com.fensarel.weatherapp.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.weatherapp.util.ToastUtil;

public abstract class BaseFragment extends Fragment {

    /**
     * Always "BaseFragment", unlike BaseActivity, which uses the subclass's name.
     */
    protected String TAG = BaseFragment.class.getSimpleName();

    protected View mView;
    protected FragmentActivity mActivity;
    protected boolean mIsVisible;
    protected boolean mIsPrepare = false;

    protected void initView() {}

    protected void initData() {}

    /**
     * Fragment 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        // If the view is not built yet, onVisibleToUser does nothing, and onCreateView retries it
        // later.
        if (isVisibleToUser) onVisibleToUser();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept from onAttach so subclasses have the host activity before onCreateView.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logs the layout id at error level under the tag "test".
        Log.e("test",getLayoutResourceId()+"");
        mView = inflater.inflate(getLayoutResourceId(), container, false);
        // Hook order: the arguments are read first, so initView can use them; then come listeners,
        // then initData.
        initData(getArguments());
        initView();
        // Set only after initView, so onLazyLoad never runs before views have been looked up.
        mIsPrepare = true;
        setListener();
        initData();
        // Covers the case where the fragment was already visible before its view existed.
        onVisibleToUser();
        return mView;
    }

    protected void setListener() {}

    protected void initData(Bundle arguments) {
        // 可选重写，在 initView 之前执行
    }

    /**
     * 获取布局文件 ID
     */
    public abstract int getLayoutResourceId();

    protected void onVisibleToUser() {
        if (mIsPrepare && mIsVisible) {
            onLazyLoad();
        }
    }

    /**
     * Fragment 可见，并已经初始化完毕后加载数据的方法
     */
    protected void onLazyLoad() {
        // 可选重写，实现懒加载
    }

    protected <T extends View> T $(int id) {
        // Returns null before onCreateView, instead of throwing.
        return (T) (mView == null ? null : mView.findViewById(id));
    }

    public void setBackground(int resid) {
        // Needs mView, so it only works after onCreateView.
        mView.setBackgroundResource(resid);
    }

    public void setBackground(Drawable drawable) {
        mView.setBackgroundDrawable(drawable);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
