/*
 * Tests the pop-up offered after an ad's app is installed, using the PopupAdManager singleton and
 * Robolectric's package manager. The ad helper builds a BaseAdInfo from JSON with a fixed package,
 * deep link and pop style, stamped with a download start time; installed registers that package.
 * Tests clear pendingPopups first because the singleton keeps its state from earlier tests.
 */
package ad.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class PopupAdManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    final PopupAdManager manager = PopupAdManager.getInstance();

    BaseAdInfo ad(long id, long downloadStart) {
        // Gson fills the fields by their JSON names. The parameters object carrying popStyle is
        // what lets the ad queue a pop-up, as the bare ad later in the test shows.
        BaseAdInfo ad = new Gson().fromJson("{\"id\":" + id + ",\"packageName\":\"com.example.game\",\"popupActivate\":true,"
                + "\"deeplink\":\"game://open\",\"brand\":\"Game\",\"parameters\":{\"popStyle\":\"A\"}}", BaseAdInfo.class);
        ad.setDownloadStartTime(downloadStart);
        return ad;
    }

    void installed() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.game";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    // The install of a downloaded ad app queues its pop-up; an install long after the download does not.
    @Test
    public void packageAddedQueuesPopupWithinTheHour() {
        manager.pendingPopups.clear();
        // Sending the broadcast and idling the main looper delivers ACTION_PACKAGE_ADDED to the
        // manager before the assertion. A download that started just now queues a pop-up keyed by
        // the ad id, 21.
        manager.cachePackage(ad(21, System.currentTimeMillis()));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.pendingPopups.containsKey(21L));

        manager.pendingPopups.clear();
        // A download started two hours ago (2 * 3600 * 1000 ms) is outside the one-hour window, so
        // ad 22 queues nothing.
        manager.cachePackage(ad(22, System.currentTimeMillis() - 2 * 3600 * 1000L));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.pendingPopups.containsKey(22L));

        // an ad without pop-up parameters queues nothing
        BaseAdInfo bare = new Gson().fromJson("{\"id\":26,\"packageName\":\"com.example.game\",\"popupActivate\":true}", BaseAdInfo.class);
        bare.setDownloadStartTime(System.currentTimeMillis());
        manager.cachePackage(bare);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.pendingPopups.containsKey(26L));
    }

    // A record is shown only while the app is installed and the install cache time has not run out.
    @Test
    public void expiredOrUninstalledRecordIsNotShown() {
        long now = System.currentTimeMillis();
        PopupAdData fresh = PopupAdData.fromAdInfo(ad(23, now), now);
        // The package is not installed yet, so even a fresh record is not ready.
        assertFalse(manager.isReady(fresh, now));
        installed();
        assertTrue(manager.isReady(fresh, now));
        // A record cached 25 hours before now is past the install cache time, so ad 24 is not
        // ready even though the package is installed.
        assertFalse(manager.isReady(PopupAdData.fromAdInfo(ad(24, now), now - 25 * 3600 * 1000L), now));
    }

    // "Open" on the pop-up launches the installed app by its deep link.
    @Test
    public void openLaunchesTheApp() {
        installed();
        // AppContext keeps the first Application of the process; each test runs with its own
        AppContext.context = app;
        long now = System.currentTimeMillis();
        // doOpenApp starts an activity for the deep link, limited to the ad's package. The shadow
        // application records it for getNextStartedActivity.
        manager.doOpenApp(PopupAdData.fromAdInfo(ad(25, now), now));

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertNotNull(launched);
        assertEquals("game://open", launched.getDataString());
        assertEquals("com.example.game", launched.getPackage());
    }
}
