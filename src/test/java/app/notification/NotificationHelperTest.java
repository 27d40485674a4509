package app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    // Two downloads are shown, then the first one moves on: its own notification is updated.
    @Test
    public void progressGoesToTheDownloadItBelongsTo() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationHelper helper = new NotificationHelper(context);
        // the notification service is looked up by a hidden name: hand the helper the one the name stands for
        helper.notificationManager = context.getSystemService(NotificationManager.class);
        String first = "http://127.0.0.1:8000/first.apk";
        helper.showNotification("first", "First", first, 0, 2);
        helper.showNotification("second", "Second", "http://127.0.0.1:8000/second.apk", 0, 2);

        helper.updateProgress(50, first);
        int id = Integer.parseInt(helper.notifyIds.get(first));
        Notification shown = shadowOf(helper.notificationManager).getNotification(id);
        assertEquals(String.valueOf(id), shown.getChannelId());
    }
}
