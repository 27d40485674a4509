/*
 * Checks the update dialog that UpdateDialogController shows. An update that may be skipped is
 * shown after a delay and can be closed. A package already on disk is shown at full progress and
 * sent to the installer through the app's file provider. A large package fetched from a local HTTP
 * server shows progress that never falls. DbHelper wraps the UpdateInfo, the boolean is false in
 * the skippable case and true in the two required ones, and LaunchParams carries the file name
 * plus the downloading and downloaded flags the tests read back.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsarix.FileProviderRoots;
import com.tz.ssgz.mig.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import app.util2.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogControllerTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so the file provider URI check starts from FileProviderRoots'
        // initial state.
        FileProviderRoots.forget();
    }

    @Test
    public void anUpdateThatMayBeSkippedIsOfferedLaterAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbHelper owner = new DbHelper(new DbHelper.UpdateInfo("2", "Version 2 is out", "http://127.0.0.1:18084/game.apk"));
        new UpdateDialogController(owner, false, activity, new LaunchParams("game.apk")).run();
        // run only schedules the dialog, so nothing is showing right after it returns.
        assertNull(ShadowDialog.getLatestDialog());

        // Advancing the main looper two seconds lets the delayed dialog appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Version 2 is out", ((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString());
        // In the skippable dialog the right button closes it.
        dialog.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDownloadedPackageIsShownReadyAndInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File apk = new File(activity.getFilesDir(), "game.apk");
        assertTrue(apk.createNewFile());
        // The stored path for game.apk points at a file that exists, so no download is needed and
        // the URL can stay empty.
        PrefsStore.putString2("", "game.apk", apk.getAbsolutePath());
        LaunchParams launchParams = new LaunchParams("game.apk");
        DbHelper owner = new DbHelper(new DbHelper.UpdateInfo("1", "Version 2 is needed", ""));
        new UpdateDialogController(owner, true, activity, launchParams).run();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A package found on disk shows full progress at once and sets the downloaded flag without
        // any network access.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.tv_bar)).getProgress());
        assertTrue(launchParams.downloaded);
        dialog.findViewById(R.id.tv_left_btn).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // handed to the installer through the app's file provider
        assertEquals("content://com.tz.ssgz.mig/files/game.apk", install.getData().toString());
        // The installer needs the read grant to open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aLargePackageDownloadsWithProgressThatOnlyGrows() throws Exception {
        // a package above 21 MB, served by a stand-in server on this machine
        byte[] apk = new byte[24 * 1024 * 1024];
        // Port 0 lets the system pick a free port, which is read back to build the download URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The exact length is declared up front, which gives the client a total to measure
            // progress against.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LaunchParams launchParams = new LaunchParams("big.apk");
            DbHelper owner = new DbHelper(new DbHelper.UpdateInfo("1", "Version 3 is needed",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/big.apk"));
            new UpdateDialogController(owner, true, activity, launchParams).run();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.tv_bar);
            // In the required dialog the left button starts the download.
            dialog.findViewById(R.id.tv_left_btn).performClick();

            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            int last = 0;
            long deadline = System.currentTimeMillis() + 60000;
            // Runs main-looper tasks one at a time while downloading, sleeping 1 ms whenever the
            // queue is empty, for at most 60 seconds.
            while (launchParams.downloading && System.currentTimeMillis() < deadline) {
                if (looper.isIdle()) {
                    Thread.sleep(1);
                    continue;
                }
                looper.runOneTask();
                // Checking after every single task catches a drop that idling the whole queue at
                // once would hide.
                assertTrue("progress went back from " + last + " to " + bar.getProgress(), bar.getProgress() >= last);
                last = bar.getProgress();
            }
            assertTrue(launchParams.downloaded);
            assertEquals(100, bar.getProgress());
            // The saved file must be the full 24 × 1024 × 1024 = 25,165,824 bytes.
            assertEquals(apk.length, new File(activity.getFilesDir(), "big.apk").length());
        } finally {
            // A delay of 0 stops the server at once, even when an assertion has failed.
            server.stop(0);
        }
    }
}
