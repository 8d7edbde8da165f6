/*
 * Sets up a WebView, asks WeiboService for the page address at the default city's latitude and
 * longitude, and loads that address when the answer arrives, or shows a toast when the answer
 * holds none. Back navigation steps through the WebView's history before leaving the screen, and
 * the WebView is destroyed with the activity.
 */
package com.fensarel.weatherapp.weather;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.forecast.WeiboEntity;
import com.fensarel.weatherapp.cache.DefaultCity;
import com.fensarel.weatherapp.cache.LocationCache;
import com.fensarel.weatherapp.net.DefaultCallBack;
import com.fensarel.weatherapp.net.RetrofitUtil;
import com.fensarel.weatherapp.net.api.WeiboService;
import com.fensarel.weatherapp.util.ToastUtil;

/**
 * Product 27, 微博天气: the weather Weibo page for the default city, whose address WeiboService
 * gives for the city's coordinates, shown in a WebView.
 */
public class WeatherWeiboActivity extends BaseToolBarActivity {

    private WebView webView;

    public WeatherWeiboActivity() {
        super(R.layout.activity_webview, R.string.weibo_title);
    }

    @Override
    protected void initView() {
        super.initView();
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Loading every clicked link in this same WebView keeps navigation on this screen and
        // builds the history that onBackPressed walks back through.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The coordinates are read once here, so a later change of the default city does not
        // reload the page.
        DefaultCity city = LocationCache.getDefaultCity();
        RetrofitUtil.getService(WeiboService.class).getWeiboUrl(city.getLat(), city.getLon())
                .enqueue(new DefaultCallBack<WeiboEntity>() {
                    @Override
                    protected void onSuccess(WeiboEntity data) {
                        // A null answer and an empty address both lead to the toast, leaving the
                        // WebView blank.
                        if (data != null && !TextUtils.isEmpty(data.getResultData())) {
                            webView.loadUrl(data.getResultData());
                        } else {
                            ToastUtil.showToast("暂无微博天气");
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no page to go back to, back leaves the screen as usual.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the activity so its page and resources are released; it
        // must not be used afterwards.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
