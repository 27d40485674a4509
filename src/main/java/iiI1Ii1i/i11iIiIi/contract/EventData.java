/*
 * Holds the text and the key/value map that an agent hands back. The map can be copied into a
 * caller's map with setParams.
 */
package iiI1Ii1i.i11iIiIi.contract;

import java.util.HashMap;

/**
 * The result an agent hands back: a text and its values.
 */
public class EventData {
    private final String text;
    private final HashMap<String, String> params;

    public EventData(String text, HashMap<String, String> params) {
        this.text = text;
        this.params = params;
    }

    public String getText() {
        return text;
    }

    /** Puts the values of this result into the given map. */
    public void setParams(HashMap<String, String> map) {
        // With null params the target map is left unchanged; otherwise existing keys in the target
        // are overwritten by this result's values.
        if (params != null) {
            map.putAll(params);
        }
    }
}
