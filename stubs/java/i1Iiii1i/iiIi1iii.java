/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import okhttp3.MediaType;

/** MediaType */
public class iiIi1iii {
    final MediaType mediaType;

    iiIi1iii(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** parse; null for a type it can't read */
    public static iiIi1iii iIii11I1(String type) {
        MediaType mediaType = MediaType.parse(type);
        return mediaType == null ? null : new iiIi1iii(mediaType);
    }
}
