/*
 * Static entry points that pass the context to PropertyReader.getInstance and return its support
 * flag or its value.
 */
package app.prefs.sync;

import android.content.Context;

public class OaidHelper {
    public static boolean isSupported(Context context) {
        return PropertyReader.getInstance(context).isSupported();
    }

    public static String getOaid(Context context) {
        return PropertyReader.getInstance(context).getValue();
    }
}
