/*
 * Static wrapper over one private SharedPreferences file that initialize opens; prefs stays null
 * until then, so any other method called earlier throws. Most accessors take a group and a key and
 * store under their concatenation. The put*2 setters save with commit, blocking until written,
 * while putStringSet2 and saveMaps use apply. saveMaps stores a map as JSON text, and
 * loadMapOfMaps reads back an object whose values are each parsed by parseJsonMap.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;

public class PrefsStore {
    public static SharedPreferences prefs;

    public PrefsStore() {
    }

    /**
     * Only the first call opens the file; later calls, even with another Context, keep it.
     */
    public static void initialize(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 108),  Context.MODE_PRIVATE);
        }
    }

    /**
     * Uses the raw key with no group prefix, like getStringSet.
     */
    public static void putStringSet2(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Copies each top-level key with its value as a string. On invalid JSON the error is printed
     * and the entries copied so far, or an empty map, are returned, never null.
     */
    public static HashMap<String, String> parseJsonMap(String jsonString) {
        HashMap<String, String> resultMap = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                resultMap.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static Set<String> getStringSet(String key,  Set<String> defValue) {
        // Per SharedPreferences rules the returned set must not be modified in place.
        return prefs.getStringSet(key, defValue);
    }

    /**
     * No separator is added, so ("ab", "c") and ("a", "bc") both give "abc" and share one entry.
     */
    public static String makeKey(String group, String key) {
        return group + key;
    }

    public static long getLong(String group, String key, long defValue) {
        return prefs.getLong(makeKey(group, key), defValue);
    }
    public static String getString(String group, String key, String defValue) {
        return prefs.getString(makeKey(group, key), defValue);
    }

    /**
     * If building the JSON throws, the error is printed, nothing is put and apply still runs, so
     * the stored value stays as it was.
     */
    public static <K, V> void saveMaps(String key, Map<K, V> value) {
        SharedPreferences.Editor editor = prefs.edit();
        try {
            JSONObject jsonObject = new JSONObject(value);
            editor.putString(key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        editor.apply();
    }

    // This method stores data in SharedPreferences synchronously
    public static void putString2(String group, String key, String value) {
        SharedPreferences preferences = prefs;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(makeKey(group, key), value);
        editor.commit(); // This will save the data synchronously
    }

    /**
     * Returns null only when the key is absent or holds an empty string. Malformed JSON instead
     * yields the entries read before the error, and a bad inner value becomes an empty inner map
     * through parseJsonMap.
     */
    public static HashMap<String, HashMap<String, String>> loadMapOfMaps(String key)  {
        String jsonString = prefs.getString(key, "");
        HashMap<String, HashMap<String, String>> map;

        if(jsonString.length() > 0) {
            map = new HashMap<>();
        } else {
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key1 = keys.next();
                map.put(key1, parseJsonMap(jsonObject.getString(key1)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static boolean getBoolean(String group, String key, boolean defValue){
        return prefs.getBoolean(makeKey(group, key), defValue);
    }

    public static int getInt(String group, String key, int defValue){
        return prefs.getInt(makeKey(group, key), defValue);
    }

    // Similar methods for synchronously saving int and long values
    public static void putLong2(String group, String key, long value) {
        SharedPreferences preferences = prefs;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(makeKey(group, key), value);
        editor.commit(); // This will save the data synchronously
    }

    public static void putInt2(String group, String key, int value) {
        SharedPreferences preferences = prefs;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(makeKey(group, key), value);
        editor.commit(); // This will save the data synchronously
    }

    /**
     * Checks the same group-plus-key name the typed getters read.
     */
    public static boolean contains(String group, String key) {
        return prefs.contains(makeKey(group, key));
    }

    public static void putBoolean2(String group, String key, boolean value) {
        SharedPreferences preferences = prefs;
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(makeKey(group, key), value);
        editor.commit(); // This will save the data synchronously
    }
}
