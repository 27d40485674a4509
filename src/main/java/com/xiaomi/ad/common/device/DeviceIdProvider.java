/*
 * Reports support only when two looked-up values are both non-empty, and obtains the OAID by
 * delegating to IdentifierReflector's reflective lookup.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import app.core.util.ReflectiveCaller;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class DeviceIdProvider extends BaseIdProvider {

    /**
     * Supported only when both system properties are set.
     */
    public static boolean isSupported() {
        return !TextUtils.isEmpty(ReflectiveCaller.decodeString(StringDecoder.decode(new byte[]{}, 191)))
                && !TextUtils.isEmpty(ReflectiveCaller.decodeString(TextDecoder.decode(new byte[]{}, 249)));
    }

    @Override
    public String getOaid(Context context) {
        // Yields null when the reflected service instance or its method was not loaded.
        return IdentifierReflector.queryId(context);
    }

}
