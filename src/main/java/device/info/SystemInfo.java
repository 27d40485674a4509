/*
 * Gathers device details for the report. The first part is a JSON object holding the SDK level,
 * the candidate strings joined by a separator, a fixed number and a fixed string. The second is
 * one string read from a content provider and kept in a static cache. The query flag is cleared
 * before the provider is contacted, so the query is attempted at most once per process whether it
 * succeeds or fails. After a failure, cachedValue stays null and later calls return null without
 * retrying.
 */
package device.info;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.AppContext;
import app.util2.Logger;
import ads.sdk.internal.core.impl.common.candidate.CandidateCollector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.List;

import org.json.JSONObject;

public class SystemInfo {
    public static String cachedValue;
    public static boolean queryEnabled = true;

    /**
     * Returns null when the collector gives null or an empty list. A single element comes back
     * unchanged, and ["a","b","c"] becomes a, separator, b, separator, c.
     */
    public static String joinProviderValues(Context context) {
        List<String> collectCandidates = CandidateCollector.collectCandidates(context);
        String joined = null;
        if (collectCandidates != null && collectCandidates.size() > 0) {
            boolean first = true;
            for (String candidate : collectCandidates) {
                // The first element is taken as-is, so the separator appears only between
                // elements.
                if (first) {
                    first = false;
                    joined = candidate;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(joined);
                    sb.append(StringDecoder2.decode(new byte[]{}, 202));
                    sb.append(candidate);
                    joined = sb.toString();
                }
            }
        }
        return joined;
    }

    public static JSONObject buildSystemInfo(Context context) {
        JSONObject jSONObject = new JSONObject();
        try {
            // If one put throws, the remaining puts are skipped, but the fields already added stay
            // and the partial object is still returned.
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 171), Build.VERSION.SDK_INT);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 1), joinProviderValues(context));
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 148), 521);
            jSONObject.put(StringDecoder2.decode(new byte[]{}, 38), StringDecoder2.decode(new byte[]{}, 52));
        } catch (Throwable th) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 10), th);
        }
        if (AppContext.isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, 220));
            sb.append(jSONObject.toString());
            Logger.debug(StringDecoder.decode(new byte[]{}, 15), sb.toString());
        }
        return jSONObject;
    }

    public static String fetchProviderValue(Context context) {
        // The query runs only when the cache is null or empty and the flag is still set.
        if (TextUtils.isEmpty(cachedValue) && queryEnabled) {
            // The provider is queried at most once; later calls return the cached value.
            queryEnabled = false;
            ContentResolver contentResolver = context.getContentResolver();
            ContentProviderClient contentProviderClient = null;
            try {
                contentProviderClient = contentResolver.acquireContentProviderClient(Uri.parse(StringDecoder2.decode(new byte[]{}, 234)));
                // If acquire returns null because no provider matches, or call returns a null
                // bundle, a NullPointerException is thrown and caught below, leaving the cache
                // unset.
                String string = contentProviderClient.call(StringDecoder2.decode(new byte[]{}, 43), "", new Bundle()).getString(StringDecoder.decode(new byte[]{}, 233));
                if (!TextUtils.isEmpty(string)) {
                    // The reply is parsed as JSON and one field is taken from it; if that field is
                    // missing, getString throws a JSONException, which is also caught below.
                    cachedValue = new JSONObject(string).getString(StringDecoder.decode(new byte[]{}, 82));
                }
            } catch (Exception e) {
                Logger.logError(StringDecoder2.decode(new byte[]{}, 146), StringDecoder2.decode(new byte[]{}, 140), e);
            } finally {
                if (contentProviderClient != null) {
                    // close() is available from API 24, and older releases fall back to release().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            }
        }
        return cachedValue;
    }
}
