/*
 * Checks the device and app info collectors and the OAID helper. The identity info JSON ends with
 * a timestamp taken during the call, and the app info carries the installed version code. The OAID
 * helper reports no support and no id when the vendor provider is absent.
 */
package device.info2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.sync.OaidHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCollectorTest {

    @Test
    public void identityInfoRunsThroughToTheTimestamp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long before = System.currentTimeMillis();
        // the keys are hidden strings (all empty here), so each value replaces the one before: the last is the timestamp
        JSONObject info = DeviceInfoCollector.collectIdentityInfo(app);
        assertTrue(info.getLong("") >= before);

        JSONObject appInfo = DeviceInfoCollector.collectInfo(app);
        // The expected version code is read back from the package manager, so the check follows
        // whatever the build declares.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode, appInfo.getInt(""));
    }

    @Test
    public void providerOaidWithoutTheVendorProvider() {
        Application app = RuntimeEnvironment.getApplication();
        // No vendor provider is installed under Robolectric, so isSupported is false and getOaid
        // returns null instead of throwing.
        assertFalse(OaidHelper.isSupported(app));
        assertNull(OaidHelper.getOaid(app));
    }
}
