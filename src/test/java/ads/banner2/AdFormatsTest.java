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
    private AdTestSupport game;
    private Activity activity;

    @Before
    public void setUp() {
        game = AdTestSupport.reset();
        activity = AdTestSupport.startActivity();
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void bannerShowsAtBottomClicksClosesAndReleases() {
        AdTestSupport.initSdk();
        game.listen("b");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"11\",\"key\":\"b\",\"type\":\"banner\",\"placementId\":\"p\"}");
        BannerAdManager banner = EventQueue.getInstance().queueHandler;

        banner.requestBanner(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        View container = AdManager2.getSharedInstance().getAdLayout("b").getChildAt(0);
        assertEquals(content().getHeight(), container.getBottom());
        assertTrue(container.getTop() > 0);
        ad.performClick();
        AdTestSupport.close(ad);
        assertEquals("[response:loaded, open, result:click, close]", game.events.toString());

        banner.releaseAd(slot);
        assertNull(AdTestSupport.findAd(content()));
    }

    @Test
    public void loadBeforeInitFails() {
        game.listen("b");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"12\",\"key\":\"b\",\"type\":\"banner\",\"placementId\":\"p\"}");
        EventQueue.getInstance().queueHandler.requestBanner(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        assertEquals("[fail]", game.events.toString());
        assertEquals("-100", slot.error.extra);
    }

    @Test
    public void interstitialShowsAfterItsDelayAndCloses() {
        AdTestSupport.initSdk();
        game.listen("i");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"13\",\"key\":\"i\",\"placementId\":\"p\"}");
        InterstitialAdManager manager = EventQueue.getInstance().uploadHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, AdManager2.getSharedInstance().createAdListener(slot));
        assertNull(AdTestSupport.findAd(content()));

        advance(500);
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        AdTestSupport.close(ad);
        assertEquals("[response:loaded, open, close, remove]", game.events.toString());
        assertEquals(0, manager.ads.size());
    }

    @Test
    public void rewardVideoPlayedToTheEndRewards() {
        AdTestSupport.initSdk();
        game.listen("r");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"14\",\"key\":\"r\",\"placementId\":\"p\"}");
        RewardVideoManager manager = EventQueue.getInstance().cacheHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, null);
        advance(MMRewardVideoAd.VIDEO_MILLIS);
        AdTestSupport.close(AdTestSupport.findAd(content()));

        assertEquals("[response:loaded, open, result:reward, close]", game.events.toString());
        assertTrue(manager.ads.isEmpty());
    }

    @Test
    public void rewardVideoClosedEarlyGivesNoReward() {
        AdTestSupport.initSdk();
        game.listen("r");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"15\",\"key\":\"r\",\"placementId\":\"p\"}");
        RewardVideoManager manager = EventQueue.getInstance().cacheHandler;
        manager.loadAd(slot);
        AdTestSupport.idle();
        manager.showAd(slot, null);
        AdTestSupport.close(AdTestSupport.findAd(content()));

        assertEquals("[response:loaded, open, fail, close]", game.events.toString());
    }

    // Splash from the engine's call: waits for init, shows in the default layer, then is dismissed and released.
    @Test
    public void splashFromEngineShowsInDefaultLayerAndIsDismissed() {
        game.listen("s");
        NativeBridge.setChannel("{\"id\":\"16\",\"key\":\"s\",\"appKey\":\"app-1\",\"placementId\":\"p\"}");
        AdTestSupport.idle();
        assertNotNull(AdTestSupport.findAd(content()));
        assertEquals("[open]", game.events.toString());

        advance(MMAdSplash.SHOW_MILLIS);
        assertNull(AdTestSupport.findAd(content()));
        assertEquals("[open, close, remove]", game.events.toString());
    }

    @Test
    public void splashSkipCloses() {
        AdTestSupport.initSdk();
        game.listen("s");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"17\",\"key\":\"s\",\"placementId\":\"p\"}");
        EventQueue.getInstance().retryHandler.showSplashAt(slot, AdManager2.getSharedInstance().createAdListener(slot));
        AdTestSupport.idle();
        AdTestSupport.close(AdTestSupport.findAd(content()));
        assertEquals("[open, close, remove]", game.events.toString());
    }

    @Test
    public void templateLoadsIntoItsLayoutShowsAndIsDismissed() {
        AdTestSupport.initSdk();
        game.listen("t");
        AdSlot slot = AdTestSupport.slot("{\"id\":\"18\",\"key\":\"t\",\"placementId\":\"p\"}");
        EventQueue.getInstance().sendHandler.loadAdAsync(slot);
        AdTestSupport.idle();
        View ad = AdTestSupport.findAd(content());
        assertNotNull(ad);
        assertNotNull(activity.findViewById(com.tz.ssgz.mig.R.id.eah));
        ad.performClick();
        AdTestSupport.close(ad);
        AdTestSupport.idle();
        assertEquals("[response:loaded, result:click, remove]", game.events.toString());
    }
}
