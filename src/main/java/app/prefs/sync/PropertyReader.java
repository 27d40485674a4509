/*
 * Reads the OAID through the phone vendor's provider via ProviderQuery and caches the last type 0
 * result. One instance is built per process from the application context.
 */
package app.prefs.sync;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the OAID from the phone vendor's id provider through ProviderQuery.
 * Query types: 0 the OAID, 1 and 2 ids of an app id, 4 the provider's status.
 */
public class PropertyReader {
    public static PropertyReader instance;
    public ProviderQuery query;
    /**
     * Cached OAID. It stays null or empty until a type 0 query returns something.
     */
    public String value;

    public PropertyReader(Context context) {
        this.query = new ProviderQuery(context);
    }

    public static synchronized PropertyReader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an Activity.
            instance = new PropertyReader(context.getApplicationContext());
        }
        return instance;
    }

    // supported when the provider answers the status query
    public boolean isSupported() {
        return !TextUtils.isEmpty(query.queryProvider(4, null));
    }

    public String getValue() {
        // An empty cached value triggers a new query on every call until the provider returns a
        // value.
        if (TextUtils.isEmpty(value)) {
            request(0, null);
        }
        return value;
    }

    // also called by ProviderObserver when the provider's data change
    public void request(int type, String appId) {
        // Only type 0 updates the cache. Results of the other types are queried and discarded
        // here.
        String result = query.queryProvider(type, appId);
        if (type == 0) {
            value = result;
        }
    }
}
