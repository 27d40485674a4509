package analytics.track;

import android.content.Intent;

import ads.sdk.internal.core.impl.common.AppGlobals;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BroadcastSender {
    public static void sendToggleBroadcast(boolean z) {
        if (z) {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 119)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 107)));
        }
    }

    public static void sendResetBroadcast(boolean z) {
        if (z) {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{}, 226)));
        } else {
            AppGlobals.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 87)));
        }
    }
}
