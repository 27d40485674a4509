/*
 * Reports whether a file path names an image whose MIME type, as read by BitmapFactory, equals an
 * entry in supportedMimeTypes.
 */
package app.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

public class ImageFileChecker {
    /**
     * With the array empty, the loop runs zero times and isSupportedImage returns false for every
     * path.
     */
    public static final String[] supportedMimeTypes = {};

    public static boolean isSupportedImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Decode only the bounds to read the MIME type without loading the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        for (String mimeType : supportedMimeTypes) {
            // If decoding fails, outMimeType stays null, and TextUtils.equals matches it to no
            // non-null entry.
            if (TextUtils.equals(options.outMimeType, mimeType)) {
                return true;
            }
        }
        return false;
    }
}
