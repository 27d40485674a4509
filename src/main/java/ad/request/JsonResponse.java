/*
 * Holds the parsed body of a JSON response. parseBody keeps the whole object and pulls out an
 * array and a nested object under decoded keys. getItems hands out the array only when isSuccess()
 * is true and the array is non-empty.
 */
package ad.request;

import app.net.http.BaseJsonModel;
import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends BaseJsonModel {

    public JSONObject json;
    public JSONArray items;
    public JSONObject nested;



    public static JsonResponse parse(String json) throws JSONException {
        return new JsonResponse(json);
    }

    public JsonResponse(String json) throws JSONException {
        super(json);
    }

    public JSONObject getNested() {
        return this.nested;
    }

    public JSONArray getItems() {
        // Returns null unless both checks pass; for example, a successful response whose array is
        // empty yields null, not an empty array.
        return (!isSuccess() || !isValid()) ? null : items;
    }


    @Override
    public boolean isValid() {
        // An empty array counts as invalid, exactly like a missing one.
        return items != null && items.length() > 0;
    }

    @Override
    public void parseBody(JSONObject jsonObject) {
        try {
            json = jsonObject;
            String strJ1 = StringDecoder2.decode(new byte[]{}, 250);
            json.optString(strJ1);
            String itemsKey = StringDecoder.decode(new byte[]{}, 65);
            // optJSONArray gives null when the key is absent or not an array, which leaves items
            // null and isValid false.
            items = json.optJSONArray(itemsKey);
            String nestedKey = StringDecoder.decode(new byte[]{}, 166);
            // As with items, nested becomes null when the key is absent or holds a non-object.
            nested = json.optJSONObject(nestedKey);
            String s = StringDecoder.decode(new byte[]{}, 11);
            json.optJSONArray(s);


        } catch (Exception ex) {
            // Any exception is logged and swallowed, so fields assigned before the failure keep
            // their new values and later ones keep their old ones.
            String tag = StringDecoder.decode(new byte[]{}, 0);
            String message = StringDecoder2.decode(new byte[]{}, 167);
            Logger.logErrorWithThrowable(tag, message, ex);

        }
    }
}
