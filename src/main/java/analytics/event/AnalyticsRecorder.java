/*
 * Counts events locally and forwards some of them to one registered listener. dispatchEvent is the
 * entry point. For the one event name it accepts, it updates two persisted counters in KvStore
 * through recordEventCount and recordCount. It then notifies the listener if that name is in the
 * allowed list. The listener and the allowed list are shared state that must be set beforehand.
 */
package analytics.event;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import app.util2.KvStore;
import app.util2.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalyticsRecorder {
    public static AnalyticsRecorder instance;

    /**
     * Creates the shared instance on first call. EventFacade reaches the recorder only through
     * here, so a listener or allowed list set by one caller applies to all.
     */
    public static AnalyticsRecorder getInstance() {
        if (instance == null) {
            instance = new AnalyticsRecorder();
        }
        return instance;
    }

    /**
     * Stays null until setAllowedEvents receives a non-empty list, and while it is null no event
     * reaches the listener.
     */
    public ArrayList<String> allowedEvents;
    //    本地统计事件次数
    public final void recordEventCount(HashMap<String, String> params) {
        String filed = StringDecoder.decode(new byte[]{}, 234);
        Logger.log(TextDecoder.decode(new byte[]{}, 241), filed + params);

        String mEventType = params.get(StringDecoder.decode(new byte[]{}, 249));


        // The stored value is one more than the count read, which defaults to 0. Each key is a
        // decoded prefix followed by the event type, so a missing type puts the text null into the
        // key.
        KvStore.putInt(StringDecoder.decode(new byte[]{}, 44) + mEventType, KvStore.getInt(TextDecoder.decode(new byte[]{}, 155) + mEventType, 0) + 1);


    }

    //    本地统计事件次数
    public final void recordCount(HashMap<String, String> params) {
        String filed =  TextDecoder.decode(new byte[]{}, 109);
        Logger.log(StringDecoder.decode(new byte[]{}, 116), filed + params);

        String mEventKey = params.get(StringDecoder.decode(new byte[]{}, 18));
        String mEventType = params.get(StringDecoder.decode(new byte[]{}, 120));
        // Counting is skipped when the type is null, empty or equal to one decoded value.
        // Otherwise the count under the event key gets the same read-plus-one step as in
        // recordEventCount.
        if (!TextUtils.isEmpty(mEventType) && !TextDecoder.decode(new byte[]{}, 169).equals(mEventType)) {


            KvStore.putInt(TextDecoder.decode(new byte[]{}, 92) + mEventKey, KvStore.getInt(StringDecoder.decode(new byte[]{}, 13) + mEventKey, 0) + 1);

        }
    }

    public EventFacade.EventListener listener;


    public void setListener(EventFacade.EventListener listener) {
        Logger.log(TextDecoder.decode(new byte[]{}, 93), TextDecoder.decode(new byte[]{}, 129) + listener);
        // A null argument is ignored, so this method cannot clear the current listener.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setAllowedEvents(ArrayList<String> allowedEvents) {
        Logger.log(TextDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 174) + String.valueOf(allowedEvents));
        // Null or empty lists are ignored, and the previous list stays in effect.
        if (allowedEvents != null && allowedEvents.size() > 0) {
            this.allowedEvents = allowedEvents;
        }
    }

    public void dispatchEvent(String eventName, HashMap<String, String> params) {
        Logger.log(StringDecoder.decode(new byte[]{}, 24), TextDecoder.decode(new byte[]{}, 53) + eventName + TextDecoder.decode(new byte[]{}, 81) + params);
        // Only one decoded event name with non-null params is handled, and anything else is just
        // logged. Both counters are updated before the allowed-list check, so counting happens
        // even when the listener is not notified.
        if (StringDecoder.decode(new byte[]{}, 248).equals(eventName) && params != null) {
            recordEventCount(params);
            recordCount(params);
            if (allowedEvents != null && allowedEvents.contains(eventName)) {
                if (listener != null) {
                    listener.onEvent(eventName, params);
                }
            }
        }
    }


}
