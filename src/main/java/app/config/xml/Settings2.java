/*
 * Holds a set of numeric and text settings with defaults, plus a free-form map of extra string
 * properties. The map constructor fills the fields by matching each key against a fixed set of
 * names and parsing the numeric ones, and it keeps any unmatched key as an extra property. toMap
 * goes the other way: it writes the fields as strings under fixed keys, then lays the extra
 * properties on top. readFrom copies depth and index from an AbstractAdPlugin. The fields are
 * public and also have setters, so either route can change the same state.
 */
package app.config.xml;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import com.o.pj.AbstractAdPlugin;

import java.util.HashMap;
import java.util.Map;

public class Settings2 {
    public float speed;
    public String tag;
    public int flags;
    public String summary;
    public String statusText;
    public int version;
    public String extra;
    public float ratio;
    /**
     * Stays -1 unless readFrom sets it, because neither the map constructor nor any setter writes
     * it.
     */
    public int index;
    public int depth;
    /**
     * Defaults to -4. A setStatus call with -1, -2 or -3 also rewrites statusText.
     */
    public int status;
    public String note;
    public int count;
    public String label;
    public String description;
    public int limit;
    /**
     * Holds the input keys that matched no known name. getProperties hands out this same map, so
     * changes a caller makes to it show up in later toMap output.
     */
    public HashMap<String, String> properties;

    /**
     * The map constructor runs this first, so any key missing from the input map leaves its field
     * at the default set here.
     */
    public Settings2() {
        this.version = 1;
        this.depth = 0;
        this.index = -1;
        this.limit = -1;
        this.flags = 0;
        this.label = "";
        this.description = "";
        this.status = -4;
        this.summary = "";
        this.statusText = "";
        this.note = "";
        this.count = 0;
        this.ratio = 0.0f;
        this.speed = 1.0f;
        this.tag = "";
        this.extra = "";
        this.properties = new HashMap<>();
    }

