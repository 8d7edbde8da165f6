/*
 * Shows a ticket search page for one scenic spot inside a WebView. onCreate applies the shared
 * WebView settings and reads the spot from the intent: a ScenicDetailModel under "SIA_KEY", or
 * else a bare ScenicResponse under "SIA_KEY_response". It then builds a search URL from the spot's
 * name, loads it, and keeps later navigation inside the same WebView.
 */
package com.fensarel.weatherapp.customized.travel.scenicdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fensarel.weatherapp.R;
import com.fensarel.weatherapp.base.BaseToolBarActivity;
import com.fensarel.weatherapp.bean.scenic.ScenicDetailModel;
import com.fensarel.weatherapp.bean.scenic.ScenicResponse;

import java.net.URLEncoder;

public class BuyTicketActivity extends BaseToolBarActivity {

    private static final String TAG = "BuyTicketActivity";

    public BuyTicketActivity() {
        super(R.layout.activity_buy_ticket, R.string.buy_ticket_title);
    }

    /**
     * Configures a WebView for mobile pages. The wide viewport plus overview mode fits the page
     * width, JavaScript and DOM storage are on, and pinch zoom works without on-screen buttons.
     * Pages get no file access.
     */
    public static void setDefaultWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Mixed-content mode exists only from API 21, so older versions skip it.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);

        settings.setTextZoom(100); // 为防止出现WebView调用preference中Text Zoom设置
        settings.setAppCacheMaxSize(10 * 1024 * 1024); // 10M
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setSavePassword(false);
        // A fixed user-agent string replaces the WebView default for every request.
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:54.0) Gecko/20100101 Firefox/54.0");
        settings.setLoadsImagesAutomatically(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.xc_web_view);
        setDefaultWebSettings(webView);
        webView.setWebChromeClient(new WebChromeClient());
        Intent intent = getIntent();
        ScenicResponse mResponse;
        ScenicDetailModel model = (ScenicDetailModel) intent.getSerializableExtra("SIA_KEY");
        if (model != null) {
            mResponse = model.getResponse();
        } else {
            mResponse = (ScenicResponse) intent.getSerializableExtra("SIA_KEY_response");
        }
        String name = mResponse.getName();
        try {
            // The name is URL-encoded as UTF-8 into the keyword parameter. The surrounding try
            // catches the UnsupportedEncodingException that encode declares.
            String url = "https://m.ctrip.com/webapp/ticket/dest/k-keyword-0/s-tickets" + "?" + "keyword" + "=" + URLEncoder.encode(name, "UTF-8");
            Log.d(TAG, url);
            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    Log.d(TAG, "shouldOverrideUrlLoading: "+url);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
