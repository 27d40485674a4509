/*
 * Covers each ad format driven through the engine's EventQueue handlers: banner, interstitial,
 * reward video, splash and template. Each test resets engine state and starts an activity, and
 * initialises the SDK when needed. It then requests an ad for a slot parsed from JSON and idles
 * the main looper. Finally it finds the ad view in the content tree and compares the callbacks the
 * engine received, as listed by AdTestSupport.calls. Delays are passed with advance, which runs
 * delayed looper tasks.
 */
package ads.banner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.telvirix.NativeBridge;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;

@RunWith(RobolectricTestRunner.class)
public class AdFormatsTest {
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = AdTestSupport.startActivity();
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Moves the main looper clock forward, so posts due within millis run.
     */
    private void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void bannerShowsAtBottomClicksClosesAndReleases() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"11\",\"key\":\"game\",\"type\":\"banner\",\"placementId\":\"p\"}");
        // Each format's manager sits in an EventQueue field: queueHandler for banners,
        // uploadHandler for interstitials, cacheHandler for reward video, retryHandler for splash
        // and sendHandler for templates.
        BannerAdManager banner = EventQueue.getInstance().queueHandler;

        banner.requestBanner(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        View container = AdManager2.getSharedInstance().getAdLayout("game").getChildAt(0);
        // The container's bottom equals the content height and its top is below zero, so the
        // banner sits at the bottom.
        assertEquals(content().getHeight(), container.getBottom());
        assertTrue(container.getTop() > 0);
        ad.performClick();
        AdTestSupport.close(ad);
        // Each entry is an engine callback and the slot id, with a result after a comma when there
        // is one; here a click gives onResult click and the close gives onClose.
        assertEquals("[onResponse 11,loaded, onOpen 11, onResult 11,click, onClose 11]", AdTestSupport.calls());

        banner.releaseAd(slot);
        // After release, no ad view is left in the content tree.
        assertNull(AdTestSupport.findAd(content()));
    }

    @Test
    public void loadBeforeInitFails() {
        AdSlot slot = AdTestSupport.slot("{\"id\":\"12\",\"key\":\"game\",\"type\":\"banner\",\"placementId\":\"p\"}");
        EventQueue.getInstance().queueHandler.requestBanner(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        // Without initSdk the request fails at once, and the slot's error extra is -100.
        assertEquals("[onFail 12]", AdTestSupport.calls());
        assertEquals("-100", slot.error.extra);
    }

    @Test
    public void interstitialShowsAfterItsDelayAndCloses() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"13\",\"key\":\"game\",\"placementId\":\"p\"}");
        InterstitialAdManager manager = EventQueue.getInstance().uploadHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, AdManager2.getSharedInstance().createAdListener(slot));
        // Right after showAd nothing is on screen; the ad appears only once 500 ms of looper time
        // have passed.
        assertNull(AdTestSupport.findAd(content()));

        advance(500);
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        AdTestSupport.close(ad);
        assertEquals("[onResponse 13,loaded, onOpen 13, onClose 13, onRemove 13]", AdTestSupport.calls());
        // Closing removes the ad from the manager's ads collection.
        assertEquals(0, manager.ads.size());
    }

    @Test
    public void rewardVideoPlayedToTheEndRewards() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"14\",\"key\":\"game\",\"placementId\":\"p\"}");
        RewardVideoManager manager = EventQueue.getInstance().cacheHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, null);
        // Advancing by the full VIDEO_MILLIS lets the video finish, so the close that follows
        // gives a reward result.
        advance(MMRewardVideoAd.VIDEO_MILLIS);
        AdTestSupport.close(AdTestSupport.findAd(content()));

        assertEquals("[onResponse 14,loaded, onOpen 14, onResult 14,reward, onClose 14]", AdTestSupport.calls());
        assertTrue(manager.ads.isEmpty());
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"15\",\"key\":\"game\",\"placementId\":\"p\"}");
        RewardVideoManager manager = EventQueue.getInstance().cacheHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, null);
        // Closed before any looper time passes: onFail comes instead of a reward, still followed
        // by onClose.
        AdTestSupport.close(AdTestSupport.findAd(content()));

        assertEquals("[onResponse 15,loaded, onOpen 15, onFail 15, onClose 15]", AdTestSupport.calls());
    }

    // Splash from the engine's call: waits for init, shows in the default layer, then is dismissed and released.
    @Test
    public void splashFromEngineShowsInDefaultLayerAndIsDismissed() {
        // The channel JSON carries appKey app-1; one idle is enough to show the splash in the
        // default layer, with no initSdk call.
        NativeBridge.setChannel("{\"id\":\"16\",\"key\":\"game\",\"appKey\":\"app-1\",\"placementId\":\"p\"}");
        AdTestSupport.idle();
        assertNotNull(AdTestSupport.findAd(content()));
        assertEquals("[onOpen 16]", AdTestSupport.calls());

        // The splash is removed after SHOW_MILLIS without a close click, giving onClose and then
        // onRemove.
        advance(MMAdSplash.SHOW_MILLIS);
        assertNull(AdTestSupport.findAd(content()));
        assertEquals("[onOpen 16, onClose 16, onRemove 16]", AdTestSupport.calls());
    }

    @Test
    public void splashSkipCloses() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"17\",\"key\":\"game\",\"placementId\":\"p\"}");
        EventQueue.getInstance().retryHandler.showSplashAt(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        AdTestSupport.close(AdTestSupport.findAd(content()));
        assertEquals("[onOpen 17, onClose 17, onRemove 17]", AdTestSupport.calls());
    }

    @Test
    public void templateLoadsIntoItsLayoutShowsAndIsDismissed() {
        AdTestSupport.initSdk();
        AdSlot slot = AdTestSupport.slot("{\"id\":\"18\",\"key\":\"game\",\"placementId\":\"p\"}");
        EventQueue.getInstance().sendHandler.loadAdAsync(slot);
        AdTestSupport.idle();
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        // The template's layout is found by its resource id, which shows that it was inflated into
        // the activity.
        assertNotNull(activity.findViewById(com.tz.ssgz.mig.R.id.eah));
        ad.performClick();
        AdTestSupport.close(ad);
        AdTestSupport.idle();
        // A template reports no onOpen or onClose, only loaded, click and remove; the idle after
        // close runs any work the close left on the looper.
        assertEquals("[onResponse 18,loaded, onResult 18,click, onRemove 18]", AdTestSupport.calls());
    }
}
