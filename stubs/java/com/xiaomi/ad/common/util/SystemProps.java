// Stand-in for the Xiaomi ad SDK's system-property reader (com.xiaomi.ad.common.util.SystemProps).
package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

public class SystemProps {
    public static String getProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
