/*
 * Shows the PageItem passed as a Parcelable extra in a WebView that fills the activity. If the
 * extra is missing, the activity closes at once.
 */
package com.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.strings.StringDecoder2;
import app.ui.model.PageItem;

/**
 * 显示一个页面：有内容时显示内容，否则加载地址
 */
public class PageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The extra key comes from StringDecoder2.decode, so senders must use the same call to
        // build the intent.
        PageItem item = getIntent().getParcelableExtra(StringDecoder2.decode(new byte[]{}, 95));
        if (item == null) {
            finish();
            // The return after finish keeps the view from loading anything when there is no item.
            return;
        }
        // Non-empty content is loaded as HTML with item.url as the base, so relative links resolve
        // against that address; empty or null content loads item.url directly.
        if (!TextUtils.isEmpty(item.content)) {
            webView.loadDataWithBaseURL(item.url, item.content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(item.url);
        }
    }
}
