package com.fensarel.weatherapp.doc.fragments;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseFragment;
import com.fensarel.weatherapp.net.RetrofitUtil;

/**
 * Shows a product that the server publishes as a web page (format "WEB"), chosen by the product's
 * tag: 51 湖北省农业气象周报, 91 农用天气预报, 52 农业气象灾害预警评估.
 */
public class WebViewFragment extends BaseFragment {
    private static final String ARG_TAG = "tag";
    /** The page of a WEB product on the app's server; the tag is its query. */
    private static final String PRODUCT_PAGE_URL = "http://api.weather.example/api/product/web?tag=";

    private String tag;

    public static WebViewFragment newInstance(String tag) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TAG, tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_web;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        if (arguments != null) {
            tag = arguments.getString(ARG_TAG);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        WebView webView = $(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RetrofitUtil.serverUrl(PRODUCT_PAGE_URL + tag));
    }
}
