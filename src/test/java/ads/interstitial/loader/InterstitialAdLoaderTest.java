/*
 * Follows the interstitial path. A facade load through InterstitialAd ends in failure. A loader
 * fed a parsed ad with an image and a video reports requested, caches the media, reports loaded,
 * and hands showAd to the UI, which reports a render failure. Events records callbacks in order in
 * a synchronized list, so the test can poll it while callbacks arrive.
 */
package ads.interstitial.loader;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.AdTestKit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    static class Events implements InterstitialAd.InterstitialAdLoadListener, InterstitialAd.InterstitialAdInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdRequestSuccess() { list.add("requested"); }
        public void onAdLoadSuccess() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdClosed() { list.add("closed"); }
        public void onRenderFail(int errorCode, String errorMsg) { list.add("renderFail " + errorCode); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new InterstitialAd().loadAd("interstitial", events);
        await(() -> !events.list.isEmpty());
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void mediaIsCachedBeforeTheAdIsLoadedAndShowGoesToTheUiController() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        Events events = new Events();
        loader.adLoadListener = events;
        BaseAdInfo info = ad("{\"id\":11,\"imageList\":[\"" + media.cached("i.png") + "\"],\"videoUrl\":\"" + media.cached("i.mp4") + "\"}");
        // requested is reported first and loaded only after the media are cached, so the test
        // waits for loaded.
        loader.onAdListLoaded(Collections.singletonList(info));
        await(() -> events.list.contains("loaded"));
        assertEquals("[requested, loaded]", events.list.toString());
        // The video already has a local file when loaded has come, so the media were cached before
        // the load was reported.
        assertTrue(new File(info.getVideoLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No await follows showAd: the render failure is already the third event when the call
        // returns.
        loader.showAd(activity, events);
        // the interstitial layout is looked up by a hidden name: the UI reports the render failure
        assertEquals("renderFail 3008", events.list.get(2));
    }
}
