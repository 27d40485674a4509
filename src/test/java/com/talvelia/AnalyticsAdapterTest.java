/*
 * Checks that the analytics adapter, taken through the application's attach and create callbacks
 * in that order, adds one event to the shared EventUploader queue per event call.
 */
package com.talvelia;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.EventUploader;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAdapterTest {

    // The session tracker as the tracker loader creates it when a config names it: its start readies the
    // session store (SessionTracker.init), then an event goes to the uploader's queue.
    @Test
    public void startedSessionTrackerQueuesAnEvent() {
        Application app = RuntimeEnvironment.getApplication();
        AnalyticsAdapter tracker = new AnalyticsAdapter();
        tracker.applicationAttachBaseContext(app);
        tracker.applicationOnCreate(app);
        // The count is taken after start-up, so any events queued while starting do not count;
        // only the difference of one is checked.
        int before = EventUploader.getInstance().getPendingCount();

        tracker.event(app, "level_up", "3");

        assertEquals(before + 1, EventUploader.getInstance().getPendingCount());
    }
}
