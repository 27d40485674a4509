package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.common.util.SystemProps;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class DeviceIdProvider extends BaseIdProvider {

    /**
     * Supported only when both system properties are set.
     */
    public static boolean isSupported() {
        return !TextUtils.isEmpty(SystemProps.getProperty(StringDecoder.decode(new byte[]{}, 191)))
                && !TextUtils.isEmpty(SystemProps.getProperty(TextDecoder.decode(new byte[]{}, 249)));
    }

    @Override
    public String getOaid(Context context) {
        return IdentifierReflector.queryId(context);
    }

}
