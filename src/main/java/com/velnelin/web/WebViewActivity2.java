/*
 * Shows one web page named in the launching intent, with a page client, a chrome client, a
 * download listener and a script bridge all attached to a single WebView. onCreate configures the
 * view and loads the URL, or shows a toast and finishes when no URL is given; tapping the title
 * view reloads the same URL. PageClient shares errorState with the loading and error views: an
 * error sets it to ERROR_LOAD, so the next page-finished event keeps the error layout visible, and
 * any new navigation resets it. ChromeClient stores the page's file callback, which
 * onActivityResult later answers and clears. The bridge, the download path and the button handler
 * report back to the caller through setResult codes 2 and 3.
 */
package com.velnelin.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tz.ssgz.mig.R;

import app.ui.model.PageItem;
import download.worker.DownloadManager2;
import app.util2.Logger;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {
    public WebView webView;
    public RelativeLayout errorLayout;
    public View loadingView = null;
    private static final int ERROR_SUCCESS = 0;
    private static final int ERROR_LOAD = 1;

    /**
     * Set to ERROR_LOAD only by the two onReceivedError overloads. Reset by the title tap and by
     * shouldOverrideUrlLoading. onPageFinished reads it to decide whether the error layout stays
     * visible.
     */
    public int errorState = ERROR_SUCCESS;

    /**
     * Ties startFileChooser's launch to its result; a RESULT_OK result carrying any other code is
     * ignored.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 36865;
    /**
     * Holds the page's pending file request from onShowFileChooser until onActivityResult answers
     * it; null when no chooser is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Latest load progress from onProgressChanged, in the range 0 to 100.
     */
    public int progress;

    public TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();

        setContentView(R.layout.cv7);

        loadingView = findViewById(R.id.iho);
        errorLayout = findViewById(R.id.wp0);

        titleView = findViewById(R.id.ouz);
        errorLayout.setVisibility(View.GONE);

        TextView oct = findViewById(R.id.nyj);
        String nyjLang = getResources().getConfiguration().locale.getLanguage();
        // The label text is replaced only when the device language differs from the decoded
        // language code; the null check covers a layout without this view.
        if (oct != null)
            if (!nyjLang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 91)))
                oct.setText(StringDecoder.decode(new byte[]{}, 171));

        webView = findViewById(R.id.zm_);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Enabled content access
        webSettings.setAllowContentAccess(true);
        // Enabled file access
        webSettings.setAllowFileAccess(true);
        // Disabled file access from file URLs
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(false);

        int sdkVer = Build.VERSION.SDK_INT;
        // Mixed-content mode exists only from API 21 onward, so older devices keep the WebView
        // default.
        if (sdkVer >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // setSafeBrowsingEnabled exists only from API 26, hence the separate version check.
        if (sdkVer >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        String urlString = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 199));
        String iconURL = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 197));

        String titleString = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 45));

        // Built-in zoom is turned on only when the title extra matches one of two decoded titles;
        // a null or empty title keeps zoom off.
        if (!TextUtils.isEmpty(titleString) && (titleString.equals(StringDecoder.decode(new byte[]{}, 248)) || titleString.equals(StringDecoder.decode(new byte[]{}, 112))))
            webSettings.setBuiltInZoomControls(true);
        else
            webSettings.setBuiltInZoomControls(false);

        int orientation = getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                //horizontal screen
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // Text scaling applies only in portrait and only for one decoded title; landscape
                // and other orientations keep the default zoom.
                if (!TextUtils.isEmpty(titleString) && titleString.equals(StringDecoder.decode(new byte[]{}, 101))) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float displayWidth = dm.widthPixels;
                    // Scale the text relative to a reference width of 860 pixels
                    BigDecimal bg = new BigDecimal(displayWidth / 860);
                    // Worked example: a 1080 px width gives 1080/860 ≈ 1.2558, which rounds
                    // half-up to 1.26, so the zoom is 315%. A 720 px width gives ≈ 0.837, which
                    // rounds to 0.84, so the zoom is 210%.
                    double trueVal = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int textSize = (int) (trueVal * 250);
                    webSettings.setTextZoom(textSize);
                }
                break;
        }

        // finish() does not return from onCreate, so the listeners, title and layout steps below
        // still run, and the log line prints a null URL.
        if (urlString != null) {
            webView.loadUrl(urlString);
        } else {
            String lang = getResources().getConfiguration().locale.getLanguage();
            Toast.makeText(this, lang.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 20)) ? StringDecoder.decode(new byte[]{}, 204) : StringDecoder.decode(new byte[]{}, 187), Toast.LENGTH_SHORT).show();
            finish();
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 164), StringDecoder2.decode(new byte[]{}, 255) + urlString);

        // Fades the tapped view in over 300 ms, then retries the original URL with the error
        // layout hidden, the spinner shown and errorState cleared. An empty URL skips the reload.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0F, 1F)
                        .setDuration(300);
                animator.start();

                if (webView != null) {
                    errorLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(urlString)) {
                        if (null != loadingView)
                            loadingView.setVisibility(View.VISIBLE);

                        errorState = ERROR_SUCCESS;
                        webView.loadUrl(urlString);
                    }
                }
            }
        });
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Page scripts reach JsBridge under the decoded name; its annotated methods are invoked on
        // a WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 40));

        // A title from the intent is shown at once; onReceivedTitle only fills the header when
        // this extra is absent or empty.
        if (titleString != null) {
            TextView tv = findViewById(R.id.yta);
            tv.setText(titleString);
        }

        // When an icon URL is present, the icon button is removed and the WebView is stretched to
        // fill its parent below view bwf, with no margins.
        if (iconURL != null) {
            ImageButton iB = findViewById(R.id.nig);
            if (iB != null) {
                ViewGroup parent = (ViewGroup) iB.getParent();
                if (parent != null) {
                    parent.removeView(iB);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.bwf);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBackPressed, which closes the activity instead of
        // stepping back through web history.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Only finishes; the caller receives whatever result was last set, or RESULT_CANCELED if
        // setResult was never called.
        finish();
    }

    public void onFreegetButtonClick(View view) {
        // Uses code 2 with no data, the same code giveReward uses with data attached.
        setResult(2);
        finish();
    }

    public final void startFileChooser() {
        // Builds a chooser intent from decoded action, category and MIME type; its outcome returns
        // through onActivityResult with INPUT_FILE_REQUEST_CODE.
        Intent i = new Intent(StringDecoder.decode(new byte[]{}, 9));
        i.addCategory(StringDecoder.decode(new byte[]{}, 152));
        i.setType(StringDecoder.decode(new byte[]{}, 173));

        startActivityForResult(Intent.createChooser(i, StringDecoder2.decode(new byte[]{}, 238)), INPUT_FILE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(StringDecoder2.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 5) + requestCode + StringDecoder.decode(new byte[]{}, 17));

        // RESULT_OK with the matching code passes a one-element array, whose element is null when
        // the result carries no data. RESULT_CANCELED passes null. Any other result code returns
        // early and leaves the callback pending.
        if (resultCode == RESULT_OK) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || filePathCallback == null)
                return;
            Uri result = data == null ? null : data.getData();
            filePathCallback.onReceiveValue(new Uri[]{result});
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback != null)
                filePathCallback.onReceiveValue(null);
            else
                return;
        } else {
            return;
        }
        // Reached only after the callback has been answered, so a later chooser starts clean.
        filePathCallback = null;
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 110), StringDecoder2.decode(new byte[]{}, 175));

            // A new request overwrites any callback still pending. Returning true tells the
            // WebView that this code will deliver the chosen files.
            WebViewActivity2.this.filePathCallback = filePathCallback;
            startFileChooser();

            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, final String title) {
            super.onReceivedTitle(webView, title);

            Log.d(StringDecoder.decode(new byte[]{}, 119), StringDecoder.decode(new byte[]{}, 52) + title);

            // Reads the title extra from the intent again on each page title, so the header
            // follows the page only when no title was supplied.
            String titleString = getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 84));
            TextView tv = findViewById(R.id.yta);

            // Only use the page title when no title was passed in
            if ((titleString == null) || (titleString.length() == 0))
                tv.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            Log.d(StringDecoder.decode(new byte[]{}, 163), StringDecoder2.decode(new byte[]{}, 138) + newProgress);

            progress = newProgress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 97) + message);

            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String title = StringDecoder2.decode(new byte[]{}, 71);
            String btn = StringDecoder.decode(new byte[]{}, 39);

            String ts = getResources().getConfiguration().locale.getLanguage();
            // Title and button text switch to the second decoded pair whenever the device language
            // differs from the decoded code.
            if (!ts.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 169))) {
                title = StringDecoder.decode(new byte[]{}, 65);
                btn = StringDecoder.decode(new byte[]{}, 105);
            }

            b.setTitle(title).setMessage(message).setPositiveButton(btn, null);
            // The key listener consumes every key, including back, and with setCancelable(false)
            // only the button closes the dialog.
            b.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    Log.v(StringDecoder.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 143) + i + StringDecoder.decode(new byte[]{}, 198) + keyEvent);
                    return true;
                }
            });
            b.setCancelable(false);
            b.create().show();

            // The alert is confirmed as soon as the dialog appears, so page script continues
            // without waiting for the button. Returning true suppresses the WebView's own alert.
            result.confirm();
            return true;
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // The error layout is hidden, but errorState is left unchanged, so onPageFinished can
            // show the layout again.
            Log.d(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 60));
            errorLayout.setVisibility(View.GONE);
            if (null != loadingView) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 77), StringDecoder2.decode(new byte[]{}, 66));

            if (null != loadingView)
                loadingView.setVisibility(View.GONE);

            // After an error, loading the fallback URLs starts a new page, which hides the error
            // layout; this check shows it again when that load finishes.
            if (errorState == ERROR_LOAD) {
                if (errorLayout != null)
                    errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 20), StringDecoder2.decode(new byte[]{}, 185));

            errorLayout.setVisibility(View.GONE);
            // Any navigation the page starts clears a previous error before the new load.
            errorState = ERROR_SUCCESS;

            // URLs with either decoded prefix stay in the WebView. Everything else is sent to
            // another app through an intent with the decoded action.
            if (url.startsWith(StringDecoder2.decode(new byte[]{}, 12)) || url.startsWith(StringDecoder.decode(new byte[]{}, 182))) {
                return false;
            } else {
                // Hand other schemes to an external activity
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 75), uri);

                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If no app can handle the intent, startActivity throws; returning false then
                    // lets the WebView try the URL itself.
                    return false;
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 221) + description);

            // Marks the failure so onPageFinished restores the error layout after the fallback
            // loads below.
            errorState = ERROR_LOAD;

            if (null != loadingView)
                loadingView.setVisibility(View.GONE);

            if (view != null) {
                // The callback's view and the field webView are the same object while this client
                // is attached only to webView; the second load follows the first.
                view.loadUrl(StringDecoder.decode(new byte[]{}, 94));
                webView.loadUrl(StringDecoder.decode(new byte[]{}, 204) + StringDecoder.decode(new byte[]{}, 168));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder2.decode(new byte[]{}, 89), StringDecoder2.decode(new byte[]{}, 239) + error);
            // Subresource failures, such as one broken image, are ignored, so only a main-page
            // failure shows the error layout.
            if (!request.isForMainFrame()) {
                return;
            }

            errorState = ERROR_LOAD;

            if (null != loadingView) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(StringDecoder.decode(new byte[]{}, 45));
                webView.loadUrl(StringDecoder2.decode(new byte[]{}, 110) + StringDecoder2.decode(new byte[]{}, 23));
            }

            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each method only sets a result or closes the activity; the caller sees the result once the
     * activity finishes, and each setResult call replaces the one before.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void jumpTo(String url) {
            Intent intent = new Intent();
            // Result code 3 carries the requested URL under a decoded extra key.
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 190), url);

            setResult(3, intent);
        }

        @JavascriptInterface
        public void giveReward(String value) {
            Intent intent = new Intent();
            // Result code 2 carries the page-supplied value under a decoded extra key.
            intent.putExtra(StringDecoder.decode(new byte[]{}, 22), value);

            setResult(2, intent);
        }

        @JavascriptInterface
        public void goback() {
            onBackPressed();
        }
    }

    /**
     * Every download the page starts goes through a confirmation dialog before anything is queued.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            showConfirmDialog(url);
        }

        public final void showConfirmDialog(final String url) {
            // The URL is updated even while a dialog is already open, so confirming downloads the
            // most recent URL. The null check keeps dialogs from stacking.
            this.url = url;
            if (null == dialog) {
                String title = StringDecoder.decode(new byte[]{}, 0);
                String message = StringDecoder.decode(new byte[]{}, 74);
                String confirmText = StringDecoder2.decode(new byte[]{}, 141);
                String cancelText = StringDecoder2.decode(new byte[]{}, 101);

                String ts = getResources().getConfiguration().locale.getLanguage();
                if (!ts.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 43))) {
                    title = StringDecoder.decode(new byte[]{}, 233);
                    message = StringDecoder.decode(new byte[]{}, 135);
                    confirmText = StringDecoder2.decode(new byte[]{}, 225);
                    cancelText = StringDecoder.decode(new byte[]{}, 69);
                }

                // Each exit path (confirm, cancel button, back-key cancel) clears dialog, so the
                // next download can prompt again.
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(message).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startDownload(DownloadHandler.this.url);
                        dialog = null;
                    }
                }).setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        dialog = null;
                    }
                }).show();
                // show() returns the dialog, so the field is assigned only after it appears.
                // Touches outside are ignored, but back still cancels it.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void startDownload(String url) {
            // Only url and description from this PageItem reach the request; weight, flags, mode
            // and level are set but not passed on.
            PageItem pi = new PageItem();
            pi.weight = 0;
            pi.flags = 0;
            pi.mode = 1;
            String language = getResources().getConfiguration().locale.getLanguage();
            pi.description = language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 60)) ? StringDecoder.decode(new byte[]{}, 133) : StringDecoder.decode(new byte[]{}, 197);
            pi.url = url;
            pi.level = 0;

            DownloadManager2 dm = DownloadManager2.getInstance(WebViewActivity2.this);
            DownloadManager2.DownloadRequest dr = new DownloadManager2.DownloadRequest(pi.url);
            dr.setDescription(pi.description);
            // The file name is a decoded prefix plus the current milliseconds, so two downloads
            // started in the same millisecond get the same name.
            dr.setFileName(StringDecoder.decode(new byte[]{}, 28) + System.currentTimeMillis());
            dm.enqueue(dr);
        }

        /**
         * The URL shown in the open confirmation dialog; it is read when the confirm button is
         * pressed.
         */
        public String url;
        /**
         * The currently open confirmation dialog, or null when none is showing.
         */
        public Dialog dialog;
    }
}
