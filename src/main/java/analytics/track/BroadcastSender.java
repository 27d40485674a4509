/*
 * Sends one of two bare broadcast intents through the application object for each of two switches,
 * with the boolean argument choosing the action string.
 */
package analytics.track;

import android.content.Intent;

import app.util.AppContext;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class BroadcastSender {
    /**
     * The intent carries no extras and no explicit target, so whichever receivers listen for the
     * chosen action receive it.
     */
    public static void sendToggleBroadcast(boolean z) {
        if (z) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 119)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 107)));
        }
    }

    public static void sendResetBroadcast(boolean z) {
        if (z) {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[]{}, 226)));
        } else {
            AppContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, 87)));
        }
    }
}
