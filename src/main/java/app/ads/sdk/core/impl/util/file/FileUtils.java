/*
 * File checks on a path string. A null or empty path gives false without touching the file system,
 * and deleteFile also gives false when deletion fails.
 */
package app.ads.sdk.core.impl.util.file;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }
}
