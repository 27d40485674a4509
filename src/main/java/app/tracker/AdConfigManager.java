/*
 * Builds an in-memory ad configuration from JSON arrays of group objects. handleResponse turns
 * each group object into an AdGroup and stores it in adItems, using parseItems to build the
 * group's AdItem list, and parseItems in turn calls collectKeys for type 4 items. A type 2
 * response sets isFinal, and after that every later non-empty response is ignored. When an empty
 * array arrives with type 1, the call goes on to StatsTracker through applyConfig.
 */
package app.tracker;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.sdk.core.bridge.model.AdGroup;
import app.sdk.core.bridge.model.AdGroup.AdItem;
import app.util2.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
  public static AdConfigManager instance;
  /**
   * Replaced as a whole by each accepted non-empty response; the copy-on-write list lets readers
   * iterate while a response is being applied.
   */
  public CopyOnWriteArrayList<AdGroup> adItems = new CopyOnWriteArrayList<>();
  public boolean configLoaded = false;
  /**
   * Once true, handleResponse logs and returns for any later non-empty array, whatever its type.
   */
  public boolean isFinal = false;

  /**
   * Lazily created shared instance; the check and assignment are not synchronized.
   */
  public static AdConfigManager getInstance() {
    if (instance == null) {
      instance = new AdConfigManager();
    }
    return instance;
  }

  /**
   * Returns null when the array is empty or when anything throws, so a single non-object entry
   * discards the whole list rather than only that entry.
   */
  public final List<AdItem> parseItems(JSONArray jSONArray) {
    try {
      if (jSONArray.length() > 0) {
        List<AdItem> arrayList = new CopyOnWriteArrayList<>();
        // All items from one array share these collections by reference, so each item sees every
        // sibling added before or after it.
        ConcurrentHashMap<String, AdItem> concurrentHashMap = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, AdItem> concurrentHashMap2 = new ConcurrentHashMap<>();
        CopyOnWriteArrayList<AdItem> copyOnWriteArrayList = new CopyOnWriteArrayList<>();
        ConcurrentHashMap<String, AdItem> concurrentHashMap3 = new ConcurrentHashMap<>();
        ConcurrentHashMap<String, AdItem> concurrentHashMap4 = new ConcurrentHashMap<>();
        for (int i = 0; i < jSONArray.length(); i++) {
          JSONObject jSONObject = jSONArray.getJSONObject(i);
          if (jSONObject != null) {
            AdItem AdItem = new AdItem();
            AdItem.setName(jSONObject.optString(StringDecoder2.decode(new byte[]{}, 2)));
            AdItem.setWeight(jSONObject.optInt(StringDecoder.decode(new byte[]{}, 242)));
            AdItem.setPriority(jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 204)));
            AdItem.setTimeout(jSONObject.optInt(StringDecoder.decode(new byte[]{}, 119)));
            AdItem.setAppId(jSONObject.optString(StringDecoder2.decode(new byte[]{}, 222)));
            int optInt = jSONObject.optInt(StringDecoder.decode(new byte[]{}, 5));
            AdItem.setType(optInt);
            // Only type 4 items get a key list.
            if (optInt == 4) {
              collectKeys(AdItem, jSONObject);
            }
            String optString = jSONObject.optString(StringDecoder.decode(new byte[]{}, 55));
            AdItem.setUnitId(optString);
            AdItem.setPlacement(jSONObject.optString(StringDecoder2.decode(new byte[]{}, 18)));
            AdItem.setCacheCount(jSONObject.optInt(StringDecoder.decode(new byte[]{}, 17)));
            AdItem.setExtra(jSONObject.optString(StringDecoder.decode(new byte[]{}, 111)));
            String optString2 = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 81));
            AdItem.setSource(optString2);
            AdItem.setFormat(jSONObject.optString(StringDecoder2.decode(new byte[]{}, 170)));
            AdItem.setInterval(jSONObject.optInt(StringDecoder.decode(new byte[]{}, 36)));
            AdItem.setRetryCount(jSONObject.optInt(StringDecoder.decode(new byte[]{}, 70)));
            AdItem.setWidth(jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 178)));
            AdItem.setHeight(jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 249)));
            // Every type 1 item in this array gets the same list, so with two type 1 items both
            // end up pointing at a list of size 2.
            if (optInt == 1) {
              copyOnWriteArrayList.add(AdItem);
              AdItem.setTypeOneItems(copyOnWriteArrayList);
            }
            // items are grouped by source, keyed by their unit id
            if (StringDecoder.decode(new byte[]{}, 197).equals(optString2)) {
              concurrentHashMap.put(optString, AdItem);
              AdItem.setMatchedItems(concurrentHashMap);
            } else {
              concurrentHashMap2.put(optString, AdItem);
              AdItem.setOtherItems(concurrentHashMap2);
            }
            // Both maps start empty here and are shared across the array, not per item.
            AdItem.setCacheMap(concurrentHashMap3);
            AdItem.setLoadingMap(concurrentHashMap4);
            arrayList.add(AdItem);
          }
        }
        return arrayList;
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
    return null;
  }

  public void handleResponse(JSONArray jSONArray, int type) {
    StringBuilder sb = new StringBuilder(String.valueOf(type));
    // The log text is the type, a fixed separator and then the array's JSON text.
    String message = sb.append(StringDecoder.decode(new byte[]{}, 171)).append(jSONArray).toString();
    Logger.d(StringDecoder2.decode(new byte[]{}, 224), message);
    try {
      if (jSONArray.length() > 0) {
        // once a type 2 response has been applied, later ones are ignored
        if (this.isFinal) {
          Logger.d(StringDecoder2.decode(new byte[]{}, 73), StringDecoder2.decode(new byte[]{}, 60));
          return;
        }
        if (type == 2) {
          // Set before any group is parsed, so it stays set even if parsing then throws.
          this.isFinal = true;
        }
        // Clearing happens before the new groups are built, so a missing required field later
        // leaves adItems partly filled and configLoaded unchanged.
        if (!(this.adItems == null || this.adItems.size() <= 0)) {
          this.adItems.clear();
        }
        AdGroup adGroup;
        for (int i = 0; i < jSONArray.length(); i++) {
          JSONObject jSONObject = jSONArray.getJSONObject(i);
          if (jSONObject != null) {
            adGroup = new AdGroup();
            adGroup.setId(jSONObject.getInt(StringDecoder.decode(new byte[]{}, 254)));
            adGroup.setLevel(jSONObject.getInt(StringDecoder2.decode(new byte[]{}, 129)));
            adGroup.setName(jSONObject.getString(StringDecoder2.decode(new byte[]{}, 177)));
            // parseItems may return null, which is stored as the group's items.
            adGroup.setItems(parseItems(jSONObject.getJSONArray(StringDecoder.decode(new byte[]{}, 132))));
            adGroup.setRawJson(jSONObject);
            this.adItems.add(adGroup);
          }
        }
        Logger.i(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 116));
        // Only reached after every group parsed without an exception.
        this.configLoaded = true;
        return;
      }
      // An empty type 1 response dispatches instead of loading; empty responses of any other type
      // do nothing.
      if (type == 1) {
        applyConfig(true);
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  /**
   * Passes the flag on with a null second argument.
   */
  public void applyConfig(boolean useRute) {
    StatsTracker.getInstance().dispatchResult(useRute, null);
  }


  // gathers the keys of every object in the item's nested array
  public final void collectKeys(AdItem AdItem, JSONObject jSONObject) {
    try {
      String[] strArr = new String[]{StringDecoder2.decode(new byte[]{22, 117, 1, 104, 7, 105, 54, 70, 39, 85, 52,
          89, 42}, 119)};
      JSONArray optJSONArray = jSONObject.optJSONArray(strArr[0]);
      // A missing array makes optJSONArray return null, which lands in the catch and leaves the
      // keys unset; an empty array also leaves them unset.
      if (optJSONArray.length() > 0) {
        List arrayList = new CopyOnWriteArrayList<>();
        for (int i = 0; i < optJSONArray.length(); i++) {
          Iterator keys = optJSONArray.getJSONObject(i).keys();
          while (keys.hasNext()) {
            // Keys are flattened in order and duplicates across objects are kept, so {a,b} and {b}
            // give [a, b, b].
            arrayList.add(keys.next());
          }
        }
        AdItem.setKeys(arrayList);
      }
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }
}
