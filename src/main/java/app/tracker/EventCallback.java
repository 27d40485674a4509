/*
 * Callback that receives a method code, network, unit id and data map.
 */
package app.tracker;

import java.util.HashMap;

public interface EventCallback {

  void onEvent(int method, String network, String unitId, HashMap<String, Object> data);
}
