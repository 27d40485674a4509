/*
 * Ties a set of UsageTimer objects to activity lifecycle events and forwards SDK calls to the
 * SdkBridge singleton. Each dispatch method walks every timer in listenersByCode: resume starts
 * them, pause stops them and destroy flushes them. Showing the activity whose local class name
 * matches the configured value resets them. Event forwarding, listener registration and init go
 * straight to SdkBridge.
 */
package analytics.event;

import android.app.Activity;
import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.TextDecoder;
import sdk.bridge.SdkBridge;
import app.tracker.StringCallback;
import app.config.remote2.AppConfig;
import app.singleton.SingletonBase;
import app.util2.KvStore;
import app.util2.Logger;

import java.util.HashMap;

public class ModuleManager extends SingletonBase {

    /**
     * Timers keyed by an integer code. The dispatch methods iterate the values in HashMap order,
     * which is unspecified.
     */
    public final HashMap<Integer, UsageTimer> listenersByCode = new HashMap<>();

    public ModuleManager() {
        new HashMap<>();
        new HashMap<>();
    }

    public static ModuleManager instance() {
        // Gets the shared instance from SingletonBase, keyed by this class, and casts it.
        return (ModuleManager) getInstance(ModuleManager.class);
    }

    public void event(String eventName, HashMap<String, String> params) {
        SdkBridge.getInstance().forwardParams(eventName, params);
    }

    public void saveVersion(int versionCode) {
        // Stores the version code under one fixed decoded key, overwriting any earlier value.
        KvStore.putInt(TextDecoder.decode(new byte[]{}, 247), versionCode);
    }

    public void addListener(StringCallback stringCallback) {
        SdkBridge.getInstance().setListener(stringCallback);
    }

    public void dispatchDestroy() {
        if (listenersByCode.size() > 0) {
            for (UsageTimer listener : listenersByCode.values()) {
                listener.flush();
            }
        }
    }

    public void dispatchResume() {
        if (listenersByCode.size() > 0) {
            for (UsageTimer listener : listenersByCode.values()) {
                listener.start();
            }
        }
    }

    public void dispatchPause() {
        if (listenersByCode.size() > 0) {
            for (UsageTimer listener : listenersByCode.values()) {
                listener.stop();
            }
        }
    }

    public void init() {
        SdkBridge.getInstance().init();
    }

    public void onActivityShown(Activity activity) {

        if (activity != null) {
            String name = activity.getLocalClassName();
            // Compares with AppConfig's getImagePath value. A null activity or any other name
            // leaves the timers untouched.
            if (TextUtils.equals(name, AppConfig.getInstance().getImagePath())) {
                if (listenersByCode.size() > 0) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 205));
                    for (UsageTimer listener : listenersByCode.values()) {
                        listener.reset();
                    }
                }


            }
        }

    }


}
