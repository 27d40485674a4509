/*
 * Provides shared helpers for the engine tests. They reset singletons and restart the engine,
 * build slots from JSON, and start the SDK with app key app-1. They also idle the main looper and
 * find and close ad views. An ad view is recognised by a content description starting with "ad ",
 * and closing clicks its first child, so the tests rely on that layout.
 */
package ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.AdSlot;
import app.reporting.core.SdkManager;
import app.singleton.SingletonBase;
import engine.stub.Engine;
import engine.stub.NativeRecord;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Fresh engine state per test, started by the engine's start step; what reached the engine since. */
public class AdTestSupport {

    /**
     * Nulls each static instance so later getInstance calls build new objects, then starts the
     * engine; NativeRecord is cleared last, so calls() shows nothing from start-up.
     */
    public static void reset() {
        EventQueue.instance = null;
        MediationManager.instance = null;
        AdManager2.instance = null;
        AdManager.instance = null;
        SplashAd2.adsdk = null;
        MiMoNewSdk.initialized = false;
        // the runtime holder outlives a test's Application: attach it to this one
        SingletonBase.InstanceRegistry.instances.remove(SdkManager.class);
        SdkManager.getSharedInstance().attach(RuntimeEnvironment.getApplication());
        Engine.start();
        NativeRecord.clear();
    }

    /**
     * Formats the recorded engine calls as a bracketed, comma-separated list, which the tests
     * compare as whole strings.
     */
    public static String calls() {
        return Arrays.toString(NativeRecord.calls());
    }

    public static Activity startActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static AdSlot slot(String json) {
        return AdManager2.getSharedInstance().resolve(json);
    }

    /**
     * Starts the SDK with app key app-1, then idles so any init work on the main looper finishes
     * before the test goes on.
     */
    public static void initSdk() {
        EventQueue.getInstance().startWith("app-1");
        idle();
    }

    /**
     * Depth-first search in child order; returns the first match, or null when the tree holds no
     * ad view.
     */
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

    /**
     * Expects the ad view to be a ViewGroup whose first child is its close control; any other view
     * makes the cast throw.
     */
    public static void close(View ad) {
        ((ViewGroup) ad).getChildAt(0).performClick();
    }
}
