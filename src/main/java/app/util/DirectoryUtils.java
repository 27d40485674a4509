/*
 * Resolves absolute paths of app-specific directories and calls mkdirs when they are absent. One
 * directory sits under external files storage with a fixed child name; the other sits under
 * internal files storage with a name the caller gives.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;

import java.io.File;

@SuppressWarnings("unused")
public final class DirectoryUtils {

    public static String getExternalFilesDirPath(Context context) {
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), StringDecoder.decode(new byte[]{}, 87));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getFilesSubdirPath(Context context, String subdir) {
        File dir = new File(context.getFilesDir(), subdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
