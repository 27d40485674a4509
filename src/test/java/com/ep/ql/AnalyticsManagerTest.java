/*
 * Checks application start-up and event counting. After start-up a usage-timer listener must be
 * registered under StartupHook.USAGE_TIMER and StatsTracker must use its default route.
 * AnalyticsManager.event must send an event whose count is one above the stored count, and then
 * store that count.
 */
package com.ep.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.startup.StartupHook;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import analytics.event.ModuleManager;
import app.tracker.StatsTracker;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    public void startUpRunsThePluginHostAndAppliesTheDefaultAdRoute() {
        // MainApplication created the @ServiceImpl services and ran their init: the plugin host
        // registered its usage timer, and the empty cached ad config chose the default route
        RuntimeEnvironment.getApplication();
        assertNotNull(ModuleManager.instance().listenersByCode.get(StartupHook.USAGE_TIMER));
        assertTrue(StatsTracker.getInstance().useRoute);
    }

    @Test
    public void eventFansOutToTheKeyBehaviourTracker() throws Exception {
        List<String> received = new ArrayList<>();
        ModuleManager.instance().addListener(received::add);
        // optInt gives 0 for a key never counted, and reading the count first keeps the test valid
        // if the singleton already holds one.
        int before = StatsTracker.getInstance().usageState.optInt("level_5");

        AnalyticsManager.getInstance().event(RuntimeEnvironment.getApplication(), "level_5");

        JSONObject event = new JSONObject(received.get(received.size() - 1));
        assertEquals("level_5", event.getString("event"));
        assertEquals(before + 1, event.getInt("count"));
        // The stored count must match the sent one, e.g. 0 before gives 1 both in the event and in
        // usageState.
        assertEquals(before + 1, StatsTracker.getInstance().usageState.getInt("level_5"));
    }
}
