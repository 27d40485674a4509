/*
 * Computes a set of device flags once, in a static initializer, by matching Build fields and
 * values fetched through ReflectiveCaller against decoded strings; callers then read the public
 * final booleans.
 */
package app.util;

import android.os.Build;
import android.text.TextUtils;

import app.core.util.ReflectiveCaller;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DeviceBuildInfo extends Build {
    public static final boolean isCustomRom;
    public static final boolean isDebugBuild;
    public static final boolean isDevBuild;
    public static final boolean hasRomMarker;

    static {
        // The isEmpty check comes first so a null or empty INCREMENTAL never reaches the regex
        // match and simply yields false.
        boolean incrementalMatches = !TextUtils.isEmpty(VERSION.INCREMENTAL)
                && VERSION.INCREMENTAL.matches(StringDecoder2.decode(new byte[]{}, 197));
        isDevBuild = incrementalMatches;

        // Because the incremental match is negated here, isDebugBuild and isDevBuild are never
        // both true.
        isDebugBuild = StringDecoder2.decode(new byte[]{}, 108).equals(TYPE) && !incrementalMatches;
        // Either of the two fetched values ending in its own decoded suffix is enough to set
        // isCustomRom.
        isCustomRom = ReflectiveCaller.decodeWith(StringDecoder2.decode(new byte[]{}, 5), "")
                .endsWith(StringDecoder.decode(new byte[]{}, 157))
                || ReflectiveCaller.decodeWith(StringDecoder.decode(new byte[]{}, 15), "")
                .endsWith(StringDecoder.decode(new byte[]{}, 83));
        String property = ReflectiveCaller.decodeString(StringDecoder.decode(new byte[]{}, 102));
        // The result of this comparison is not used
        StringDecoder2.decode(new byte[]{}, 191).equals(property);
        hasRomMarker = ReflectiveCaller.decodeWith(StringDecoder.decode(new byte[]{}, 170), "")
                .contains(StringDecoder.decode(new byte[]{}, 33));
        isVendorRom();
    }

    /**
     * Nothing is cached, so each call repeats the lookup and substring test.
     */
    public static boolean isVendorRom() {
        return ReflectiveCaller.decodeString(StringDecoder2.decode(new byte[]{}, 183))
                .contains(StringDecoder.decode(new byte[]{}, 127));
    }
}
