/*
 * Checks two analytics paths. First, an event with parameters passed to AnalyticsManager reaches
 * the ModuleManager listeners as a JSON string with "event" and "params" fields. Second, the usage
 * timer that start-up registers under StartupHook.USAGE_TIMER adds the seconds an activity spends
 * in front and keeps a saved copy. Both tests fetch the application first so that start-up has run
 * and these modules exist.
 */
package analytics.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.startup.StartupHook;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util2.KvStore;
import app.util2.SessionTimer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void eventGoesOnToTheKeyBehaviourTracker() throws Exception {
        // Fetching the application makes Robolectric create it, which runs the start-up code
        // before ModuleManager is used.
        RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        ModuleManager.instance().addListener(received::add);
        HashMap<String, String> params = new HashMap<>();
        params.put("item", "sword");

        AnalyticsManager.getInstance().event("buy_item", params);

        // Only the last entry is parsed, because earlier events may already have reached the
        // listener.
        JSONObject event = new JSONObject(received.get(received.size() - 1));
        assertEquals("buy_item", event.getString("event"));
        assertEquals("sword", event.getJSONObject("params").getString("item"));
    }

    @Test
    public void startUpKeepsTheFirstLaunchAndTheUsageTimerSavesTheSecondsAnActivityIsInFront() {
        RuntimeEnvironment.getApplication();
        assertTrue(SessionTimer.getShared().startTime > 0);
        UsageTimer timer = ModuleManager.instance().listenersByCode.get(StartupHook.USAGE_TIMER);
        // The total is read before the activity starts, so the check holds whatever time start-up
        // had already counted.
        long before = timer.totalTime;

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // The clock moves 5 seconds while the activity is resumed; pausing then adds that span, so
        // the total grows by exactly 5.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        activity.pause();

        assertEquals(before + 5, timer.totalTime);
        // the saved seconds and today's share one hidden key
        assertEquals(timer.savedTime, KvStore.getLong("", 0));
    }
}
