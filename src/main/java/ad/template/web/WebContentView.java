/*
 * Hosts one WebView that fills the frame with a transparent background and is built during
 * construction. loadHtml registers a fresh JsBridge tied to the current ad callback and loads the
 * given markup as page data. For that reason setTemplateUIControllerAdListener has to be called
 * before loadHtml. Detaching from the window destroys the WebView and clears the field, and
 * nothing recreates it.
 */
package ad.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ad.overlay.JsBridge;
import ads.template.loader.TemplateAdView;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class WebContentView extends FrameLayout {
    public WebView webView;
    public TemplateAdView.TemplateViewCallback adListener;

    public WebContentView(Context context) {
        // Every constructor chains into the three-argument one, so the WebView exists however the
        // frame is created.
        this(context, null);
    }

    public WebContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    /**
     * A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
     * another app.
     */
    public WebViewClient webViewClient = new WebViewClient() {
    };

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The WebView is given the application context rather than the one passed in.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(webViewClient);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        settings.setAllowFileAccess(false);

        webView.setBackgroundColor(Color.TRANSPARENT);

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public void loadHtml(String adData) {
        // Null or empty markup is ignored, and the current page stays as it is.
        if (TextUtils.isEmpty(adData)) {
            return;
        }
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 132));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 72));
        webView.removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 207));

        // The bridge receives the listener as it is now, so reassigning adListener afterwards does
        // not change what this bridge was given.
        JsBridge jsBridge = new JsBridge(adListener);
        webView.addJavascriptInterface(jsBridge, TextDecoder.decode(new byte[]{}, 135));
        webView.loadDataWithBaseURL(null, adData, TextDecoder.decode(new byte[]{}, 181), TextDecoder.decode(new byte[]{}, 3), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is cleared after destroy so the destroyed instance cannot be touched again.
        removeAllViews();
        if (webView != null) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdView.TemplateViewCallback listener) {
        adListener = listener;
    }
}
