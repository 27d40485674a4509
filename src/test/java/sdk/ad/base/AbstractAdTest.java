/*
 * Drives AbstractAd through a minimal banner subclass under Robolectric. Each test checks, by the
 * order of entries in heard, which listener callbacks arrive for three cases: a load and render, a
 * load with an empty placement id, and a load with no device id. setUp registers the app with
 * AdManager before each test with an oaid and the imei disabled, so the first two tests pass the
 * device-id check; the third test registers again with both blank. After each ad call the main
 * looper is idled so that anything posted to it runs before the next step or assertion.
 */
package sdk.ad.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdk.ad.core.impl.AdManager;
import sdk.ad.core.impl.constants.AdConstants;
import sdk.ad.core.impl.custom.CustomController;
import sdk.ad.core.impl.listener.LaunchParams;
import sdk.ad.core.impl.params.PlacementParams;
import sdk.ad.core.impl.request.AdRequest;
import sdk.ad.core.impl.ui.UiHandler;

@RunWith(RobolectricTestRunner.class)
public class AbstractAdTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Callback log in arrival order; each test compares its toString with the expected sequence.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Last view passed to onAdRenderSuccess, so a test can check that it is the very object that
     * was handed in.
     */
    private View rendered;

    /** A placement whose load succeeds at once and whose render gives one view. */
    class OneViewAd extends AbstractAd {
        /**
         * Reads the outer listener field, which is already set, because the outer test instance is
         * built before any test method creates an ad.
         */
        OneViewAd(PlacementParams params) {
            super(app, params, listener);
        }

        @Override
        public AdConstants.AdType getAdType() {
            return AdConstants.AdType.BANNER;
        }

        @Override
        public void doLoadAd(Context ctx, AdRequest request) {
            // Records whether the built request body carries the JSON pair for placement p1, then
            // reports success at once; a missing request entry in heard shows that doLoadAd was
            // never reached.
            heard.add("request " + request.getRequestBody().contains("\"pid\":\"p1\""));
            onLoadSuccess();
        }

        @Override
        public void doShowAd(Context ctx, ViewGroup container) {
        }

        @Override
        public void doRenderAd(Context ctx) {
            onRenderSuccess(new View(ctx));
        }
    }

    private final LaunchParams listener = new LaunchParams() {
        public void onAdLoadSuccess() { heard.add("loaded"); }
        public void onAdLoadFailed(int code, String error) { heard.add("load failed " + code + " " + error); }
        public void onAdRenderSuccess(View view) { rendered = view; heard.add("rendered"); }
        public void onAdRenderFailed(int code, String error) { heard.add("render failed " + code); }
        public void onAdExposure() { heard.add("exposure"); }
        public void onAdClicked() { heard.add("clicked"); }
        public void onAdDismissed() { heard.add("dismissed"); }
    };

    @Before
    public void setUp() {
        AdManager.init(app, "app1", new CustomController() {
            public String getOaid() { return "oaid-1"; }
            public boolean isImeiDisabled() { return true; }
            public String getImei() { return null; }
        });
    }

    @Test
    public void loadDeliversTheResultAndTheRenderedView() {
        OneViewAd ad = new OneViewAd(new PlacementParams("p1", 320, 50));
        ad.loadAd();
        // Runs what is queued on the main looper so that queued callbacks land in heard before
        // renderAd.
        shadowOf(Looper.getMainLooper()).idle();
        ad.renderAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[request true, loaded, rendered]", heard.toString());
        // By the time the load has finished, the request's end time is set and is not before its
        // start time.
        assertTrue(ad.adRequest.getEndTime() >= ad.adRequest.getStartTime());
    }

    @Test
    public void interceptorIsToldEachStateAndTheListenerStillHearsTheResult() {
        final List<String> states = new ArrayList<>();
        // An empty placement id fails the load with 20011 before doLoadAd runs, since heard gets
        // no request entry.
        OneViewAd ad = new OneViewAd(new PlacementParams("", 320, 50));
        ad.interceptor = new UiHandler() {
            public void notifyDismiss() { states.add("dismiss"); }
            public void notifyState(int state) { states.add("state " + state); }
        };
        ad.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        View view = new View(app);
        // Called directly, without renderAd; the listener still gets this exact view, as
        // assertSame checks.
        ad.handleRenderSuccess(view);
        ad.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        ad.onClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[dismiss, state 6, state 2, state 5]", states.toString());
        // heard has no clicked entry even though onClick was called after onClose, while the
        // interceptor records four events for the same calls.
        assertEquals("[load failed 20011 placement id is null, rendered, dismissed]", heard.toString());
        assertSame(view, rendered);
    }

    @Test
    public void loadFailsWithoutOaidOrImei() {
        AdManager.init(app, "app1", new CustomController() {
            public String getOaid() { return ""; }
            public boolean isImeiDisabled() { return false; }
            public String getImei() { return ""; }
        });
        // A blank oaid together with an enabled but blank imei fails with 20045, again before
        // doLoadAd runs.
        new OneViewAd(new PlacementParams("p1", 320, 50)).loadAd();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[load failed 20045 oaid or imei is not set!]", heard.toString());
    }
}
