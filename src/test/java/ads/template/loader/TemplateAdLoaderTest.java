/*
 * Tests TemplateAdLoader. It covers a facade load that fails with no reachable server, an H5
 * template shown in a WebContentView whose JavaScript bridge opens the privacy page and closes the
 * ad, and render failures when there is no template or no loaded ad. The tests call onAdLoaded and
 * show directly rather than going through a request. Events records each callback as text so whole
 * sequences can be compared.
 */
package ads.template.loader;

import static ad.AdTestKit.ad;
import static ad.AdTestKit.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.overlay.JsBridge;
import app.strings.TextDecoder;
import ad.template.web.WebContentView;

@RunWith(RobolectricTestRunner.class)
public class TemplateAdLoaderTest {

    static class Events implements TemplateAd.TemplateAdLoadListener, TemplateAd.TemplateAdInteractionListener {
        final List<String> list = Collections.synchronizedList(new ArrayList<String>());

        public void onAdLoaded() { list.add("loaded"); }
        public void onAdLoadFailed(int errorCode, String errorMsg) { list.add("failed " + errorCode); }
        public void onAdShow() { list.add("show"); }
        public void onAdClick() { list.add("click"); }
        public void onAdDismissed() { list.add("dismissed"); }
        public void onAdRenderFailed(int errorCode, String errorMsg) { list.add("renderFailed " + errorCode); }
    }

    @Test
    public void loadThroughTheFacadeAsksTheAdServerAndReportsItsAnswer() throws Exception {
        Events events = new Events();
        new TemplateAd().load("template", events);
        await(() -> !events.list.isEmpty());
        assertTrue(events.list.toString(), events.list.get(0).startsWith("failed"));
    }

    @Test
    public void h5TemplateIsShownAndItsPageCanOpenPrivacyAndClose() throws Exception {
        TemplateAdLoader loader = new TemplateAdLoader();
        Events events = new Events();
        loader.adLoadListener = events;
        // h5Template holds the page markup, and appPrivacy is the address the privacy click opens.
        loader.onAdLoaded(ad("{\"id\":41,\"h5Template\":\"<html><body>ad</body></html>\",\"appPrivacy\":\"http://127.0.0.1/privacy\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // Setting the container as the content view attaches the shown page to the activity's
        // window.
        activity.setContentView(container);
        loader.show(container, events);
        await(() -> events.list.contains("show"));
        WebContentView page = (WebContentView) container.getChildAt(0);
        // The markup reaches the WebView unchanged through loadDataWithBaseURL.
        assertEquals("<html><body>ad</body></html>", shadowOf(page.webView).getLastLoadDataWithBaseURL().data);

        // The bridge is looked up under the name the loader registered it with on the page's
        // WebView.
        JsBridge bridge = (JsBridge) shadowOf(page.webView).getJavascriptInterface(TextDecoder.decode(new byte[]{}, 135));
        bridge.clickAppPrivacy();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        // clickAppPrivacy starts WebViewActivity from the shown page's context.
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        bridge.onClose();
        // onClose removes the page from the container. Waiting for zero children ensures dismissed
        // has been reported, once and after show.
        await(() -> container.getChildCount() == 0);
        assertEquals("[loaded, show, dismissed]", events.list.toString());
    }

    @Test
    public void adWithoutTemplateFailsToRender() throws Exception {
        TemplateAdLoader loader = new TemplateAdLoader();
        Events events = new Events();
        loader.onAdLoaded(ad("{\"id\":42}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loader.show(new FrameLayout(activity), events);
        await(() -> !events.list.isEmpty());
        // With no h5Template there is nothing to render, so show reports 3008 instead of show.
        assertEquals("[renderFailed 3008]", events.list.toString());

        // shown before any ad has loaded
        Events early = new Events();
        // A loader that never received an ad reports the same 3008 render failure.
        new TemplateAdLoader().show(new FrameLayout(activity), early);
        await(() -> !early.list.isEmpty());
        assertEquals("[renderFailed 3008]", early.list.toString());
    }
}
