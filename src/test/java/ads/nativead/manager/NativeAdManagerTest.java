/*
 * Tests NativeAdManager showing and closing native splash and embedded views by ad id.
 * AdTestSupport resets shared state, starts an activity, builds slots from JSON and records
 * callbacks, which calls() returns as one string. onScreen counts a view as shown only when it is
 * attached under the activity's decor view.
 */
package ads.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;
import ads.banner.view.BadgeOverlayView;
import ads.banner.view.NativeSplashView;
import ads.banner2.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    private Activity activity;
    private NativeAdManager manager = new NativeAdManager();

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = AdTestSupport.startActivity();
    }

    private boolean onScreen(View view) {
        return view.getParent() != null && view.getRootView() == activity.getWindow().getDecorView();
    }

    @Test
    public void nativeSplashShowsOnCurrentScreenAndClosesById() {
        AdSlot slot = AdTestSupport.slot("{\"id\":\"21\",\"key\":\"game\"}");
        // The slot's id "21" becomes the integer key used by getBaseNativeViewById and
        // closeNativeAdById.
        manager.showNatSplash(AdManager2.getSharedInstance().resolveAdHandle(slot));

        View view = (View) manager.getBaseNativeViewById(21);
        assertTrue(view instanceof NativeSplashView);
        assertTrue(onScreen(view));

        manager.closeNativeAdById(21);
        assertNull(view.getParent());
        assertNull(manager.getBaseNativeViewById(21));
        // a click that arrives for the closed ad is dropped
        manager.eventCallBack(21, 1, null);
        // The click for 21 after closing adds nothing, so the recorded calls are only open, close
        // and remove.
        assertEquals("[onOpen 21, onClose 21, onRemove 21]", AdTestSupport.calls());
    }

    @Test
    public void embeddedAdShowsAndClosesThroughItsSlot() {
        AdSlot slot = AdTestSupport.slot("{\"id\":\"22\",\"key\":\"game\"}");
        assertTrue(manager.openEmbeddedAd(AdManager2.getSharedInstance().resolveAdHandle(slot), null));

        View view = (View) manager.getBaseNativeViewById(22);
        // assertSame on the class requires exactly BadgeOverlayView, not a subclass of it.
        assertSame(BadgeOverlayView.class, view.getClass());
        assertTrue(onScreen(view));

        manager.closeEmbeddedAd(slot);
        assertNull(view.getParent());
        assertNull(manager.getBaseNativeViewById(22));
        // The first entry is recorded during openEmbeddedAd, before onOpen.
        assertEquals("[wANTwSjWuVzo , onOpen 22, onClose 22, onRemove 22]", AdTestSupport.calls());
    }
}
