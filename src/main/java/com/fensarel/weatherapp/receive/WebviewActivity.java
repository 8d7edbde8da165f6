package com.fensarel.weatherapp.receive;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;

/**
 * A web page in the app: loads the address given under EXTRA_URL and shows TITLE in the toolbar.
 * Links open in the same page, and Back goes back through the page's history first.
 */
public class WebviewActivity extends BaseToolBarActivity {

    public static final String EXTRA_URL = "EXTRA_URL";
    public static final String TITLE = "TITLE";

    private WebView webView;

    public WebviewActivity() {
        super(R.layout.activity_webview, R.string.app_name);
    }

    @Override
    protected void initView() {
        super.initView();
        String title = getIntent().getStringExtra(TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
