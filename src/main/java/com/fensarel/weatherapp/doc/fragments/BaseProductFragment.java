/*
 * Base for fragments that show one downloaded product: initData creates the loading dialog and
 * unpacks the category, product and URL arguments, which subclasses then read in their own view
 * setup.
 */
package com.fensarel.weatherapp.doc.fragments;

import android.os.Bundle;

import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.doc.Product;
import com.fensarel.weatherapp.doc.ProductCategory;
import com.fensarel.weatherapp.util.LoadingView;

public abstract class BaseProductFragment extends BaseFragment {
    public static final String ARG_PRODUCT = "product";
    public static final String ARG_CATEGORY = "category";
    public static final String URL = "url";
    /**
     * 文件下载进度对话框
     */
    protected LoadingView promptDialog;
    protected ProductCategory productCategory;
    protected Product product;
    protected String url;

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Created before the bundle check, so the dialog exists even when no arguments were
        // passed.
        promptDialog = new LoadingView(getContext());

        // With no bundle, productCategory, product and url all stay null, and subclasses must cope
        // with that.
        if (bundle != null) {
            productCategory = (ProductCategory) bundle.getSerializable(ARG_CATEGORY);
            product = (Product) bundle.getSerializable(ARG_PRODUCT);
            url = (String) bundle.get(URL);
        }

    }

}
