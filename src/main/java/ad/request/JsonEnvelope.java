/*
 * Turns a payload string and an integer version into JSON text, unless a ready JSONObject has been
 * set, in which case that object's text is returned as is.
 */
package ad.request;

import ad.AdInfoCallback;
import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONObject;

public class JsonEnvelope {
    public String payload;
    public int version = 1;
    public AdInfoCallback parent;
    public JSONObject json;


    @Override
    public String toString() {
        // A non-null json takes precedence, and payload and version are then ignored entirely.
        if (json != null) {
            return json.toString();
        }
        String ll = null;
        try {
            JSONObject obj = new JSONObject();
            String lld = StringDecoder.decode(new byte[]{}, 94);
            obj.put(lld, payload);
            String pdp = StringDecoder2.decode(new byte[]{}, 239);
            obj.put(pdp, version);
            ll = obj.toString();
        } catch (Exception ex) {
            // On failure the error is logged and null is returned, because ll still holds its
            // initial value.
            String errorTag = StringDecoder.decode(new byte[]{}, 73);
            String errorMessage = StringDecoder.decode(new byte[]{}, 246);
            Logger.logErrorWithThrowable(errorTag, errorMessage, ex);
        }

        return ll;
    }
}
