/*
 * Base for server reply models: the constructor parses the JSON text, reads three header fields
 * (code, message, type) with defaults, then passes the whole object to the subclass through
 * parseBody.
 */
package app.net.http;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;

public abstract class BaseJsonModel {
    public String message;
    public int code = -1;
    public int type = 0;

    /**
     * Throws JSONException only if the text is not a JSON object; missing fields keep -1, empty
     * string and 0.
     */
    public BaseJsonModel(String response)  throws JSONException {

        JSONObject json = new JSONObject(response);
        code = json.optInt(StringDecoder.decode(new byte[]{}, 13), -1);
        message = json.optString(StringDecoder.decode(new byte[]{}, 75), "");
        type = json.optInt(StringDecoder.decode(new byte[]{}, 11), 0);

        // parseBody runs inside the superclass constructor, so subclass field initializers have
        // not run yet and will overwrite anything parseBody assigns to those fields.
        parseBody(json);
    }

    final public String getMessage() {
        return message;
    }

    abstract public boolean isValid();

    /**
     * A missing code field leaves -1, so it counts as failure.
     */
    final public boolean isSuccess(){
        return code == 0;
    }

    abstract public void parseBody(JSONObject body);

    public final int getType() {
        return type;
    }
}
