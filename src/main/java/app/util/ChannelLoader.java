/*
 * Looks up a class by name through reflection and calls its public static method that takes a
 * Context, returning that method's String result. It returns null when the class is missing or
 * when the call or cast fails, and it logs the result only after a successful call, ignoring any
 * logging failure.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ChannelLoader {
    public static String loadChannel(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 247);
        String result = null;
        Class<?> targetClass;
        try {
            targetClass = Class.forName(className);
        } catch (Exception e) {
            return result;
        }
        String methodName = StringDecoder2.decode(new byte[]{}, 101);
        try {
            result = (String) targetClass.getMethod(methodName, Context.class).invoke(null, context);
        } catch (Exception e) {
            return result;
        }
        String tag = StringDecoder.decode(new byte[]{}, 132);
        try {
            Logger.logDebug(tag, StringDecoder.decode(new byte[]{}, 51) + result);
        } catch (Exception e) {
            // logging failures are ignored
        }
        return result;
    }
}
