/*
 * Checks that three reporting entry points end up as JSON events at ModuleManager's listeners:
 * StatsReporter.reportKey, the bridge's StatsReporter.trackEvent and
 * AnalyticsReporter.reportEvent. It also checks that StatsReporter.fetchRemote hands an
 * AnalyticsServer's reply to its callback. Each check reads only the newest event, so it relies on
 * events arriving before the call returns.
 */
package app.reporting.core;

import static org.junit.Assert.assertEquals;

import com.talmetec.AnalyticsReporter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import analytics.event.ModuleManager;
import analytics.server.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class StatsReporterTest {

    /**
     * Parses the newest received event; it throws if the list is still empty.
     */
    private JSONObject last(List<String> received) throws Exception {
        return new JSONObject(received.get(received.size() - 1));
    }

    @Test
    public void statisticsCallsReachTheFanOut() throws Exception {
        RuntimeEnvironment.getApplication();
        List<String> received = new ArrayList<>();
        ModuleManager.instance().addListener(received::add);

        StatsReporter.reportKey("agree_click");
        assertEquals("agree_click", last(received).getString("event"));
        // reportKey puts the key in as the event name and also as a param named after itself.
        assertEquals("agree_click", last(received).getJSONObject("params").getString("agree_click"));

        HashMap<String, String> data = new HashMap<>();
        data.put("slot", "banner");
        // Fully qualified because a second StatsReporter class lives in another package.
        ad.sdk.bridge.stats.report.StatsReporter.trackEvent(data);
        assertEquals("banner", last(received).getJSONObject("params").getString("slot"));

        AnalyticsReporter.reportEvent("exit_game");
        assertEquals("exit_game", last(received).getString("event"));
    }

    @Test
    public void fetchRemoteHandsBackTheServerReply() throws Exception {
        AnalyticsServer server = new AnalyticsServer(0);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> reply = new AtomicReference<>();
        try {
            StatsReporter.fetchRemote(server.getUrl(), value -> {
                reply.set(value);
                done.countDown();
            });
            // Waits up to 20 s; on timeout the reply stays null and the assert fails instead of
            // hanging.
            done.await(20, TimeUnit.SECONDS);
        } finally {
            // Stopped in finally so the server's port is freed even if the wait is interrupted.
            server.stop();
        }
        assertEquals("{\"code\":0}", reply.get());
    }
}
