/*
 * Holds every column as text, even the numeric ones, because SessionManager.getUnshippedRecords
 * reads them with getString. AppUtils.parse turns the numbers back, so a value that is empty or
 * not an integer becomes 0.
 */
package app.config;

/**
 * An order that is paid but not yet delivered to the game, as the order store keeps it:
 * title = order id, url = item name, brand = price in fen, version = charge point,
 * model = pay type, host = tag, path = extra.
 */
public class RecordInfo {
    public String title = "";
    public String url = "";
    public String brand = "";
    public String version = "";
    public String model = "";
    public String host = "";
    public String path = "";

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getBrand() {
        return brand;
    }

    public String getVersion() {
        return version;
    }

    public String getModel() {
        return model;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }
}
