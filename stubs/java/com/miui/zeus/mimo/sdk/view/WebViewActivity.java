// Stand-in for the Xiaomi MiMo ad SDK's landing-page activity (com.miui.zeus.mimo.sdk.view.WebViewActivity):
// a WebView that loads the web address handed in the intent (its data, an extra that holds one, or the
// landing page of the ad whose id an extra holds).
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ads.sdk.core.impl.cache.AdInfoCache;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getDataString();
        Bundle extras = getIntent().getExtras();
        if (url == null && extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && URLUtil.isNetworkUrl((String) value)) {
                    url = (String) value;
                } else if (value instanceof Long && url == null && AdInfoCache.get((Long) value) != null) {
                    url = AdInfoCache.get((Long) value).getLandingPageUrl();
                }
            }
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
