/*
 * Registers at most one InstallReceiver per manager, bound to an ad trace id and a callback, and
 * unregisters it on request, while a static map shared by every instance stores string key-value
 * pairs.
 */
package ad.receiver;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import ad.broadcast.InstallCallback;
import ad.broadcast.InstallReceiver;

import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.concurrent.ConcurrentHashMap;

public class AdReceiverManager {

    /**
     * Static, so a value put through one manager is visible through every other manager.
     */
    public static ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public Context mContext;
    public InstallReceiver receiver;

    public AdReceiverManager(Context context) {
        mContext = context;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void putValue(String key, String value) {
        values.put(key, value);
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public void startListening(String adTraceId, InstallCallback iInstallCallback) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 48));
        // A second call while a receiver is registered returns here, keeping the first trace id
        // and callback.
        if (receiver != null) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder2.decode(new byte[]{}, 105));

        receiver = new InstallReceiver(adTraceId);
        receiver.setCallback(iInstallCallback);

        // On API 33 and up the exported flag is passed so broadcasts from other apps can reach the
        // receiver; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, intentFilter);
        }
    }

    public void stopListening() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 9));
        try {
            if (receiver != null) {
                // The callback is cleared and the field nulled after unregistering, so a later
                // startListening registers a fresh receiver; any exception is logged, not thrown.
                receiver.clearCallback();
                mContext.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 158), e);
        }
    }

}
