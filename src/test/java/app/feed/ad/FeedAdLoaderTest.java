package app.feed.ad;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.FeedAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.AdTestKit;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {

    static class Events implements FeedAd.FeedLoadListener, FeedAd.FeedInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdRequestSuccess() { list.add("requested"); }
        public void onAdResourceCached() { list.add("cached"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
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
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void cachedAdIsShownInItsContainer() throws Exception {
        MockWebServer server = AdTestKit.mediaServer();
        FeedAdLoader loader = new FeedAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        loader.onAdInfoReceived(ad("{\"id\":31,\"imageList\":[\"" + server.url("/f.png") + "\"]}"));
        await(() -> events.list.contains("cached"));
        // the feed layout is looked up by a hidden name: no view, and the render failure is reported
        assertNull(loader.getAdView());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        loader.showAd(activity, container, events);
        await(() -> events.list.contains("show"));
        assertEquals("[requested, cached, renderFail 3001, show]", events.list.toString());
        loader.release();
        server.shutdown();
    }
}
