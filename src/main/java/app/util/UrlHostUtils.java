/*
 * Extracts a URL's host with java.net.URL and tests it against decoded suffixes; extractHost logs
 * every result and returns an empty host on failure.
 */
package app.util;

import android.text.TextUtils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.URL;

public class UrlHostUtils {
    public static boolean hasDownloadSuffix(String url) {
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The suffix tests run in order, and the first match returns true.
        return host.endsWith(StringDecoder.decode(new byte[]{}, 73))
                || host.endsWith(StringDecoder2.decode(new byte[]{}, 235))
                || host.endsWith(StringDecoder2.decode(new byte[]{}, 23));
    }

    public static String extractHost(String url) {
        try {
            // A malformed or null url throws here, so the catch logs it and returns an empty
            // string instead.
            url = new URL(url).getHost();
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 31),
                    StringDecoder.decode(new byte[]{}, 62), e);
            url = "";
        }
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 22),
                StringDecoder.decode(new byte[]{}, 21) + url);
        return url;
    }
}
