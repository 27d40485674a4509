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
import ad.sdk.bridge.engine.MessageManager;
import ad.sdk.bridge.engine.MessageRecord;
import ad.sdk.bridge.engine.Request;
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
        final MessageRecord[] got = new MessageRecord[1];
        MessageManager.obtain().handlers.put("k", new MessageManager.Listener() {
            @Override public void onResult(Request r, MessageRecord m) { got[0] = m; }
            @Override public void onRemove(Request r) { }
            @Override public void onTimeout() { }
        });
        NativeBridge.trackMessage("{\"id\":\"21\",\"key\":\"k\",\"type\":\"x\"}");
        NativeBridge.handleResponse(200, "{\"\":\"21\"}");

        assertEquals(200, got[0].status);
        assertEquals(AdManager2.getSharedInstance().findSlot(21).getData(), got[0].getValue());
    }

    @Test
    public void openWebViewStartsTheInAppBrowser() {
        NativeBridge.openWebView("http://127.0.0.1/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity2.class.getName(), started.getComponent().getClassName());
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
        assertEquals(5, NativeBridge.getAdPriority(0));
        assertEquals(3, NativeBridge.getAdPriority(1));
        assertEquals(-1, NativeBridge.getAdPriority(2));
    }
}
