/*
 * Exposes device build flags and device identifiers as static calls. Four boolean checks read
 * flags held by DeviceBuildInfo, three id getters pass the Context to IdentifierReflector, and two
 * provider methods load a class and a static method by name through reflection and call it with
 * the app's ContentResolver. getSourceName combines the build checks into one label string. No
 * state is kept between calls.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;

import com.xiaomi.ad.common.device.IdentifierReflector;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class DeviceIdentifiers {

    public static boolean isSourceOne() {
        return DeviceBuildInfo.isDevBuild;
    }

    public static boolean isSourceTwo() {
        return DeviceBuildInfo.isDebugBuild;
    }

    public static boolean isSourceThree() {
        return DeviceBuildInfo.isCustomRom;
    }

    public static boolean isSourceFour() {
        return DeviceBuildInfo.hasRomMarker;
    }

    public static String getSecondaryDeviceId(Context context) {
        // Shares the invokeForId path with getPrimaryDeviceId; only the method handle differs,
        // udidMethod here.
        return IdentifierReflector.invokeForId(context, IdentifierReflector.udidMethod);
    }

    public static String getPrimaryDeviceId(Context context) {
        // Same path as getSecondaryDeviceId, but with the appIdMethod handle.
        return IdentifierReflector.invokeForId(context, IdentifierReflector.appIdMethod);
    }

    public static String getTertiaryDeviceId(Context context) {
        // Uses queryId rather than a method handle, so this id comes from a separate lookup path.
        return IdentifierReflector.queryId(context);
    }

    public static String getSourceName() {
        // The checks run in a fixed order and the first true flag wins, so a device where
        // isSourceFour and isSourceOne both hold gets the first label. When none of the three
        // checked flags is set, the last label is returned. isSourceTwo is not consulted here.
        if (isSourceFour()) {
            return StringDecoder2.decode(new byte[]{}, 15);
        }
        if (isSourceOne()) {
            return StringDecoder.decode(new byte[]{}, 37);
        }
        if (isSourceThree()) {
            return StringDecoder2.decode(new byte[]{}, 201);
        }
        return StringDecoder.decode(new byte[]{}, 95);
    }

    // Reflectively calls a static method taking a ContentResolver.
    public static boolean isSupportedByProvider(Context context) {
        Class providerClass;
        try {
            // A class that cannot be loaded returns false at once, so the method lookup below runs
            // only when the class is present.
            providerClass = Class.forName(StringDecoder.decode(new byte[]{}, 212));
        } catch (Exception e) {
            return false;
        }
        try {
            // The lookup is by name with a single ContentResolver parameter, and invoke uses a
            // null receiver, so the method must be static. Any lookup or invoke failure, or a
            // non-Boolean result, ends in false.
            Method method = providerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 152), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            if (result instanceof Boolean) {
                return (Boolean) result;
            }
        } catch (Exception e) {
            // no-op
        }
        return false;
    }

    // Reflectively calls a static method taking a ContentResolver.
    public static String readIdFromProvider(Context context) {
        Class providerClass;
        try {
            // A class that cannot be loaded yields the empty string rather than an exception.
            providerClass = Class.forName(StringDecoder2.decode(new byte[]{}, 28));
        } catch (Exception e) {
            return "";
        }
        try {
            Method method = providerClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, 62), ContentResolver.class);
            Object result = method.invoke(null, context.getContentResolver());
            // A non-String result, including null, falls through to the empty string, so this
            // method never returns null.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Exception e) {
            // no-op
        }
        return "";
    }

    // Set built and discarded at class load.
    static {
        new HashSet<>(Arrays.asList(
                StringDecoder.decode(new byte[]{}, 105),
                StringDecoder2.decode(new byte[]{}, 114),
                StringDecoder.decode(new byte[]{}, 117),
                StringDecoder2.decode(new byte[]{}, 155),
                StringDecoder2.decode(new byte[]{}, 130),
                StringDecoder2.decode(new byte[]{}, 15),
                StringDecoder.decode(new byte[]{}, 123),
                StringDecoder2.decode(new byte[]{}, 41),
                StringDecoder2.decode(new byte[]{}, 251),
                StringDecoder.decode(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 67),
                StringDecoder.decode(new byte[]{}, 229),
                StringDecoder2.decode(new byte[]{}, 90),
                StringDecoder.decode(new byte[]{}, 165),
                StringDecoder2.decode(new byte[]{}, 106),
                StringDecoder2.decode(new byte[]{}, 157),
                StringDecoder2.decode(new byte[]{}, 246),
                StringDecoder.decode(new byte[]{}, 37),
                StringDecoder2.decode(new byte[]{}, 205),
                StringDecoder2.decode(new byte[]{}, 104),
                StringDecoder2.decode(new byte[]{}, 119),
                StringDecoder2.decode(new byte[]{}, 37),
                StringDecoder2.decode(new byte[]{}, 16),
                StringDecoder2.decode(new byte[]{}, 247),
                StringDecoder.decode(new byte[]{}, 20),
                StringDecoder.decode(new byte[]{}, 68),
                StringDecoder2.decode(new byte[]{}, 18),
                StringDecoder2.decode(new byte[]{}, 89)
        ));
    }
}
