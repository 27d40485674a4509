/*
 * Content observer that, on a change notification, asks its PropertyReader to rerun a request with
 * the query type and app id fixed at construction, and only logs an error when no reader was
 * given.
 */
package app.prefs.sync;

import android.database.ContentObserver;
import android.util.Log;

import app.strings.StringDecoder2;

public class ProviderObserver extends ContentObserver {
    public PropertyReader callback;
    public int queryType;
    public String appId;

    public ProviderObserver(PropertyReader propertyReader, int i, String str) {
        // With a null Handler, onChange runs directly on the thread delivering the notification
        // rather than being posted to a Looper.
        super(null);
        this.callback = propertyReader;
        this.queryType = i;
        this.appId = str;
    }

    @Override
    public void onChange(boolean z) {
        PropertyReader propertyReader = this.callback;
        if (propertyReader != null) {
            propertyReader.request(this.queryType, this.appId);
        } else {
            Log.e(StringDecoder2.decode(new byte[]{}, 243), StringDecoder2.decode(new byte[]{}, 162));
        }
    }
}
