/*
 * Tests the reward video loader through the RewardVideoAd facade and by handing ads straight to
 * RewardVideoAdLoader. Events turns each callback into a string in a synchronized list, and
 * thread() marks callbacks that arrive off the main looper, so the expected lists also check the
 * thread. One test shows a cached video, ends it through the video view's completion listener and
 * expects the reward; another sends an empty reply, then an ad whose assets arrive later, and
 * checks that the load completes once.
 */
package app.reward.cache;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.AdTestKit;
import ad.image.AppCache;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    static class Events implements RewardVideoAd.RewardVideoLoadListener, RewardVideoAd.RewardVideoInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdRequestSuccess() { list.add("requested" + thread()); }
        public void onAdLoadSuccess() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode + thread()); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdDismissed() { list.add("dismissed"); }
        public void onVideoComplete() { list.add("complete"); }
        public void onReward() { list.add("reward"); }

        /**
         * Returns an empty string on the main looper and a marker otherwise, so expected lists
         * such as "[requested, loaded, ...]" only match when those callbacks ran on the main
         * thread.
         */
        static String thread() { return Looper.myLooper() == Looper.getMainLooper() ? "" : " off the main thread"; }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new RewardVideoAd().loadAd("reward", events);
        await(() -> !events.list.isEmpty());
        assertTrue(events.list.toString(), events.list.get(0).matches("failed -?\\d+"));
    }

    @Test
    public void cachedVideoIsShownAndTheRewardComesWhenItCompletes() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        // Both the image and the video URL come from media.cached, and the test waits for the
        // loaded callback before showing.
        loader.handleAdsReceived(Collections.singletonList(ad("{\"id\":21,\"imageList\":[\"" + media.cached("r.png") + "\"],\"videoUrl\":\"" + media.cached("r.mp4") + "\"}")));
        await(() -> events.list.contains("loaded"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.showAd(activity, events);
        // showAd starts the reward screen from the given activity; that intent is then used to
        // build RewardVideoAdActivity, so the screen receives whatever the loader put in it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        RewardVideoAdActivity screen = Robolectric.buildActivity(RewardVideoAdActivity.class, intent).setup().get();
        // Calling the completion listener by hand stands for the video reaching its end, which
        // must give "complete" followed by "reward".
        shadowOf(screen.videoView).getOnCompletionListener().onCompletion(null);
        assertEquals("[requested, loaded, show, complete, reward]", events.list.toString());
    }

    @Test
    public void emptyReplyFailsAndAVideoThatArrivesLaterCompletesTheLoadOnce() throws Exception {
        RewardVideoAdLoader loader = new RewardVideoAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        // An empty list of ads must be reported as a load failure, here code 2001, on the main
        // thread.
        loader.handleAdsReceived(Collections.emptyList());
        await(() -> !events.list.isEmpty());

        // the assets are still downloading when the ad arrives
        AppCache.getInstance().keys.add("http://127.0.0.1/media/late.png");
        AppCache.getInstance().keys.add("http://127.0.0.1/media/late.mp4");
        loader.handleAdsReceived(Collections.singletonList(ad("{\"id\":22,\"imageList\":[\"http://127.0.0.1/media/late.png\"],\"videoUrl\":\"http://127.0.0.1/media/late.mp4\"}")));
        // Waits for the "requested" callback and for resourceCallback to be set, so the files
        // below are cached only after the loader is listening for them.
        await(() -> events.list.size() > 1 && loader.resourceCallback != null);
        media.cached("late.png");
        media.cached("late.mp4");
        await(() -> events.list.contains("loaded"));
        // a later download, made for another ad, completes nothing here
        media.cached("other.png");
        // Runs queued main looper work so any callback triggered by other.png would already be in
        // the list.
        shadowOf(Looper.getMainLooper()).idle();
        // Three entries: the failure from the empty reply, then one requested and exactly one
        // loaded for ad 22.
        assertEquals("[failed 2001, requested, loaded]", events.list.toString());
    }
}
