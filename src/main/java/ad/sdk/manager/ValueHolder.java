package ad.sdk.manager;

/**
 * Mutable holder for a name and a long timestamp. The fields default to null and 0 until they are
 * set.
 */
public class ValueHolder {
    public String name;
    public long timestamp;

    public String getName() {
        return name;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    public void setName(String name) {
        this.name = name;
    }
    public long getTimestamp() {
        return timestamp;
    }
}
