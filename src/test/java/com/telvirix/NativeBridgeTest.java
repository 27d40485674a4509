/*
 * Tests the static bridge the game engine calls: a response routed to an ad slot's handler, the
 * in-app browser launch, the device info map and ad priorities clamped to a range. setUp resets
 * AdTestSupport and starts a fresh activity before each test, so recorded calls and slots from
 * earlier tests do not carry over.
 */
package com.telvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnelin.web.WebViewActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.bridge.engine.AdManager2;
import ads.banner2.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = AdTestSupport.startActivity();
    }

    // The game's response names its slot by request id; the slot's data goes to the handler of that slot.
    @Test
    public void handleResponseReachesTheSlotsHandler() {
        // trackMessage registers slot 21 first; the response that follows names that id, and the
        // slot's handler gets onResult with the slot's data.
        NativeBridge.trackMessage("{\"id\":\"21\",\"key\":\"game\",\"type\":\"x\"}");
        NativeBridge.handleResponse(200, "{\"\":\"21\"}");

        assertEquals("[onResult 21," + AdManager2.getSharedInstance().findSlot(21).getData() + "]", AdTestSupport.calls());
    }

    @Test
    public void openWebViewStartsTheInAppBrowser() {
        NativeBridge.openWebView("http://127.0.0.1/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());
        // FLAG_ACTIVITY_NEW_TASK must be among the flags; other flags may be set too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // The screen size goes back to the engine (both key names are hidden: the map keeps the height).
    @Test
    public void deviceInfoGivesTheScreenSize() {
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        assertTrue(NativeBridge.getDeviceInfo().containsValue(String.valueOf(height)));
    }

    // Priorities set by the game are kept inside the range it gave.
    @Test
    public void prioritiesStayInRange() {
        NativeBridge.setRange(1, 5);
        NativeBridge.setPriority("a", 9);
        NativeBridge.setPriority("b", 3);
        // With the range 1 to 5, slot "a" asked for 9 and is clamped to 5, "b" keeps 3, and index
        // 2 has no entry so -1 comes back; indices follow the order of the setPriority calls.
        assertEquals(5, NativeBridge.getAdPriority(0));
        assertEquals(3, NativeBridge.getAdPriority(1));
        assertEquals(-1, NativeBridge.getAdPriority(2));
    }
}
