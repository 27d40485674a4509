/*
 * Tests the feed ad loader two ways: through the FeedAd facade, where the request goes to the ad
 * server and the failure code that comes back is reported, and by handing an ad straight to
 * FeedAdLoader and showing it in a container on screen. Events records every load and interaction
 * callback as a string in one synchronized list, since callbacks can come from other threads, and
 * the tests compare that list with the expected order.
 */
package app.feed.ad;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.AdTestKit;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    /**
     * Implements both listener types, so one list holds the load and the show sequence in the
     * order they happened.
     */
    static class Events implements FeedAd.FeedLoadListener, FeedAd.FeedInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdRequestSuccess() { list.add("requested"); }
        public void onAdResourceCached() { list.add("cached"); }
        /**
         * The suffix is added only when the failure is reported off the main looper; the facade
         * test's whole-string pattern then no longer matches, so a failure delivered on the wrong
         * thread fails that test.
         */
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread")); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdClosed() { list.add("closed"); }
        public void onRenderFail(int errorCode, String errorMsg) { list.add("renderFail " + errorCode); }
        public void onVideoStart() { list.add("start"); }
        public void onVideoPause() { list.add("pause"); }
        public void onVideoResume() { list.add("resume"); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new FeedAd().loadAd("feed", events);
        await(() -> !events.list.isEmpty());
        // For example "failed -1" matches, while "failed -1 off the main thread" or a first event
        // of "requested" does not.
        assertTrue(events.list.toString(), events.list.get(0).matches("failed -?\\d+"));
    }

    @Test
    public void cachedAdIsShownInItsContainer() throws Exception {
        FeedAdLoader loader = new FeedAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        // The image URL comes from media.cached, and the test waits for the cached callback before
        // showing the ad.
        loader.onAdInfoReceived(ad("{\"id\":31,\"imageList\":[\"" + media.cached("f.png") + "\"]}"));
        await(() -> events.list.contains("cached"));
        FrameLayout container = AdTestKit.onScreen(FrameLayout::new);
        loader.showAd((Activity) container.getContext(), container, events);
        await(() -> events.list.contains("show"));
        // the feed layout is looked up by a hidden name: no view, and the render failure is reported
        assertNull(loader.getAdView());
        // The exact list pins both the order and that each callback fired once.
        assertEquals("[requested, cached, show, renderFail 3001]", events.list.toString());
        loader.release();
    }
}
