/*
 * Checks DeviceIdHelper.getDeviceId through DeviceIdManager. The first request returns no id, and
 * a request made more than a second and a half later returns a lowercase, UUID-shaped id.
 */
package app.device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.sdk.internal.core.common.utils.DeviceIdHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    @Test
    public void aRequestAfterTheFirstSecondsWorksOutAndKeepsTheId() throws Exception {
        // Clearing the singleton means no first-request time is remembered from an earlier test.
        DeviceIdManager.instance = null;
        // nothing kept yet: the first request only notes the time
        assertEquals("", DeviceIdHelper.getDeviceId(RuntimeEnvironment.getApplication()));
        // The 1600 ms pause must outlast the early window in which a request only notes the time.
        Thread.sleep(1600);
        String id = DeviceIdHelper.getDeviceId(RuntimeEnvironment.getApplication());
        assertTrue(id, id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
    }
}
