/*
 * Resolves resource ids by name in the app's own package, with one wrapper for each fixed resource
 * type string. Every call needs AppContext to be initialized.
 */
package app.util;

import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class ResourceLookup {

    public static int findIdentifierOne(String name) {
        return getRId(StringDecoder2.decode(new byte[]{}, 10), name);
    }

    public static int findIdentifierTwo(String name) {
        return getRId(StringDecoder2.decode(new byte[]{}, 119), name);
    }

    public static int findIdentifierThree(String name) {
        return getRId(StringDecoder.decode(new byte[]{}, 123), name);
    }

    public static int findIdentifierFour(String name) {
        return getRId(StringDecoder2.decode(new byte[]{}, 182), name);
    }

    public static int findIdentifierFive(String name) {
        return getRId(StringDecoder.decode(new byte[]{}, 171), name);
    }

    public static int findIdentifierSix(String name) {
        return getRId(StringDecoder.decode(new byte[]{}, 251), name);
    }

    public static int getRId(String defType, String name) {
        Context appContext = AppContext.getAppContext();
        // getIdentifier returns 0 when no resource of that name and type exists, so callers get 0
        // rather than an exception. The name is resolved again on each call.
        return appContext.getResources().getIdentifier(name, defType, appContext.getPackageName());
    }
}
