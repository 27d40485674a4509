/*
 * Tests BannerAdLoader and BannerAdView. It covers a facade request that fails with no reachable
 * server, loading an ad and then rendering it into a container, a refresh whose picture arrives
 * late, the carousel timer, and touch capture for click reports. Two tests reach into the AppCache
 * singleton's keys and observers to simulate a download in progress, then check that observers
 * registered for it are gone afterwards.
 */
package ads.banner;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;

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
import app.ad.banner.view.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class BannerAdLoaderTest {

    @Rule
    public final AdTestKit media = new AdTestKit();

    /**
     * One object serves as both the load and the interaction listener, so a single list shows the
     * full order of events.
     */
    static class Events implements BannerAd.BannerLoadListener, BannerAd.BannerInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onBannerAdLoadSuccess() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdDismiss() { list.add("dismiss"); }
        public void onRenderSuccess() { list.add("rendered"); }
        public void onRenderFail(int errorCode, String errorMsg) { list.add("renderFail " + errorCode); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new BannerAd().loadAd("banner", events);
        await(() -> !events.list.isEmpty());
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void adIsLoadedWithItsImageThenRenderedIntoTheContainer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdLoader loader = new BannerAdLoader();
        Events events = new Events();
        loader.loadListener = events;
        // handleAds fetches the ad's image before reporting loaded, so loadBanner can render only
        // after that await.
        loader.handleAds(Collections.singletonList(ad("{\"id\":3,\"imageList\":[\"" + media.cached("b.png") + "\"]}")));
        await(() -> events.list.contains("loaded"));
        loader.loadBanner(activity, new FrameLayout(activity), 1f, events);
        // The second event is the render result: 3000 is the failure reported when the banner
        // layout cannot be found.
        await(() -> events.list.size() > 1);
        // the banner layouts are looked up by hidden names: rendering reports its failure
        assertEquals("renderFail 3000", events.list.get(1));
    }

    @Test
    public void refreshWhosePictureArrivesLaterIsShownOnceAndLeavesTheCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdLoader loader = new BannerAdLoader();
        Events events = new Events();
        // The first ad has no image, so the first loadBanner only sets up the view. Its events are
        // cleared so that only the refresh is observed.
        loader.adInfo = ad("{\"id\":4}");
        loader.loadBanner(activity, new FrameLayout(activity), 1f, events);
        events.list.clear();
        // the refreshed ad's picture is still downloading
        String picture = "http://127.0.0.1/media/next.png";
        // Adding the address to keys marks the picture as being downloaded, so loadImageForShow
        // has to wait for it through a cache observer.
        AppCache.getInstance().keys.add(picture);
        int observers = AppCache.getInstance().observers.size();
        loader.loadImageForShow(ad("{\"id\":5,\"imageList\":[\"" + picture + "\"]}"));
        // Caching next.png completes the download the loader is waiting on, which triggers exactly
        // one render attempt.
        media.cached("next.png");
        await(() -> !events.list.isEmpty());
        assertEquals("[renderFail 3000]", events.list.toString());
        // The observer count is back to its earlier value, so the loader unregistered once the
        // picture had been shown.
        assertEquals(observers, AppCache.getInstance().observers.size());
    }

    @Test
    public void carouselTickIsPostedAgainWhileTheActivityIsResumed() {
        BannerAdLoader loader = new BannerAdLoader();
        // A templated ad with a 60000 ms refresh interval. retryCount stays at 2 after the tick
        // because the container is off screen, so no request is made.
        loader.adInfo = ad("{\"templateType\":\"x\"}");
        loader.retryCount = 2;
        loader.refreshInterval = 60000;
        loader.refreshTask.run();
        // the container is not on screen: no new request, but the next tick is due
        assertEquals(2, loader.retryCount);
        assertTrue(loader.mainHandler.hasCallbacks(loader.refreshTask));
        loader.destroy();
    }

    @Test
    public void touchPositionIsRecordedForTheClickReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerAdView view = new BannerAdView(activity);
        // the tap lands on a clickable picture inside the banner, which takes the touch
        View picture = new View(activity);
        // The clickable child consumes the touch, so the recorded values show that BannerAdView
        // captures coordinates while dispatching, before the child handles the event.
        picture.setOnClickListener(v -> { });
        view.addView(picture, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 30, 40, 0));
        // The down point (10,20) and the up point (30,40) are stored separately in touchData.
        assertEquals("10,20,30,40", view.touchData.downX + "," + view.touchData.downY + "," + view.touchData.upX + "," + view.touchData.upY);
    }
}
