/*
 * A stub pay channel that records each activity lifecycle callback relayed to it into a shared
 * static list and otherwise does nothing. It reports itself ready on every check and marks itself
 * finished at the same time. Because the list is static, PayModuleTest clears it in setUp.
 */
package app.config.xml;

import android.app.Activity;
import android.content.Context;

import com.o.pj.AbstractAdPlugin;

import java.util.ArrayList;
import java.util.List;

/** A channel named in the pay config by tests: records the activity events relayed to it. */
public class RecordingChannel extends AbstractAdPlugin {
    /**
     * One list is shared by every instance, so it collects events across channels and across tests
     * until it is cleared.
     */
    public static final List<String> events = new ArrayList<>();

    @Override
    public String getAppId() {
        return "";
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public boolean isReady(Context context) {
        // Every readiness check marks the channel finished, so isFinished is true after the first
        // call.
        setFinished();
        return true;
    }

    @Override
    public void loadAd(Activity activity, Settings2 settings) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        events.add("started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        events.add("resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        events.add("paused");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        events.add("destroyed");
    }
}
