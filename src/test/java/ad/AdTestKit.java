/*
 * JUnit rule and helpers for ad tests. before installs a fresh AppCache and after restores the
 * previous one. The helpers build ads with Gson, as the reply parser does, place fake media in the
 * cache, and show a view in a resumed Robolectric activity. await steps the main looper until a
 * condition holds.
 */
package ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.image.AppCache;
import ad.image.CacheManager;

/**
 * Ads as the reply parser builds them, media already in the ad disk cache, and waiting for the loaders' threads.
 * As a rule it gives each test its own ad cache (all cache keys are one while the digest name is hidden).
 */
public class AdTestKit extends ExternalResource {
    private AppCache saved;

    @Override
    protected void before() {
        // The saved instance is put back in after, so tests outside this rule still see the
        // application's cache.
        saved = AppCache.instance;
        // Clearing the static lets AppCache.initialize build a new cache for this test.
        AppCache.instance = null;
        AppCache.initialize(RuntimeEnvironment.getApplication());
    }

    @Override
    protected void after() {
        AppCache.instance = saved;
    }

    public static BaseAdInfo ad(String json) {
        return new Gson().fromJson(json, BaseAdInfo.class);
    }

    /** The address of a media file that an earlier download left in the cache. */
    public String cached(String name) throws Exception {
        String url = "http://127.0.0.1/media/" + name;
        CacheManager cache = AppCache.getInstance();
        // Writes three bytes to the file the disk storage maps this URL to, then notifies
        // storageListener for the same URL. The file must exist before that notification.
        try (FileOutputStream out = new FileOutputStream(cache.storage.getCachedValue(url))) {
            out.write(new byte[]{1, 2, 3});
        }
        cache.storageListener.onEntryRemoved(url);
        return url;
    }

    /** A view made for a new activity and shown as its content, its window visible. */
    public static <T extends View> T onScreen(Function<Activity, T> make) {
        // The view is built with the new activity and set as its content at 200 by 100 px.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        T view = make.apply(controller.get());
        controller.get().setContentView(view, new FrameLayout.LayoutParams(200, 100));
        controller.start().resume().visible();
        // Marks the window's root as visible to the app, for code that checks visibility before it
        // acts.
        view.getViewRootImpl().dispatchAppVisibility(true);
        // Runs the tasks already posted to the main looper, so the view is laid out before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds, each moving the looper clock on by 50 ms and sleeping 25 ms, about 10
        // seconds in real time. A timeout returns quietly, so callers must assert the condition
        // themselves.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // The final idle runs tasks posted during the last round.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
