/*
 * Checks that an ExposureChecker posted on the main looper counts a view as shown only after it
 * stays on screen long enough, and only once. It also checks that a VIEW event sent through
 * MonitorTracker is logged with the ad's monitor URL. The checker's callback increments the shared
 * shown counter. pump drives the looper while real time passes, because the check reads the wall
 * clock.
 */
package ad.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import ad.tracking.MonitorTracker;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {
    /**
     * Incremented by every checker's show callback; JUnit makes a new test instance per test
     * method, so each test starts at zero.
     */
    int shown;

    ExposureChecker start(View view) {
        Handler handler = new Handler(Looper.getMainLooper());
        ExposureChecker checker = new ExposureChecker(handler, view, () -> shown++);
        // Posting rather than calling run makes the first check happen on the main looper when
        // pump idles it.
        handler.post(checker);
        return checker;
    }

    // runs the main looper for real time: the check reads the wall clock
    void pump(int millis) throws InterruptedException {
        // Works in 100 ms slices, each one idle plus one sleep, so pump(200) is two slices; a
        // millis value that is not a multiple of 100 is rounded up, 250 giving three slices.
        for (int waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    // A view on screen for more than half a second is shown once; the view event goes out with its monitor URLs.
    @Test
    public void viewOnScreenIsShownOnceAndTracked() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        View view = new View(activity);
        activity.setContentView(view, new FrameLayout.LayoutParams(200, 100));
        controller.start().resume().visible();
        // what the window manager does when the app's window is shown
        view.getViewRootImpl().dispatchAppVisibility(true);
        shadowOf(Looper.getMainLooper()).idle();

        ExposureChecker checker = start(view);
        // After about 200 ms the view has not yet been on screen long enough, so shown is still
        // zero.
        pump(200);
        assertEquals(0, shown);
        // About 1.2 s in total has passed; shown is exactly 1, so the callback fired a single time
        // despite the extra slices.
        pump(1000);
        assertEquals(1, shown);
        assertTrue(checker.exposed);

        BaseAdInfo ad = new Gson().fromJson("{\"id\":3,\"viewMonitorUrls\":[\"http://127.0.0.1/view\"]}", BaseAdInfo.class);
        new MonitorTracker<>(activity, "ads").trackEvent(AdEvent.VIEW, ad);
        String logged = "";
        // Polls the tracker log up to 100 times at 20 ms, about two seconds, because the event is
        // logged off the test thread; each round keeps only the last item logged under the tag.
        for (int i = 0; i < 100 && !logged.contains("127.0.0.1/view"); i++) {
            Thread.sleep(20);
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
                logged = item.msg;
            }
        }
        // Expects both the event name and the URL, with its slash written as \/ in the logged
        // text.
        assertTrue(logged, logged.contains("VIEW") && logged.contains("127.0.0.1\\/view"));
    }

    // A view that is not on screen is never counted as seen.
    @Test
    public void viewOffScreenIsNotShown() throws InterruptedException {
        // A view never attached to a window is off screen, so a full second of pumping leaves
        // shown at zero.
        start(new View(RuntimeEnvironment.getApplication()));
        pump(1000);
        assertEquals(0, shown);
    }
}