    public Settings2(HashMap<String, String> hashMap) {
        this();
        // HashMap iteration order is unspecified. Order only matters when two entries write the
        // same field, as the status and status-text keys both can.
        for (Map.Entry<String, String> next : hashMap.entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            // An entry whose key or value is null is skipped entirely: no field is set and it is
            // not stored as a property.
            if (!(key == null || value == null)) {
                // Known keys go to their setters; any other key is kept as an extra property.
                char c = 65535;
                // The hash only picks a candidate name, and the equals check confirms it. A
                // different key with a colliding hash keeps c at 65535 and becomes a property.
                switch (key.hashCode()) {
                    case -1349088399:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 128))) {
                            c = 0;
                            break;
                        }
                        break;
                    case -1067372129:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 94))) {
                            c = 1;
                            break;
                        }
                        break;
                    case -934964668:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 220))) {
                            c = 2;
                            break;
                        }
                        break;
                    case -859355419:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 145))) {
                            c = 3;
                            break;
                        }
                        break;
                    case -787923275:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 248))) {
                            c = 4;
                            break;
                        }
                        break;
                    case -787902631:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 143))) {
                            c = 5;
                            break;
                        }
                        break;
                    case -787406846:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 224))) {
                            c = 6;
                            break;
                        }
                        break;
                    case -619304987:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 148))) {
                            c = 7;
                            break;
                        }
                        break;
                    case -516318940:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 107))) {
                            c = 8;
                            break;
                        }
                        break;
                    case -266011147:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 189))) {
                            c = 9;
                            break;
                        }
                        break;
                    case 106442723:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 125))) {
                            c = 10;
                            break;
                        }
                        break;
                    case 273184065:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                            c = 11;
                            break;
                        }
                        break;
                    case 722137681:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 107))) {
                            c = 12;
                            break;
                        }
                        break;
                    case 1356282241:
                        if (key.equals(StringDecoder2.decode(new byte[]{}, 134))) {
                            c = 13;
                            break;
                        }
                        break;
                    case 1359712126:
                        if (key.equals(StringDecoder.decode(new byte[]{}, 34))) {
                            c = 14;
                            break;
                        }
                        break;
                }
                // Every case ends with continue, which moves straight to the next entry. The
                // numeric cases parse with parseInt or parseFloat, so a malformed value such as
                // "abc" throws NumberFormatException out of the constructor, and the remaining
                // entries are never applied.
                switch (c) {
                    case 0:
                        setExtra(value);
                        continue;
                    case 1:
                        setSummary(value);
                        continue;
                    case 2:
                        setStatusText(value);
                        continue;
                    // This goes through setStatus rather than assigning the field. A value of -1,
                    // -2 or -3 therefore overwrites statusText, and a status-text entry applied
                    // earlier in the loop is lost.
                    case 3:
                        setStatus(Integer.parseInt(value));
                        continue;
                    case 4:
                        setLabel(value);
                        continue;
                    case 5:
                        setDescription(value);
                        continue;
                    case 6:
                        setDepth(Integer.parseInt(value));
                        continue;
                    case 7:
                        setCount(Integer.parseInt(value));
                        continue;
                    case 8:
                        setRatio(Float.parseFloat(value));
                        continue;
                    case 9:
                        setTag(value);
                        continue;
                    case 10:
                        setLimit(Integer.parseInt(value));
                        continue;
                    case 11:
                        setSpeed(Float.parseFloat(value));
                        continue;
                    case 12:
                        setNote(value);
                        continue;
                    case 13:
                        setFlags(Integer.parseInt(value));
                        continue;
                    case 14:
                        setVersion(Integer.parseInt(value));
                        continue;
                    // Keys that pass the null check but match no known name land here unchanged.
                    default:
                        putProperty(key, value);
                        continue;
                }
            }
        }
    }

    public static HashMap<String, String> toMap(Settings2 settings2) {
        // An anonymous HashMap subclass whose instance initializer writes the fixed keys when it
        // is created, before any extra property is copied in.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringDecoder.decode(new byte[]{}, 148), String.valueOf(settings2.getVersion()));
                put(StringDecoder2.decode(new byte[]{}, 140), String.valueOf(settings2.getDepth()));
                put(StringDecoder.decode(new byte[]{}, 54), String.valueOf(settings2.getIndex()));
                put(StringDecoder2.decode(new byte[]{}, 32), String.valueOf(settings2.getLimit()));
                put(StringDecoder.decode(new byte[]{}, 121), String.valueOf(settings2.getFlags()));
                // String.valueOf with a String argument resolves to valueOf(Object), so a null
                // label is stored as the text "null". Entries that store a getter result directly
                // put a null value into the map when that field is null.
                put(StringDecoder.decode(new byte[]{}, 244), String.valueOf(settings2.getLabel()));
                put(StringDecoder.decode(new byte[]{}, 60), settings2.getSummary());
                put(StringDecoder.decode(new byte[]{}, 75), String.valueOf(settings2.getStatus()));
                put(StringDecoder2.decode(new byte[]{}, 113), settings2.getSummary2());
                put(StringDecoder2.decode(new byte[]{}, 138), String.valueOf(settings2.getStatusText()));
                put(StringDecoder2.decode(new byte[]{}, 44), settings2.getNote());
                put(StringDecoder.decode(new byte[]{}, 151), String.valueOf(settings2.getCount()));
                put(StringDecoder.decode(new byte[]{}, 228), String.valueOf(settings2.getRatio()));
                put(StringDecoder2.decode(new byte[]{}, 149), String.valueOf(settings2.getSpeed()));
                put(StringDecoder2.decode(new byte[]{}, 27), settings2.getTag());
                put(StringDecoder2.decode(new byte[]{}, 164), settings2.getExtra());
            }
        };
        // The extra properties are copied after the fixed keys, so a property whose key equals a
        // fixed key replaces that entry's value.
        for (Map.Entry<String, String> next : settings2.getProperties().entrySet()) {
            String key = next.getKey();
            String value = next.getValue();
            // Null or empty keys and null values are dropped here, so they never reach the output
            // map.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Turns null into an empty string, so note is never set to null through this setter.
     */
    public void setNote(String str) {
        if (str == null) {
            str = "";
        }
        this.note = str;
    }

    /**
     * Unlike setNote, this has no null guard, so tag can become null. toMap then stores that null
     * value as is.
     */
    public void setTag(String str) {
        this.tag = str;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public String getSummary() {
        return this.description;
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Has no null guard. getSummary returns the field written here.
     */
    public void setDescription(String str) {
        this.description = str;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Returns the summary field, which setSummary keeps non-null. toMap stores it under a key
     * separate from getSummary's result.
     */
    public String getSummary2() {
        return this.summary;
    }

    /**
     * Turns null into an empty string, the same way setNote and setStatusText do.
     */
    public void setSummary(String str) {
        if (str == null) {
            str = "";
        }
        this.summary = str;
    }

    public String getTag() {
        return this.tag;
    }

    public String getLabel() {
        return this.label;
    }

    public HashMap<String, String> getProperties() {
        return this.properties;
    }

    public int getIndex() {
        return this.index;
    }

    public void setCount(int i) {
        this.count = i;
    }

    // Codes -1, -2 and -3 also replace the status text; other codes leave it unchanged.
    public void setStatus(int i) {
        // The code is stored for every input, including values outside -1 to -3.
        this.status = i;
        if (i == -1) {
            this.statusText = StringDecoder.decode(new byte[]{}, 3);
        } else if (i == -2) {
            this.statusText = StringDecoder.decode(new byte[]{}, 220);
        } else if (i == -3) {
            this.statusText = StringDecoder2.decode(new byte[]{}, 160);
        }
    }

    public int getFlags() {
        return this.flags;
    }

    /**
     * Has no null guard. A null here reaches toMap as a null value.
     */
    public void setExtra(String str) {
        this.extra = str;
    }

    public String getNote() {
        return this.note;
    }

    public void setVersion(int i) {
        this.version = i;
    }

    public void setFlags(int i) {
        this.flags = i;
    }

    /**
     * Has no null guard. A null label later becomes the text "null" in toMap output.
     */
    public void setLabel(String str) {
        this.label = str;
    }

    public int getCount() {
        return this.count;
    }

    public float getSpeed() {
        return this.speed;
    }

    public void setDepth(int i) {
        this.depth = i;
    }

    /**
     * Turns null into an empty string. A later setStatus call with -1, -2 or -3 still replaces
     * whatever was set here.
     */
    public void setStatusText(String str) {
        if (str == null) {
            str = "";
        }
        this.statusText = str;
    }

    public void setSpeed(float f) {
        this.speed = f;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    /**
     * This is the only code in the file that sets index. It also overwrites any depth value that
     * came in through the map constructor, so call order decides which depth wins.
     */
    public void readFrom(AbstractAdPlugin abstractAdPlugin) {
        this.depth = abstractAdPlugin.getPriority();
        this.index = abstractAdPlugin.getType();
    }

    public String getStatusText() {
        return this.statusText;
    }

    public int getDepth() {
        return this.depth;
    }

    public String getExtra() {
        return this.extra;
    }

    /**
     * Replaces any earlier value stored under the same key. Unlike the constructor and toMap, this
     * method does not check for null itself.
     */
    public void putProperty(String key, String value) {
        this.properties.put(key, value);
    }

    public int getVersion() {
        return this.version;
    }
}
