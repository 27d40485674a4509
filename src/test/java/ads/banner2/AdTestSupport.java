package ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;
import ad.sdk.bridge.engine.MessageManager;
import ad.sdk.bridge.engine.MessageRecord;
import ad.sdk.bridge.engine.Request;
import app.reporting.core.SdkManager;
import app.singleton.SingletonBase;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Fresh engine state per test and a game-side recorder of the engine's callbacks. */
public class AdTestSupport implements MessageManager.Callback, MessageManager.Listener {
    public final List<String> events = new ArrayList<String>();

    public static AdTestSupport reset() {
        EventQueue.instance = null;
        MediationManager.instance = null;
        AdManager2.instance = null;
        AdManager.instance = null;
        SplashAd2.adsdk = null;
        MiMoNewSdk.initialized = false;
        // the runtime holder outlives a test's Application: attach it to this one
        SingletonBase.InstanceRegistry.instances.remove(SdkManager.class);
        SdkManager.getSharedInstance().attach(RuntimeEnvironment.getApplication());
        MessageManager.obtain().callbacks.clear();
        MessageManager.obtain().handlers.clear();
        MessageManager.obtain().callbacksById.clear();
        return new AdTestSupport();
    }

    public static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Registers this recorder for the slot key, as the game's side does. */
    public AdTestSupport listen(String key) {
        MessageManager.obtain().callbacks.put(key, this);
        MessageManager.obtain().handlers.put(key, this);
        return this;
    }

    public static AdSlot slot(String json) {
        return AdManager2.getSharedInstance().resolve(json);
    }

    public static void initSdk() {
        EventQueue.getInstance().startWith("app-1");
        idle();
    }

    public static View findAd(View root) {
        if (root.getContentDescription() != null && root.getContentDescription().toString().startsWith("ad ")) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findAd(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void close(View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
    }

    @Override public void onOpen(Request r) { events.add("open"); }
    @Override public void onCancel(Request r) { events.add("cancel"); }
    @Override public void onResponse(Request r, MessageRecord m) { events.add("response:" + m.getValue()); }
    @Override public void onFail(Request r) { events.add("fail"); }
    @Override public void onClose(Request r) { events.add("close"); }
    @Override public void onResult(Request r, MessageRecord m) { events.add("result:" + m.getValue()); }
    @Override public void onRemove(Request r) { events.add("remove"); }
    @Override public void onTimeout() { events.add("timeout"); }
}
