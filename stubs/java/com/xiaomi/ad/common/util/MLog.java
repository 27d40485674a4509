// Stand-in for the Xiaomi ad SDK's logger (com.xiaomi.ad.common.util.MLog); writes to the Android log.
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
