/*
 * Reads one string from a content provider: the query type picks the URI, with types 1 and 2
 * appending the caller's string, and the named column of the first row is returned, or null when
 * the resolver returns no cursor.
 */
package app.prefs.sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ProviderQuery {
    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    public String queryProvider(int i, String str) {
        Uri uri;
        String value = null;
        if (i == 0) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 19));
        } else if (i == 1) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 250) + str);
        } else if (i == 2) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 255) + str);
        } else if (i != 4) {
            uri = null;
        } else {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 252));
        }
        Cursor query = this.context.getContentResolver().query(uri, null, null, null, null);
        if (query == null) {
            Log.d(StringDecoder2.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 125));
            return null;
        }
        // Only the first row is read, so an empty cursor yields null.
        if (query.moveToNext()) {
            value = query.getString(query.getColumnIndex(StringDecoder.decode(new byte[]{}, 135)));
        }
        query.close();
        return value;
    }
}
