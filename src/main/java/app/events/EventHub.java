/*
 * Singleton Handler bound to the main looper that passes each handled Message to every registered
 * listener. Messages sent through the shared instance are handled on the main thread; when no
 * listener is registered they are only logged.
 */
package app.events;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.strings.StringDecoder2;

import java.util.Vector;

public class EventHub extends Handler {

    public static final String TAG = EventHub.class.getSimpleName();

    public Vector<EventHub.Listener> listeners = new Vector<>();

    /**
     * The holder class defers creating the instance until this class is first used, relying on
     * class initialisation for one-time creation.
     */
    public static class InstanceHolder {

        public static final EventHub INSTANCE = new EventHub();

        public static EventHub getInstance() {
            return INSTANCE;
        }
    }

    public static EventHub getInstance() {
        return InstanceHolder.getInstance();
    }

    public EventHub() {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // sends the message.
        super(Looper.getMainLooper());

        Log.e(TAG, StringDecoder2.decode(new byte[] {}, 192));

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (listenerCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, StringDecoder2.decode(new byte[] {}, 152));
        }
    }

    // Notifies the listeners over a snapshot, last to first.
    public final void dispatch(Message msg) {
        // Iterating an array copy lets a listener add or remove listeners inside onMessage without
        // disturbing this pass.
        Object[] objects = listeners.toArray();
        for (int i = objects.length - 1; i >= 0; i--) {
            ((EventHub.Listener) objects[i]).onMessage(msg);
        }
    }

    public synchronized int listenerCount() {
        return listeners.size();
    }

    // Listener
    // ----------------------------------------------------------------------------------------------------------------------------------------------------------
    public interface Listener {

        void onMessage(Message msg);
    }

}
