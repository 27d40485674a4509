/*
 * Starts MainActivity on a local game URL and drives its JavaScript bridge, back key,
 * WebViewClient, WebChromeClient and download listener under Robolectric. Several bridge calls are
 * posted to the main looper, so the tests idle it before checking; callbacks set on the SdkManager
 * and OrderPayHelper singletons are cleared after use because they outlive the test. Dialogs are
 * read through ShadowAlertDialog and closed with their buttons or by cancel, and the download test
 * reads WorkManager's log to see that the download worker ran.
 */
package com.game.web;

import static com.velnelin.web.WebViewActivity2Test.PICTURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.config.xml.OrderPayHelper;
import app.config.xml.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private static final String GAME_URL = "http://127.0.0.1:8000/game.html";

    private MainActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // The extra key is produced by StringDecoder.decode with an empty byte array and 12;
        // MainActivity reads the game URL under that key.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 12), GAME_URL);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private MainActivity.JsBridge bridge(MainActivity activity) {
        // The bridge is fetched from the shadow WebView by the interface name
        // StringDecoder2.decode returns for 168, and cast to MainActivity.JsBridge.
        return (MainActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface(StringDecoder2.decode(new byte[]{}, 168));
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void moreGameOpensThePayModulesMoreGamePage() {
        MainActivity activity = start();
        // A one-element array lets the anonymous Runnable record that it ran.
        final boolean[] opened = {false};
        SdkManager.getSdkManager().moreGameCallback = new Runnable() {
            @Override
            public void run() {
                opened[0] = true;
            }
        };

        bridge(activity).moreGame();
        // moreGame posts its work to the main looper, so it is idled before checking; the callback
        // is then cleared because the SdkManager instance is shared with other tests.
        shadowOf(Looper.getMainLooper()).idle();
        SdkManager.getSdkManager().moreGameCallback = null;

        assertTrue(opened[0]);
    }

    @Test
    public void exitGoesToThePayModulesExitWhenItHasOne() {
        MainActivity activity = start();
        final boolean[] opened = {false};
        OrderPayHelper.getInstance().setOpenExitGameCallback(new Runnable() {
            @Override
            public void run() {
                opened[0] = true;
            }
        });

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Cleared after idling so the exit callback does not reach later tests through the shared
        // OrderPayHelper instance.
        OrderPayHelper.getInstance().setOpenExitGameCallback(null);

        assertTrue(opened[0]);
        // With an exit callback set, the back key must not show the exit dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void exitFromTheBridgeAndBackShowsTheExitDialog() throws InterruptedException {
        MainActivity activity = start();

        // the page calls the bridge on the WebView's own thread, which has no looper
        Thread bridgeThread = new Thread(() -> bridge(activity).exitGame());
        bridgeThread.start();
        bridgeThread.join();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The negative button only closes the dialog: the activity is not finishing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Unlike the bridge call, the back key shows the dialog without idling the looper.
        activity.onBackPressed();
        dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The positive button finishes the activity after the main looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startGameShowsTheWebViewAndHidesTheSplash() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.splashView.getVisibility());

        // startGame is posted, so the idle below is needed before the visibility checks.
        bridge(activity).startGame();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.splashView.getVisibility());
    }

    @Test
    public void pageErrorOffersRetryAndAlertsAndFileChoosersAreAnswered() {
        MainActivity activity = start();
        WebView webView = activity.webView;
        // a missing picture asks nothing
        shadowOf(webView).getWebViewClient().onReceivedError(webView, PICTURE, null);
        assertNull(ShadowAlertDialog.getLatestDialog());

        // An error on the game URL itself must offer a retry dialog.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", GAME_URL);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // Loading about:blank first makes the check below show that the retry reloaded GAME_URL
        // rather than leaving the last URL in place.
        webView.loadUrl("about:blank");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GAME_URL, shadowOf(webView).getLastLoadedUrl());
        assertFalse(dialog.isShowing());

        final boolean[] confirmed = {false};
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult r) {
                confirmed[0] = r.getResult();
            }
        });
        // onJsAlert returns true, meaning the page's alert is handled here, and the alert text is
        // shown in a dialog.
        assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, GAME_URL, "hello", result));
        assertTrue(latestDialog().isShowing());
        assertEquals("hello", shadowOf(latestDialog()).getMessage().toString());
        // The JsResult is already confirmed before any dialog button is pressed.
        assertTrue(confirmed[0]);

        // Starts as an empty array, not null, so the null check below proves the callback was
        // called, with null.
        final Uri[][] chosen = {new Uri[0]};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        assertNull(chosen[0]);
    }

    @Test
    public void downloadIsConfirmedThenHandedToTheDownloadWorker() {
        MainActivity activity = start();
        // Clears earlier log output so only logs from this download count.
        ShadowLog.clear();

        // the first prompt is closed with the back key; the next download still asks
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8000/app.apk", "", "", "application/vnd.android.package-archive", 10);
        // cancel stands for the back key; after idling, a new download must still ask instead of
        // being remembered as refused.
        latestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity.webView).getDownloadListener().onDownloadStart("http://127.0.0.1:8000/app.apk", "", "", "application/vnd.android.package-archive", 10);
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean workerRan = false;
        // WorkManager logs under this tag; a message naming the download worker class shows the
        // confirmed download was enqueued and run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WM-WorkerWrapper")) {
            workerRan |= item.msg.contains("download.worker.DownloadWorker");
        }
        assertTrue(workerRan);
    }
}
