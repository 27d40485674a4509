/*
 * Provides string helpers for ad URLs: rewriting one named parameter's value with a regular
 * expression, checking whether any listed name is among a URL's query parameters, and joining
 * headers into an encoded query string. replaceParams applies replaceParam once per map entry and
 * feeds each result into the next call, so later entries operate on URLs that earlier replacements
 * have already changed.
 */
package app.ad.util;

import android.net.Uri;
import android.text.TextUtils;

import app.util.Logger;
import app.net.http.Header;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils {
    public static String replaceParam(String url, String key, String value) {
        if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(key))) {
            String trimmed = url.trim();
            String trimmedKey = key.trim();
            if (!(TextUtils.isEmpty(trimmed) || TextUtils.isEmpty(trimmedKey))) {
                // The key is quoted so regex characters in it match literally, and the replacement
                // is quoted so '$' or '\' in the value are not read as group references. A null
                // value is written as the text null. The URL comes back trimmed only when a
                // replacement was attempted.
                url = trimmed.replaceAll(StringDecoder.decode(new byte[]{}, 126) + Pattern.quote(trimmedKey) + StringDecoder.decode(new byte[]{}, 125),
                        Matcher.quoteReplacement(trimmedKey + TextDecoder.decode(new byte[]{}, 182) + value));
            }
        }
        return url;
    }

    public static boolean hasQueryParam(String url, List<String> list) {
        boolean found = false;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
        }
        if (uri == null) {
            return false;
        }
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        if (queryParameterNames == null || queryParameterNames.isEmpty()) {
            return false;
        }
        // Stops at the first listed name that is present, so the order of names does not change
        // the result.
        for (String name : list) {
            if (queryParameterNames.contains(name)) {
                found = true;
                break;
            }
        }
        return found;
    }

    public static String buildQueryString(List<Header> list) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list == null) {
            return "";
        }
        for (Header header : list) {
            try {
                // Headers with a null value are left out entirely.
                if (header.getValue() == null) {
                    continue;
                } else {
                    stringBuffer.append(URLEncoder.encode(header.getName(), StringDecoder.decode(new byte[]{}, 88)));
                    stringBuffer.append(TextDecoder.decode(new byte[]{}, 214));
                    stringBuffer.append(URLEncoder.encode(header.getValue(), StringDecoder.decode(new byte[]{}, 241)));
                    stringBuffer.append(StringDecoder.decode(new byte[]{}, 254));
                }
            } catch (Exception e) {
                // An encoding failure logs the exception and the header, then returns null for the
                // whole string instead of a partial result.
                String message = StringDecoder.decode(new byte[]{}, 85) + e.toString();
                Logger.logInfo(StringDecoder.decode(new byte[]{}, 34), message);
                String detail = TextDecoder.decode(new byte[]{}, 208) + header.toString();
                Logger.logInfo(TextDecoder.decode(new byte[]{}, 205), detail);
                return null;
            }
        }
        // Each pair is followed by a separator, so for two pairs the buffer holds pair, separator,
        // pair, separator, and the last separator is removed. With no pairs the result is an empty
        // string.
        if (stringBuffer.length() > 0) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        return stringBuffer.toString();
    }

    public static String replaceParams(String url, Map<String, String> map) {
        if (!TextUtils.isEmpty(url)) {
            if (map != null) {
                if (!map.isEmpty()) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        if (entry != null) {
                            url = replaceParam(url, entry.getKey(), entry.getValue());
                        }
                    }
                    // Null entries are skipped, and a null or empty map returns url unchanged.
                    return url;
                }
            }
        }
        return url;
    }
}
