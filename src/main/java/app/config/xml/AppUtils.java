/*
 * Converts the text fields of a RecordInfo into a Settings2, parsing the three numeric ones.
 */
package app.config.xml;

import app.config.RecordInfo;

public class AppUtils {

    /** an undelivered order of the order store as the order the game is handed */
    public static Settings2 convertResult(RecordInfo record) {
        Settings2 order = new Settings2();
        order.setSummary(record.getTitle());
        order.setDescription(record.getUrl());
        order.setFlags(parse(record.getBrand()));
        order.setLimit(parse(record.getVersion()));
        order.setDepth(parse(record.getModel()));
        order.setTag(record.getHost());
        order.setExtra(record.getPath());
        // Status 0 matches the filter getUnshippedRecords uses to pick these rows.
        order.setStatus(0);
        return order;
    }

    public static int parse(String text) {
        try {
            // "600" gives 600; null, empty or "6.5" gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
