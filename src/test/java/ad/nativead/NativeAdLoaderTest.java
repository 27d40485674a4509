/*
 * Exercises the native ad path in two ways. A full load through the NativeAd facade must end in a
 * failure callback. A loader fed a parsed ad directly must expose the ad's content and report show
 * and click from the view it is bound to. Both routes record callbacks as strings in an Events
 * list, so their order can be asserted.
 */
package ad.nativead;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.AdTestKit;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {

    /**
     * Records each load and interaction callback as a string in arrival order, and keeps the last
     * loaded data; the list is synchronized because the test polls it while callbacks may arrive
     * from other threads.
     */
    static class Events implements NativeAd.NativeAdLoadListener, NativeAd.NativeAdInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());
        NativeAdData data;

        public void onAdLoadSuccess(NativeAdData data) { this.data = data; list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new NativeAd().loadAds("native", events);
        // Waits for any callback, then expects the first one to be a failure.
        await(() -> !events.list.isEmpty());
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void loadedAdGivesItsContentAndTheBoundViewReportsShowAndClick() throws Exception {
        NativeAdLoader loader = new NativeAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        loader.handleLoadedAds(Collections.singletonList(ad("{\"id\":5,\"title\":\"Title\",\"summary\":\"Sum\",\"useAppElements\":false,\"appName\":\"App\"}")));
        assertEquals("Title", events.data.getTitle());
        // The JSON gives appName "App" with useAppElements false, yet getAppName returns null, so
        // the app name is withheld when app elements are off.
        assertEquals(null, events.data.getAppName());

        View view = AdTestKit.onScreen(View::new);
        loader.bindAd(view, events);
        view.performClick();
        await(() -> events.list.contains("show"));
        // The click is recorded during performClick, while show arrives only later, which the
        // await waits for; that gives the order loaded, click, show.
        assertEquals("[loaded, click, show]", events.list.toString());
        loader.destroy();
    }
}
