/*
 * Drives ActivityDelegate through create, resume and focus on a Robolectric activity. It checks
 * the fullscreen flag, the deep link parameters handed to SdkFacade, and the hiding of ad layers.
 * The test class itself is the LifecycleOwner given to the delegate, and it answers with the
 * delegate's own lifecycle, so getLifecycle works only after delegate has been assigned.
 */
package ad.sdk.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import ad.sdk.bridge.engine.AdManager2;
import ads.banner2.AdTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ActivityDelegateTest implements LifecycleOwner {
    private ActivityDelegate delegate;

    @Override
    public Lifecycle getLifecycle() {
        return delegate.getLifecycle();
    }

    // Fullscreen on create; on resume the deep link's extras (any type) and query reach the SDK facade;
    // on focus the ad layers are hidden.
    @Test
    public void deeplinkFullscreenAndAdsHiddenOnFocus() {
        // Resets the engine singletons, so the facade and ad layers start empty.
        AdTestSupport.reset();
        // The intent carries an int extra, a boolean extra and a level query parameter; all three
        // are expected back as strings, "5", "true" and "3".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3"))
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), Activity.class))
                .putExtra("count", 5)
                .putExtra("vip", true);
        Activity activity = Robolectric.buildActivity(Activity.class, intent).create().get();
        delegate = new ActivityDelegate(this);

        delegate.onCreate(null, activity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        delegate.onResume(activity);
        HashMap<String, String> params = SdkFacade.getInstance().getDeeplinkParams();
        assertEquals("5", params.get("count"));
        assertEquals("true", params.get("vip"));
        assertEquals("3", params.get("level"));
        assertEquals(Lifecycle.State.RESUMED, delegate.getLifecycle().getCurrentState());

        // Takes the layer under key k before the focus change; after the window gains focus it
        // must be GONE.
        FrameLayout layer = AdManager2.getSharedInstance().getAdLayout("k");
        delegate.onWindowFocusChanged(true);
        assertEquals(View.GONE, layer.getVisibility());
    }
}
