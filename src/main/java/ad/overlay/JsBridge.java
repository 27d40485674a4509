package ad.overlay;

import android.webkit.JavascriptInterface;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util.Logger;

public class JsBridge {

    @JavascriptInterface
    public void onClose() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 157));
    }

    @JavascriptInterface
    public void onClick(String data) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 34));
    }

    @JavascriptInterface
    public void clickAppPermission() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 234));
    }

    @JavascriptInterface
    public void clickAppPrivacy() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 228));
    }
}
