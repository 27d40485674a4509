/*
 * Plain holder filled by SessionManager.queryRecord. Every field starts at an empty string, zero
 * or false, though queryRecord copies column text that may be null.
 */
package app.config;

/**
 * An order as the order store keeps it: the item bought, its value and level, the order id.
 */
public class ConfigInfo {
    public String id = "";
    public String name = "";
    public String value = "";
    public int level = 0;
    public String extra = "";
    public boolean enabled = false;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
