// Stand-in for the outside ad SDK's JSON helper (sdk.ad.core.impl.util.SurveyHandler): put without a checked error.
package sdk.ad.core.impl.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyHandler {
    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
