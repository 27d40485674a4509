/*
 * Holds one message: key, value, extra and source are set when it is built, and uid, nonce,
 * signature and status are set later through update. toJson writes all eight fields into a JSON
 * object string. It returns an empty string if any put fails.
 */
package ad.sdk.bridge.engine;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageRecord {

    public int status;
    public String uid;
    public String nonce;
    public String signature;

    public String key;
    public String value;
    public String extra;
    public String source;

    /**
     * Until update is called, status stays 0 and uid, nonce and signature stay null.
     */
    public MessageRecord(String key, String value, String extra, String source) {
        this.key = key;
        this.value = value;
        this.extra = extra;
        this.source = source;
    }

    public String getValue() {
        return value;
    }

    /**
     * Overwrites all four fields together, with no checks on them.
     */
    public void update(String uid, String nonce, String signature, int status) {
        this.uid = uid;
        this.nonce = nonce;
        this.signature = signature;
        this.status = status;
    }

    /**
     * Each put has its own try block. The first JSONException returns "" instead of a partly
     * filled object. With org.json, a field that is null is left out of the output.
     */
    public String toJson() {
        final JSONObject jo = new JSONObject();

        try {
            // status is an int, so this entry is always present.
            jo.put(StringDecoder.decode(new byte[]{}, 0), status);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder2.decode(new byte[]{}, 234), uid);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder.decode(new byte[]{}, 50), nonce);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder2.decode(new byte[]{}, 22), signature);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder2.decode(new byte[]{}, 30), key);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder.decode(new byte[]{}, 16), value);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        try {
            jo.put(StringDecoder2.decode(new byte[]{}, 29), extra);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }


        try {
            jo.put(StringDecoder2.decode(new byte[]{}, 44), source);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
        // Only reached after all eight puts have succeeded.
        return jo.toString();
    }
}
