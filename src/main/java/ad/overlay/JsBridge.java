/*
 * Exposes four methods to JavaScript in a WebView through @JavascriptInterface. Each one logs a
 * fixed message and forwards the event to the TemplateViewCallback passed in. WebView runs these
 * methods on its own background thread, not the UI thread, so the callback must handle that before
 * it touches views. A null callback throws on the first call.
 */
package ad.overlay;

import android.webkit.JavascriptInterface;

import ads.template.loader.TemplateAdView;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.Logger;

public class JsBridge {
    public TemplateAdView.TemplateViewCallback listener;

    public JsBridge(TemplateAdView.TemplateViewCallback listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 157));
        listener.onClose();
    }

    @JavascriptInterface
    public void onClick(String data) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 34));
        // The string from the page is passed on unchanged and unchecked.
        listener.onClick(data);
    }

    @JavascriptInterface
    public void clickAppPermission() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 234));
        listener.onPermission();
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 228));
        listener.onPrivacy();
    }
}
