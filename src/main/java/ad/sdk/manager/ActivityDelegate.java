/*
 * Forwards a host activity's lifecycle callbacks into its own LifecycleRegistry and into
 * ActivityTracker, and gathers deeplink parameters. On resume and on a new intent, handleDeeplink
 * merges the intent's extras and its data URI query parameters into one string map and passes it
 * to SdkFacade. The host must call each on* method from the matching Activity callback so that the
 * registry moves through its states in order. Window focus changes may hide the ad layouts,
 * depending on a flag read from SdkFacade.
 */
package ad.sdk.manager;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import ad.sdk.bridge.engine.AdManager2;
import app.config.remote2.AppConfig;
import ad.sdk.core.app.tracking.ActivityTracker;
import app.reporting.core.StatsReporter;
import app.util2.Logger;
import app.strings.AltStringDecoder;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Set;

public class ActivityDelegate {
    /**
     * The registry's state changes only when the host calls the matching on* method, and
     * getLifecycle hands this same object to observers.
     */
    public LifecycleRegistry registry;

    public ActivityDelegate(LifecycleOwner lco) {
        registry = new LifecycleRegistry(lco);
    }

    public final void handleDeeplink(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        if (componentName == null) {
            return;
        }

        String cname = componentName.getClassName();
        String imgPn = AppConfig.getInstance().getImagePath();
        // Only intents whose target class name contains the configured image path are parsed. Any
        // other intent is ignored, even if it carries extras or a URI.
        if (!cname.contains(imgPn)) {
            return;
        }

        Bundle deeplinkParameters = intent.getExtras();
        // Extras are required: an intent with a data URI but no extras returns here, so its query
        // parameters are never read.
        if (deeplinkParameters == null) {
            return;
        }

        HashMap<String, String> keysAndValues = new HashMap<String, String>();
        Set<String> keys = deeplinkParameters.keySet();

        //从intent中获取参数：Intent使用Extra里面的值来传递数据，可以传递int或boolean等类型的值
        for (String key : keys) {
            Object value = deeplinkParameters.get(key);
            Logger.log(AltStringDecoder.decode(new byte[]{}, 0x54), StringDecoder.decode(new byte[]{}, 0x30) + key + StringDecoder.decode(new byte[]{}, 0xd7) + value);
            // Each value is stored as String.valueOf, so an int extra 5 becomes "5" and a null
            // extra becomes "null".
            keysAndValues.put(key, String.valueOf(value));
        }

        //解析URI中“？”后面的查询参数
        Uri uri = intent.getData();
        if (uri != null) {
            Set<String> uriParameters = uri.getQueryParameterNames();
            for (String key : uriParameters) {
                String value = uri.getQueryParameter(key);
                // Query parameters are written after the extras, so a key in both keeps the URI
                // value: extra id=1 with ?id=2 yields id=2.
                keysAndValues.put(key, value);
                Logger.log(StringDecoder.decode(new byte[]{}, 0x8e), StringDecoder.decode(new byte[]{}, 0x5f) + key + AltStringDecoder.decode(new byte[]{}, 0x65) + value);
            }
        }
        // SdkFacade is only called when at least one key was found, so an empty bundle with no
        // query sends nothing.
        if (keysAndValues.size() > 0) {
            SdkFacade.getInstance().setDeeplinkParams(keysAndValues);
        }
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        ActivityTracker.trackCreate(activity);

        StatsReporter.setReportLevel(4);

        AppConfig ac = AppConfig.getInstance();
        ac.applyFullscreen(activity);
    }

    public void onDestroy() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onStart() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Logger.log(StringDecoder.decode(new byte[]{}, 0x09), AltStringDecoder.decode(new byte[]{}, 0x9e));
    }

    public void onStop() {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onPause(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        ActivityTracker.trackPause(activity);
    }

    public void onResume(Activity activity) {
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        ActivityTracker.trackResume(activity);
        Logger.log(AltStringDecoder.decode(new byte[]{}, 0x3a), StringDecoder.decode(new byte[]{}, 0x3d));
        // The deeplink is parsed again on every resume from getIntent, so the same parameters are
        // re-sent each time the activity resumes.
        handleDeeplink(activity.getIntent());
    }

    public void onBackPressed() {

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // The ad layouts are hidden each time the window gains focus, unless the flag equals 1.
        // Losing focus does nothing.
        int lastVisitHomeStatus = SdkFacade.getInstance().getHideAdFlag();
        if (hasFocus) {
            if (lastVisitHomeStatus != 1) {
                AdManager2.getSharedInstance().hideAdLayouts();
            }
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        ActivityTracker.trackNewIntent(activity, intent);
        Logger.log(AltStringDecoder.decode(new byte[]{}, 0xc0), AltStringDecoder.decode(new byte[]{}, 0x88) + intent);
        // The new intent is parsed directly here. A later onResume parses activity.getIntent(),
        // which is a different intent unless the host replaces it.
        handleDeeplink(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityTracker.trackActivityResult(activity, requestCode, resultCode, data);
    }

    public Lifecycle getLifecycle() {
        return registry;
    }

}
