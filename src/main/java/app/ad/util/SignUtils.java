/*
 * Builds a request signature and returns its MD5 hash. The hashed string joins fixed separators,
 * the host and path, the parameters sorted by name as URL-encoded name and value pairs, and a
 * trailing app secret.
 */
package app.ad.util;

import android.text.TextUtils;

import app.util.Md5Utils;
import app.net.http.Header;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SignUtils {
    public static String signParams(String host, String path, List<Header> params, String appSecret) {
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        if (params != null) {
            stringBuilder.append(TextDecoder.decode(new byte[]{}, 124));
            stringBuilder.append(TextDecoder.decode(new byte[]{}, 12));
            stringBuilder.append(host);
            stringBuilder.append(TextDecoder.decode(new byte[]{}, 87));
            stringBuilder.append(path);
            stringBuilder.append(TextDecoder.decode(new byte[]{}, 146));
            Map hashMap = new HashMap();
            List arrayList = new ArrayList();
            for (Header header : params) {
                // Headers that are null, have an empty name or have a null value are skipped. A
                // repeated name keeps one slot in the key list, but its last header's value is the
                // one used.
                if (!(header == null || TextUtils.isEmpty(header.getName()) || header.getValue() == null)) {
                    String name = header.getName();
                    if (!hashMap.containsKey(name)) {
                        arrayList.add(name);
                    }
                    hashMap.put(name, header);
                }
            }
            // Sorting makes the signature independent of the order in which params arrive.
            Collections.sort(arrayList);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (stringBuilder2.length() > 0) {
                    stringBuilder2.append(TextDecoder.decode(new byte[]{}, 143));
                }
                // The one-argument URLEncoder.encode uses the platform default charset.
                stringBuilder2.append(URLEncoder.encode(key));
                stringBuilder2.append(TextDecoder.decode(new byte[]{}, 249));
                stringBuilder2.append(URLEncoder.encode(((Header) hashMap.get(key)).getValue()));
            }
        }
        // When params is null, neither the host and path prefix nor any pair is added, so only the
        // separator and the secret are hashed.
        stringBuilder.append(stringBuilder2.append(StringDecoder.decode(new byte[]{}, 210)).append(appSecret).toString());
        return Md5Utils.md5(stringBuilder.toString());
    }
}
