/*
 * Drives AdClickHandler with ads parsed from JSON by Gson and checks what each click launches
 * under Robolectric: the ad web page for a landing page URL, the deep link on a first click, and a
 * download through the shadowed DownloadManager for an app that is not installed. The click's work
 * can finish after onAdClick returns, so the helpers poll with short sleeps before reading
 * results. The download test then marks the request successful, sends the completion broadcast and
 * checks that the started activity points at the downloaded file.
 */
package app.ads.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evsarix.FileProviderRoots;
import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import ad.popup.PopupAdManager;
import ad.tracking.MonitorTracker;

@RunWith(RobolectricTestRunner.class)
public class AdClickHandlerTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so whatever FileProviderRoots.forget() clears does not carry
        // over from an earlier test.
        FileProviderRoots.forget();
    }

    /**
     * Each call builds a new handler with its own MonitorTracker, so two clicks in one test share
     * only state held outside the handler instance, which the deep link test depends on.
     */
    AdClickHandler<BaseAdInfo> click(String json) throws InterruptedException {
        AdClickHandler<BaseAdInfo> handler = new AdClickHandler<>(app, new MonitorTracker<>(app, "ads"));
        handler.onAdClick(new Gson().fromJson(json, BaseAdInfo.class), ClickAreaType.TYPE_PICTURE);
        return handler;
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about two seconds in all, because the activity can
     * be started after onAdClick has returned; if nothing is started by then, the test fails.
     */
    Intent nextStarted() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    // A click on a web ad opens its landing page in the ad web page.
    @Test
    public void clickOpensLandingPage() throws Exception {
        // The ad has neither a deeplink nor a packageName, so only the landing page is left to
        // open.
        click("{\"id\":11,\"landingPageUrl\":\"http://127.0.0.1/landing\"}");

        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // A deep link already on record is not opened again: the next click goes on to the landing page.
    @Test
    public void deeplinkOnRecordFallsBackToLandingPage() throws Exception {
        String ad = "{\"id\":13,\"deeplink\":\"game://open\",\"validationInfo\":\"v13\",\"landingPageUrl\":\"http://127.0.0.1/landing\"}";
        click(ad);
        assertEquals("game://open", nextStarted().getDataString());
        // The second click goes through a new handler, yet the deep link is not opened again.
        click(ad);
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // A click on an app not installed starts its download and keeps the ad for the "open" pop-up;
    // the finished download is handed to the installer.
    @Test
    public void clickOnAppAdStartsDownload() throws Exception {
        AdClickHandler<BaseAdInfo> handler = click("{\"id\":12,\"packageName\":\"com.example.game\",\"actionUrl\":\"http://127.0.0.1/game.apk\"}");

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // cardStatus is filled in after onAdClick returns, so wait for it with the same two-second
        // limit before reading the request.
        for (int i = 0; i < 100 && handler.cardStatus == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, downloads.getRequestCount());
        assertTrue(handler.cardStatus.started);
        assertEquals("http://127.0.0.1/game.apk", shadowOf(downloads.getRequest(handler.cardStatus.downloadId)).getUri().toString());
        BaseAdInfo pending = PopupAdManager.getInstance().removePending("com.example.game");
        assertEquals(12, pending.getId());
        assertTrue(pending.getDownloadStartTime() > 0);

        // Marks the request successful in the shadow and creates the file at cardStatus.filePath,
        // so the completion handling finds a finished download with a file on disk.
        shadowOf(downloads.getRequest(handler.cardStatus.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        new File(handler.cardStatus.filePath).createNewFile();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, handler.cardStatus.downloadId));
        // Runs the main looper so the receiver of the completion broadcast has run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The data string is also the failure message, so a wrong path shows up in the report.
        assertTrue(install.getDataString(), install.getDataString().endsWith("com.example.game.apk"));
    }
}
