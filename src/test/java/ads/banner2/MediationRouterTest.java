/*
 * Checks how calls from the engine through NativeBridge are routed. App start triggers init. A
 * submitted config inits mediation and flushes loads queued in EventQueue. A config without its
 * marker key is refused. A failed init keeps the queue for a retry. An unknown type reaches no
 * manager, and a disabled type fails at once. Each test starts from reset singletons and a running
 * activity.
 */
package ads.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvirix.NativeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class MediationRouterTest {

    @Before
    public void setUp() {
        AdTestSupport.reset();
        AdTestSupport.startActivity();
    }

    // The app's start-up hands its lifecycle to the ad engine's service, which asks the mediation SDK to init.
    @Test
    public void appStartInitsTheEngine() {
        RuntimeEnvironment.getApplication().onCreate();
        // requesting is set once the app's start-up has made the init request.
        assertTrue(EventQueue.getInstance().requesting);
    }

    // The engine submits its config (app id under the config's key) and inits; loads queued meanwhile are sent after.
    @Test
    public void submitRecordInitsMediationAndSendsQueuedLoads() {
        NativeBridge.trackMessage("{\"id\":\"3\",\"key\":\"k3\",\"type\":\"video\",\"placementId\":\"p3\"}");
        // A load made before init waits in pendingItems, and the status stays 0.
        assertEquals(1, EventQueue.getInstance().pendingItems.size());
        assertEquals(0, NativeBridge.getStatus());

        // submitRecord returns 1 when the config is accepted; the idle lets the init finish before
        // anything is checked.
        assertEquals(1, NativeBridge.submitRecord("{\"\":\"app-1\"}"));
        AdTestSupport.idle();

        assertTrue(MediationManager.getInstance().isInitialized());
        // After init, the status is 1 and the queued load has been sent, leaving pendingItems
        // empty.
        assertEquals(1, NativeBridge.getStatus());
        assertTrue(EventQueue.getInstance().pendingItems.isEmpty());
    }

    // A config without its marker key is refused and starts nothing.
    @Test
    public void submitRecordWithoutMarkerIsRefused() {
        // A config without the marker key returns 0, and no request starts.
        assertEquals(0, NativeBridge.submitRecord("{\"appId\":\"app-1\"}"));
        assertFalse(EventQueue.getInstance().requesting);
    }

    // A failed init is not taken for success: queued loads stay, and a later start retries.
    @Test
    public void failedInitKeepsQueueAndAllowsRetry() {
        NativeBridge.trackMessage("{\"id\":\"4\",\"key\":\"k4\",\"type\":\"video\"}");
        // initialize without an accepted config leaves mediation uninitialised, and the queued
        // load stays.
        NativeBridge.initialize();
        AdTestSupport.idle();

        assertFalse(MediationManager.getInstance().isInitialized());
        assertEquals(1, EventQueue.getInstance().pendingItems.size());

        // A later accepted config inits and flushes the queue, so the failed attempt did not block
        // a retry.
        NativeBridge.submitRecord("{\"\":\"app-1\"}");
        AdTestSupport.idle();
        assertTrue(MediationManager.getInstance().isInitialized());
        assertTrue(EventQueue.getInstance().pendingItems.isEmpty());
    }

    // The router compares each type with a hidden name: a type it does not know reaches no manager.
    @Test
    public void unknownTypeReachesNoManager() {
        AdTestSupport.initSdk();
        NativeBridge.trackMessage("{\"id\":\"5\",\"key\":\"game\",\"type\":\"banner\"}");
        // runDelayed for id 5 triggers routing; after 100 ms of looper time the slot is still only
        // requested, and no callback has reached the engine.
        NativeBridge.runDelayed("{\"id\":\"5\"}");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertEquals(AdSlot.STATE_REQUESTED, AdManager2.getSharedInstance().findSlot(5).state);
        assertEquals("[]", AdTestSupport.calls());
    }

    // A type the game switched off fails at once.
    @Test
    public void disabledTypeFails() {
        // recordEvent with false switches video off, so the next video load fails with onFail
        // before trackMessage returns.
        NativeBridge.recordEvent("video", false);
        NativeBridge.trackMessage("{\"id\":\"6\",\"key\":\"game\",\"type\":\"video\"}");
        assertEquals("[onFail 6]", AdTestSupport.calls());
    }
}
