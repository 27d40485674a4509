/*
 * Shows a web page full screen in a WebView and keeps a splash image over it until the page
 * reports that it is ready. onCreate configures the WebView and wires up the page client, the
 * chrome client, the download listener and a JavaScript bridge. It then loads the URL from the
 * launching Intent and starts a handler loop that polls a script, first after 1 s and then every
 * 300 ms. The splash gives way to the WebView either when that poll returns the expected value or
 * when the page calls startGame through the bridge. Exit requests from the back key, the bridge
 * and load errors go either to the ad SDK facade or to a confirm dialog kept in the shared dialog
 * field.
 */
package com.game.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import android.widget.ImageView;

import com.tz.ssgz.mig.R;

import ad.sdk.manager.SdkFacade;
import app.ui.model.PageItem;
import app.util2.Logger;
import download.worker.DownloadManager2;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.math.BigDecimal;

public class MainActivity extends Activity {

    /**
     * Set in onCreate from the layout; the WebView is revealed and splashView hidden together by
     * showWebView.
     */
    public WebView webView;
    public ImageView splashView;

    /**
     * Holds the most recently built exit or error dialog; the negative buttons dismiss through
     * this field, so they act on whichever of those dialogs was created last.
     */
    public AlertDialog dialog = null;
    /**
     * Start URL taken from the launching Intent; the retry buttons in the error dialogs reload
     * this value, not the URL that failed.
     */
    public String url = "";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crf);
        webView = findViewById(R.id.hv9);
        splashView = findViewById(R.id.l7y);
        // The splash stays up until showWebView runs, from either the poll loop or the bridge's
        // startGame.
        splashView.setVisibility(View.VISIBLE);

        WebSettings setting = webView.getSettings();
        // JavaScript must be on for both the readiness poll via evaluateJavascript and the bridge
        // calls from the page.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setAllowContentAccess(true);
        setting.setAllowFileAccess(true);
        setting.setAllowFileAccessFromFileURLs(true);

        setting.setUseWideViewPort(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setJavaScriptCanOpenWindowsAutomatically(true); //設置js可以直接打開窗口，如window.open()
        setting.setLoadWithOverviewMode(true);   // 缩放至屏幕的大小
        setting.setDisplayZoomControls(false);   //隐藏原生的缩放控件

        // MIXED_CONTENT_ALWAYS_ALLOW lets an HTTPS page load HTTP subresources; the setter only
        // exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The Safe Browsing setter only exists from API 26 (O) on.
            setting.setSafeBrowsingEnabled(true);
        }

        webView.setWebViewClient(new PageClient()); //设置Web视图
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());
        // Its methods are reached from page script and run on a WebView background thread, not the
        // UI thread.
        webView.addJavascriptInterface(new JsBridge(), StringDecoder2.decode(new byte[]{}, 168)); // 提供給 js 調用的對象。

        Intent intent = getIntent();
        url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 12));
        Logger.logEvent(StringDecoder.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 40) + url);

        webView.loadUrl(url);
        // Arms the readiness poll one second after the load starts; message 1 then re-arms itself
        // every 300 ms until the page answers.
        handler.sendEmptyMessageDelayed(1, 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
            double ratio;
            // Divides the shorter side by the longer, so the ratio stays at most 1 in either
            // orientation. A 1080 by 2340 screen gives 0.46, which rounds to 0.5 and is below 0.8,
            // so content extends into the cutout. A 1200 by 1600 screen gives 0.75, which rounds
            // half up to 0.8 and is not below the threshold.
            if (screenWidth < screenHeight) {
                ratio = divide2(screenWidth, screenHeight, 1);
            } else {
                ratio = divide2(screenHeight, screenWidth, 1);
            }
            if (ratio < 0.8) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Short-edges mode lets the window draw into a cutout on the short edges, applied
                // only to elongated screens.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
        } else {
            // Below Android P there is no cutout mode, so the window is simply made fullscreen.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Immersive sticky hides the status and navigation bars; a swipe shows them briefly
            // and they hide again without re-applying the flags.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Divides d1 by d2, rounding half up to scale decimals. Going through Double.toString gives
     * BigDecimal the short decimal form, such as 1080.0, instead of the exact binary value, so
     * 0.75 rounds to 0.8. A d2 of zero makes divide throw ArithmeticException.
     */
    public double divide2(double d1, double d2, int scale) {
        BigDecimal bDividend = new BigDecimal(Double.toString(d1));
        BigDecimal bDiver = new BigDecimal(Double.toString(d2));
        return bDividend.divide(bDiver, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Entry points for page script; any view work must reach the UI thread, which exitGame does
     * with runOnUiThread and startGame through showWebView's post.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void moreGame() {
            Logger.logEvent(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 50));
            // Hands straight to the SDK facade from the bridge thread.
            SdkFacade.getInstance().openMoreGame();
        }

        @JavascriptInterface
        public void exitGame() {
            Logger.logEvent(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 206));
            // When the SDK supplies its own exit flow, that flow is used; otherwise a local
            // confirm dialog is shown.
            if (SdkFacade.getInstance().isSupportExit()) {
                SdkFacade.getInstance().openExitGame();
            } else {
                // Dialogs must be built and shown on the UI thread, and this bridge call is not on
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog = new AlertDialog.Builder(MainActivity.this)
                                .setTitle(StringDecoder.decode(new byte[]{}, 64))
                                .setMessage(StringDecoder2.decode(new byte[]{}, 125))
                                .setIcon(R.drawable.fot)
                                .setPositiveButton(StringDecoder2.decode(new byte[]{}, 23), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SdkFacade.getInstance().applicationExit();
                                    }
                                })
                                .setNegativeButton(StringDecoder.decode(new byte[]{}, 104), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Dismisses through the activity field rather than the
                                        // dialog argument, so it closes whatever dialog the field
                                        // holds at click time.
                                        MainActivity.this.dialog.dismiss();
                                    }
                                }).create();
                        // With both outside taps and the back key disabled, the user has to pick
                        // one of the two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                });
            }

        }

        @JavascriptInterface
        public void startGame() {
            Logger.logEvent(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 19));
            // Lets the page reveal itself without waiting for the poll; showWebView posts to the
            // view, so calling it from this thread works.
            showWebView();
        }
    }

    /**
     * Built with the no-argument constructor during activity creation, so it binds to the main
     * looper; that matters because evaluateJavascript has to be called on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Drops any other pending message 1, so only one poll is in flight at a time.
                handler.removeMessages(1);
                // 轮询脚本结果，未就绪则300ms后再查
                webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, 167), new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Logger.log(StringDecoder2.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 172) + value);
                        // Any result other than the expected marker, including the text null
                        // returned when the script yields nothing, re-arms the poll for 300 ms.
                        // There is no attempt limit, so the loop runs until the marker arrives.
                        if (!value.equals(StringDecoder2.decode(new byte[]{}, 53))) {
                            handler.sendEmptyMessageDelayed(1, 300);
                        } else {
                            showWebView();
                            // Clears any message queued in between, so the loop ends here.
                            handler.removeMessages(1);
                        }
                    }
                });
            }
        }
    };

    /**
     * Swaps the splash for the page. Posting to the WebView's queue runs the visibility changes on
     * the UI thread whatever thread calls this, and a repeated call just sets the same state
     * again.
     */
    public void showWebView() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.setVisibility(View.VISIBLE);
                    splashView.setVisibility(View.GONE);
                }
            });
        }
    }

    public class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 210));
            return true; // true表示此事件拦截该url.
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(StringDecoder2.decode(new byte[]{}, 144), StringDecoder2.decode(new byte[]{}, 107));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 194), StringDecoder2.decode(new byte[]{}, 185));
        }

        /**
         * Request-based callback, used from API 23 on; it also fires for subresources, which is
         * why the main-frame check follows.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.d(StringDecoder2.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 26) + error);
            // Failures of images, scripts or frames are only logged; only a failed page load
            // raises the dialog.
            if (!request.isForMainFrame()) {
                return;
            }
            // WebViewClient callbacks run on the UI thread, so the dialog is built directly.
            dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 186))
                    .setMessage(StringDecoder.decode(new byte[]{}, 118))
                    .setIcon(R.drawable.fot)
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 195), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resolves to the activity's start URL, since this method has no url
                            // parameter of its own.
                            webView.loadUrl(url);
                            MainActivity.this.dialog.dismiss();
                        }
                    })
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 156), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Because the dialog cannot be cancelled, the only alternative to
                            // retrying is leaving the app.
                            SdkFacade.getInstance().applicationExit();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }

        /**
         * Legacy error callback for platforms before API 23, where it reports failures of the main
         * resource; it shows the same retry or exit dialog without any frame check.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d(StringDecoder2.decode(new byte[]{}, 157), StringDecoder2.decode(new byte[]{}, 161) + description);
            dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 253))
                    .setMessage(StringDecoder2.decode(new byte[]{}, 148))
                    .setIcon(R.drawable.fot)
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 249), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Reloads the start URL, not failingUrl.
                            webView.loadUrl(url);
                            MainActivity.this.dialog.dismiss();
                        }
                    })
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 143), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SdkFacade.getInstance().applicationExit();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is reported from 0 to 100 and only logged.
            Log.d(StringDecoder2.decode(new byte[]{}, 52), StringDecoder2.decode(new byte[]{}, 86) + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 98) + title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.d(StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 20) + message);
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            String title = StringDecoder.decode(new byte[]{}, 56);
            String btnStr = StringDecoder.decode(new byte[]{}, 203);
            // The first title and button pair serves one device language; any other language
            // switches to the second pair.
            if (!MainActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 187))) {
                title = StringDecoder2.decode(new byte[]{}, 13);
                btnStr = StringDecoder.decode(new byte[]{}, 190);
            }

            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(btnStr, null);
            // Returning true consumes every key, back included, so together with
            // setCancelable(false) only the button closes the alert.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    Log.v(StringDecoder2.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 197) + keyCode + StringDecoder.decode(new byte[]{}, 143) + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Confirming right away lets the script's alert() return at once instead of waiting
            // for the tap, while the native dialog stays on screen by itself.
            result.confirm();
            // True tells the WebView the alert was handled, so it shows no default dialog of its
            // own.
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 251));
            filePathCallback.onReceiveValue(null);
            return true;
        }
    }

    public class DownloadHandler implements DownloadListener {
        /**
         * Latest URL passed in; the positive button reads it at click time.
         */
        public String url;
        /**
         * Non-null while a prompt is open; both buttons and cancelling reset it to null so the
         * next download can prompt again.
         */
        public Dialog dialog;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            promptDownload(url);
        }

        public final void promptDownload(String url) {
            // Stored before the open-prompt check, so a later download replaces the target. With a
            // prompt open for A, a request for B adds no second dialog, and the download button
            // then fetches B.
            this.url = url;

            if (dialog == null) {
                String title = StringDecoder.decode(new byte[]{}, 179), message = StringDecoder.decode(new byte[]{}, 38), positive = StringDecoder2.decode(new byte[]{}, 180), negative = StringDecoder.decode(new byte[]{}, 113);
                if (!MainActivity.this.getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 127))) {
                    title = StringDecoder.decode(new byte[]{}, 82);
                    message = StringDecoder.decode(new byte[]{}, 48);
                    positive = StringDecoder.decode(new byte[]{}, 94);
                    negative = StringDecoder.decode(new byte[]{}, 253);
                }
                // show() returns the dialog, so the field is set in the same expression that
                // displays it.
                dialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle(title).setMessage(message)
                        .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadFile(DownloadHandler.this.url);
                                DownloadHandler.this.dialog = null;
                            }
                        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                DownloadHandler.this.dialog = null;
                            }
                        }).show();
                // Outside taps no longer close it, but the back key still cancels, which goes
                // through onCancel and resets the field.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        public final void downloadFile(String url) {
            PageItem item = new PageItem();

            item.weight = 0;
            item.flags = 0;
            item.mode = 1;
            String lang = MainActivity.this.getResources().getConfiguration().locale.getLanguage();
            // The download description follows the device language, as the prompt's strings do.
            if (lang.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 199))) {  // 环境语言
                item.description = StringDecoder.decode(new byte[]{}, 229);
            } else {
                item.description = StringDecoder.decode(new byte[]{}, 210);
            }
            item.url = url;
            item.level = 0;

            DownloadManager2 downloadManager = DownloadManager2.getInstance(MainActivity.this);
            DownloadManager2.DownloadRequest request = new DownloadManager2.DownloadRequest(item.url);
            request.setDescription(item.description);
            // A fixed prefix plus the current time in milliseconds, so repeated downloads of one
            // URL get different names unless queued in the same millisecond.
            request.setFileName(StringDecoder2.decode(new byte[]{}, 75) + System.currentTimeMillis());
            downloadManager.enqueue(request);
        }
    }




    /**
     * super is never called, so back never closes the activity by itself. It either opens the SDK
     * exit flow or shows the same exit confirmation as the bridge's exitGame, here already on the
     * UI thread.
     */
    @Override
    public void onBackPressed() {
        if (SdkFacade.getInstance().isSupportExit()) {
            SdkFacade.getInstance().openExitGame();
        } else {
            dialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle(StringDecoder2.decode(new byte[]{}, 186))
                    .setMessage(StringDecoder.decode(new byte[]{}, 87))
                    .setIcon(R.drawable.fot)
                    .setPositiveButton(StringDecoder2.decode(new byte[]{}, 157), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SdkFacade.getInstance().applicationExit();
                        }
                    })
                    .setNegativeButton(StringDecoder2.decode(new byte[]{}, 148), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.dialog.dismiss();
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }


}
