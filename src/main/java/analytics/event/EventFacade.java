/*
 * Gives a singleton event API that passes dispatching, listener setup and allowed-list setup to
 * the AnalyticsRecorder singleton. It also reads persisted values from KvStore, each under a
 * decoded prefix joined to the caller's key. Each getter supplies its own default for a missing
 * value.
 */
package analytics.event;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.KvStore;

import java.util.ArrayList;
import java.util.HashMap;

public class EventFacade {
    public static EventFacade instance;

    public interface EventListener {
        void onEvent(String eventName, HashMap<String, String> params);
    }

    public static EventFacade getInstance() {
        if (instance == null) {
            instance = new EventFacade();
        }
        return instance;
    }

    /**
     * Reads the count stored under a decoded prefix plus the event name, and returns 0 when
     * nothing is stored.
     */
    public int getCount(String eventName) {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 69) + eventName, 0);
    }

    public void setListener(EventListener listener) {
        AnalyticsRecorder.getInstance().setListener(listener);
    }

    public void dispatchEvent(String EventName, HashMap<String, String> params) {
        AnalyticsRecorder.getInstance().dispatchEvent(EventName, params);
    }

    public long getLongValue(String key) {
        // Returns -1 when no value is stored, so callers can tell a missing value from a stored
        // zero.
        return KvStore.getLong(StringDecoder.decode(new byte[]{}, 129) + key, -1);
    }

    public void setAllowedEvents(ArrayList<String> events) {
        AnalyticsRecorder.getInstance().setAllowedEvents(events);
    }

    public int getIntValue(String key) {
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 50) + key, 0);
    }

    public boolean getBooleanValue(String key) {
        // Returns false when no value is stored under the prefixed key.
        return KvStore.getBoolean(TextDecoder.decode(new byte[]{}, 131) + key, false);
    }
}
