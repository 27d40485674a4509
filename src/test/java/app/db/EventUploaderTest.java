/*
 * Checks that EventUploader, pointed at a local AnalyticsServer on a system-chosen port, sends
 * saved events in batches of at most 30 and in the order they were saved. Events the server
 * accepted are dropped from storage, and anything unsent stays pending when the server can no
 * longer be reached.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import analytics.server.AnalyticsServer;

@RunWith(RobolectricTestRunner.class)
public class EventUploaderTest {

    @Test
    public void uploadsInBatchesAndKeepsWhatTheServerDidNotTake() throws Exception {
        AnalyticsServer server = new AnalyticsServer(0);
        EventUploader uploader = new EventUploader();
        uploader.init(RuntimeEnvironment.getApplication());
        uploader.uploadUrl = server.getUrl();
        // 31 events is one more than a batch, so exactly one must still be pending after the first
        // upload.
        for (int i = 0; i < 31; i++) {
            uploader.saveEvent("e" + i, "{\"n\":" + i + "}");
        }

        uploader.uploadBatch();
        assertEquals(1, uploader.getPendingCount());
        JSONObject batch = new JSONObject(server.batches.get(0));
        assertEquals(30, batch.getJSONArray("events").length());
        assertEquals(0, batch.getJSONArray("events").getJSONObject(0).getInt("n"));

        // With the server stopped the upload fails, and the pending count stays at 1 instead of
        // losing the unsent event.
        server.stop();
        uploader.uploadBatch();
        assertEquals(1, uploader.getPendingCount());
    }
}
