/*
 * Tests InterstitialAdLoader. It covers a facade load that fails, an ad whose image and video are
 * cached before loaded is reported and whose show reaches the UI, a failed video download, and a
 * second ad replacing a first whose assets are still pending. Events appends " off the main
 * thread" to request and failure callbacks, so matching the plain strings also shows those
 * callbacks ran on the main looper. Pending downloads are simulated by adding addresses to
 * AppCache's keys, and are finished by media.cached or by a storageListener call.
 */
package ads.interstitial.loader;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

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
import ad.image.AppCache;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    static class Events implements InterstitialAd.InterstitialAdLoadListener, InterstitialAd.InterstitialAdInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdRequestSuccess() { list.add("requested" + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")); }
        public void onAdLoadSuccess() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")); }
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
        // The failure code may be negative, so the pattern accepts an optional minus sign.
        assertTrue(events.list.toString(), events.list.get(0).matches("failed -?\\d+"));
    }

    @Test
    public void mediaIsCachedBeforeTheAdIsLoadedAndShowGoesToTheUiController() throws Exception {
        InterstitialAdLoader loader = new InterstitialAdLoader();
        Events events = new Events();
        loader.adLoadListener = events;
        BaseAdInfo info = ad("{\"id\":11,\"imageList\":[\"" + media.cached("i.png") + "\"],\"videoUrl\":\"" + media.cached("i.mp4") + "\"}");
        loader.onAdListLoaded(Collections.singletonList(info));
        await(() -> events.list.contains("loaded"));
        // requested arrives before loaded, and neither carries the off-thread suffix.
        assertEquals("[requested, loaded]", events.list.toString());
        // The video has a local file, so loading waited for the video as well as the image.
        assertTrue(new File(info.getVideoLocalPath()).isFile());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.showAd(activity, events);
        // the interstitial layout is looked up by a hidden name: the UI reports the render failure
        assertEquals("renderFail 3008", events.list.get(2));
    }

    @Test
    public void aFailedVideoFailsTheLoadAndAssetsThatArriveLaterBelongToTheLatestAd() throws Exception {
        // the assets are still downloading when the ads arrive
        for (String name : new String[]{"c.png", "c.mp4", "a.png", "a.mp4", "b.png", "b.mp4"}) {
            // All six addresses count as downloading, so the loaders wait through pendingCallback
            // instead of fetching them.
            AppCache.getInstance().keys.add("http://127.0.0.1/media/" + name);
        }
        InterstitialAdLoader loader = new InterstitialAdLoader();
        Events events = new Events();
        loader.adLoadListener = events;
        loader.onAdListLoaded(Collections.singletonList(ad("{\"id\":12,\"imageList\":[\"http://127.0.0.1/media/c.png\"],\"videoUrl\":\"http://127.0.0.1/media/c.mp4\"}")));
        // The test waits for requested and for the pending callback to be registered before
        // injecting the failure; a failure injected earlier would reach no waiter.
        await(() -> events.list.size() == 1 && loader.pendingCallback != null);
        // A -1 written result for the video fails the whole load with 3000, even though the image
        // is still pending.
        AppCache.getInstance().storageListener.onEntryWritten("http://127.0.0.1/media/c.mp4", -1);
        await(() -> events.list.size() > 1);
        assertEquals("[requested, failed 3000]", events.list.toString());

        // a second ad arrives while the first one's assets are still downloading
        InterstitialAdLoader next = new InterstitialAdLoader();
        Events loaded = new Events();
        next.adLoadListener = loaded;
        next.onAdListLoaded(Collections.singletonList(ad("{\"id\":13,\"imageList\":[\"http://127.0.0.1/media/a.png\"],\"videoUrl\":\"http://127.0.0.1/media/a.mp4\"}")));
        await(() -> loaded.list.size() == 1 && next.pendingCallback != null);
        // Ad 14 replaces ad 13 while a.png and a.mp4 are still pending, and pendingCallback now
        // tracks ad 14.
        next.onAdListLoaded(Collections.singletonList(ad("{\"id\":14,\"imageList\":[\"http://127.0.0.1/media/b.png\"],\"videoUrl\":\"http://127.0.0.1/media/b.mp4\"}")));
        await(() -> loaded.list.size() == 2 && next.pendingCallback.adInfo.getId() == 14);
        media.cached("b.png");
        media.cached("b.mp4");
        // Only b's assets complete, and loaded arrives once, so ad 13's pending assets report
        // nothing.
        await(() -> loaded.list.contains("loaded"));
        assertEquals("[requested, requested, loaded]", loaded.list.toString());
    }
}
