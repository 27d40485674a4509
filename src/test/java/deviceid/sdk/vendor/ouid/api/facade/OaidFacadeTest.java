/*
 * Tests the OAID facade's rules of use. It refuses calls before init, refuses getOaid on the main
 * thread, and, once the vendor service is bound, returns a non-empty id that stays the same across
 * calls. setUp clears SdkState's static flags so each test starts uninitialised.
 */
package deviceid.sdk.vendor.ouid.api.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import deviceid.sdk.core.ouid.service.SdkState;
import vendor.ouid.OuidService;

@RunWith(RobolectricTestRunner.class)
public class OaidFacadeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkState.initialized = false;
        SdkState.supported = false;
    }

    @Test
    public void refusesBeforeInit() {
        // Both getOaid and isSupported throw a RuntimeException before init; only after init does
        // isSupported give an answer.
        try {
            OaidFacade.getOaid(app);
            fail();
        } catch (RuntimeException expected) {
        }
        try {
            OaidFacade.isSupported();
            fail();
        } catch (RuntimeException expected) {
        }
        OaidFacade.init(app);
        assertFalse(OaidFacade.isSupported()); // the vendor's id app is not installed
    }

    /**
     * After init, getOaid called on the test's own thread, which is Robolectric's main thread,
     * throws IllegalStateException.
     */
    @Test(expected = IllegalStateException.class)
    public void refusesTheMainThread() {
        OaidFacade.init(app);
        OaidFacade.getOaid(app);
    }

    @Test
    public void asksTheBoundVendorServiceForTheId() throws Exception {
        // the client's interface name is one of the hidden strings (empty here)
        OuidService.interfaceName = "";
        // Robolectric answers any bindService to OuidService with this binder, so the facade's
        // bind succeeds without the vendor's app.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OuidService.class),
                Robolectric.setupService(OuidService.class).onBind(new Intent()));
        OaidFacade.init(app);

        String first = askOffTheMainThread();
        assertTrue(first.length() > 0);
        // A second request gives the same id as the first.
        assertEquals(first, askOffTheMainThread());
    }

    /**
     * getOaid blocks on its worker thread while onServiceConnected arrives on the main looper. The
     * loop idles the looper and rejoins the worker every 20 ms until the worker ends, so neither
     * side waits on the other forever.
     */
    private String askOffTheMainThread() throws InterruptedException {
        AtomicReference<String> id = new AtomicReference<>();
        Thread worker = new Thread(() -> id.set(OaidFacade.getOaid(app)));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle(); // delivers onServiceConnected
            worker.join(20);
        }
        return id.get();
    }
}
