/*
 * Stand-in for the obfuscated copy of the OkHttp client that the app bundles under package i1Iiii1i.
 * It keeps the names the app calls and hands each call on to OkHttp 3.14.9.
 */
package i1Iiii1i;

import okhttp3.RequestBody;

/** RequestBody */
public class II {
    final RequestBody body;

    II(RequestBody body) {
        this.body = body;
    }

    /** create from text */
    public static II iIii11I1(iiIi1iii contentType, String content) {
        return new II(RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }

    /** create from bytes */
    public static II iIiIIii(iiIi1iii contentType, byte[] content) {
        return new II(RequestBody.create(contentType == null ? null : contentType.mediaType, content));
    }

    @Override
    public String toString() {
        return body.toString();
    }
}
