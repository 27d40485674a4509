/*
 * Opens WebViewActivity2 on a page URL, or without one, and checks how it loads, reports errors,
 * reloads, returns file chooser results, sets activity results from its JavaScript bridge and
 * confirms downloads. Errors are fed in through the shadow WebView's client, so the error cover's
 * visibility can be checked after each one. PICTURE is a request for something inside the page,
 * not the page itself, so its error must leave the page alone. The download test closes the first
 * prompt with cancel, confirms the second, and looks in WorkManager's log for the download worker.
 */
package com.velnelin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tz.ssgz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Map;

import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivity2Test {
    private static final String PAGE_URL = "http://127.0.0.1:8000/gift.html";
    // a picture inside the page, not the page itself; the game screen's test uses it too
    public static final WebResourceRequest PICTURE = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse("http://127.0.0.1:8000/favicon.ico"); }
        public boolean isForMainFrame() { return false; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };


    /**
     * With a null URL the extra is left out, which the no-URL test uses.
     */
    private WebViewActivity2 open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity2.class);
        if (url != null) {
            // The extra key is what StringDecoder2.decode returns for 199.
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 199), url);
        }
        return Robolectric.buildActivity(WebViewActivity2.class, intent).setup().get();
    }

    private WebViewActivity2.JsBridge bridge(WebViewActivity2 activity) {
        // The interface name comes from StringDecoder2.decode with 40.
        return (WebViewActivity2.JsBridge) shadowOf(activity.webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 40));
    }

    @Test
    public void loadsWhatItIsHandedAndReloadsOnTap() {
        WebViewActivity2 activity = open(PAGE_URL);
        WebView webView = activity.webView;

        assertEquals(PAGE_URL, shadowOf(webView).getLastLoadedUrl());
        // The title view shows the loaded URL.
        assertEquals(PAGE_URL, ((TextView) activity.findViewById(R.id.yta)).getText().toString());
        assertNull(activity.findViewById(R.id.nig));
        // The web view is laid out below the bwf view, and the nig view is not in the layout.
        assertEquals(R.id.bwf, ((RelativeLayout.LayoutParams) webView.getLayoutParams()).getRules()[RelativeLayout.BELOW]);

        // a missing picture leaves the page as it is
        shadowOf(webView).getWebViewClient().onReceivedError(webView, PICTURE, null);
        // Finishing the page after a sub-resource error must keep the error cover hidden and cause
        // no reload.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE_URL);
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(PAGE_URL, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", PAGE_URL);
        // An error on the page URL shows the error cover.
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        // Tapping the title hides the cover and loads the page URL again.
        activity.titleView.performClick();
        assertEquals(View.GONE, activity.errorLayout.getVisibility());
        assertEquals(PAGE_URL, shadowOf(webView).getLastLoadedUrl());
        // Returning false lets the WebView load links itself instead of the activity handling
        // them.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8000/next.html"));

        // after an error, a page that the user goes on to loads without the error cover
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", PAGE_URL);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:8000/next.html");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:8000/next.html");
        // Going on to another page after an error and finishing it must leave the cover hidden.
        assertEquals(View.GONE, activity.errorLayout.getVisibility());

        activity.findViewById(R.id.close_button).performClick();
        // The close button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutUrlItSaysSoAndCloses() {
        WebViewActivity2 activity = open(null);
        assertTrue(ShadowToast.showedToast(""));
        // With no URL the activity shows a toast and finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fileChooserResultGoesBackToThePage() {
        WebViewActivity2 activity = open(PAGE_URL);
        // Starts null so the check below shows the chosen value really came back.
        final Uri[][] chosen = {null};
        shadowOf(activity.webView).getWebChromeClient().onShowFileChooser(activity.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);

        // The file chooser is started for a result with a chooser intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // Returning RESULT_OK with a data URI must reach the page's callback as a one-element
        // array holding that URI.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, chosen[0][0]);
    }

    @Test
    public void pageInterfaceAndFreeGetSetTheResult() {
        WebViewActivity2 activity = open(PAGE_URL);
        // giveReward sets result code 2 with the amount as an extra.
        bridge(activity).giveReward("5");
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("5", shadowOf(activity).getResultIntent().getStringExtra(""));
        // jumpTo sets result code 3, replacing the earlier result.
        bridge(activity).jumpTo("http://127.0.0.1:8000/other.html");
        assertEquals(3, shadowOf(activity).getResultCode());
        bridge(activity).goback();
        assertTrue(activity.isFinishing());

        // A new activity, since goback finished the first one.
        activity = open(PAGE_URL);
        // The view argument is null, so the button handler must not depend on it; it sets result
        // code 2 and finishes.
        activity.onFreegetButtonClick(null);
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadIsConfirmedThenHandedToTheDownloadWorker() {
        WebViewActivity2 activity = open(PAGE_URL);
        // Clears earlier log output so only this download's worker logs count.
        ShadowLog.clear();
        // the first prompt is closed with the back key; the next download still asks
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8000/app.apk", "", "", "", 10);
        // cancel stands for the back key; after idling, a second download must still ask.
        ShadowAlertDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8000/app.apk", "", "", "", 10);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean workerRan = false;
        // WorkManager logs under this tag; a message naming the download worker class shows that
        // confirming handed the URL to that worker and it ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WM-WorkerWrapper")) {
            workerRan |= item.msg.contains("download.worker.DownloadWorker");
        }
        assertTrue(workerRan);
    }
}
