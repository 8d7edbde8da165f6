/*
 * Same as BaseToolBarActivity except that it inflates layout_toolbar_white as the toolbar.
 */
package com.fensarel.weatherapp.base;

import com.fensarel.weatherapp.R;

public abstract class BaseWhiteToolBarActivity extends BaseToolBarActivity {

    public BaseWhiteToolBarActivity(int resId, int titleResId) {
        super(resId, titleResId);
    }

    @Override
    protected int getToolbarLayoutId() {
        return R.layout.layout_toolbar_white;
    }

}
