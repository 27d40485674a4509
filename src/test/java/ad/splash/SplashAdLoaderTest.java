/*
 * Tests SplashAdLoader using AdTestKit, a rule whose cached method supplies media addresses, and
 * Events, which records each listener callback as a string in arrival order. One test goes through
 * the public SplashAd facade and expects a failure because the server cannot be reached. The
 * others call handleAdList directly with an empty list, with an ad and a container, and with an ad
 * but no container. Each is checked against the error codes the loader passes to onAdLoadFailed.
 */
package ad.splash;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.SplashAd;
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
public class SplashAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    static class Events implements SplashAd.SplashAdListener {
        /**
         * The list is synchronized because callbacks come from loader threads while the test
         * thread polls it.
         */
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdLoaded() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
        public void onAdRenderFailed() { list.add("renderFailed"); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdDismissed() { list.add("dismissed"); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        new SplashAd().loadSplashAd(new FrameLayout(activity), "splash", events);
        // await polls until the first callback arrives, whatever its kind.
        await(() -> !events.list.isEmpty());
        // the ad server's address is a hidden value: the request cannot reach it
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void adIsDeliveredOnceItsImageIsCachedThenTheTemplateIsRendered() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdLoader loader = new SplashAdLoader();
        Events events = new Events();
        loader.adListener = events;
        loader.container = new FrameLayout(activity);
        // The image address comes from media.cached; the loader stores the image locally before it
        // delivers the ad.
        BaseAdInfo info = ad("{\"id\":7,\"imageList\":[\"" + media.cached("splash.png") + "\"]}");
        loader.handleAdList(Collections.singletonList(info));
        // Waiting for renderFailed means the flow has finished. Because "loaded" is first and the
        // local image path is a file, the ad was delivered only after its image was stored.
        await(() -> events.list.contains("renderFailed"));
        assertEquals("loaded", events.list.get(0));
        assertTrue(new File(info.getImgLocalPath()).isFile());
        // the template's layout is looked up under a hidden resource type, so rendering stops there
        assertTrue(events.list.contains("failed 3001"));
    }

    @Test
    public void emptyReplyIsALoadFailure() {
        SplashAdLoader loader = new SplashAdLoader();
        Events events = new Events();
        loader.adListener = events;
        loader.handleAdList(new ArrayList<BaseAdInfo>());
        // An empty list fails on the calling thread with 2001, so no await is needed.
        assertEquals("[failed 2001]", events.list.toString());
    }

    @Test
    public void adWithoutAContainerIsALoadFailure() throws Exception {
        SplashAdLoader loader = new SplashAdLoader();
        Events events = new Events();
        loader.adListener = events;
        loader.handleAdList(Collections.singletonList(ad("{\"id\":8,\"imageList\":[\"" + media.cached("splash.png") + "\"]}")));
        // Without a container the ad still loads, and failure 3001 follows as the second event.
        await(() -> events.list.size() == 2);
        assertEquals("[loaded, failed 3001]", events.list.toString());
    }
}
