/*
 * Loads a provider class by reflection once, during class initialization, creates an instance of
 * it, and caches several of its Context-taking methods in static fields. queryId passes the cached
 * id method to invokeForId, which calls it on the shared instance and returns the result as a
 * string. Lookups return null rather than throwing whenever the instance or the method is missing.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import app.util2.Logger;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.lang.reflect.Method;

public class IdentifierReflector {
    public static Class<?> serviceClass;
    public static Object serviceInstance;
    public static Method idMethod;
    public static Method udidMethod;
    public static Method appIdMethod;

    static {
        String providerClass = TextDecoder.decode(new byte[]{}, 51);
        // Steps run in order, and an exception at any step leaves every later field null while
        // earlier ones keep their values.
        try {
            serviceClass = Class.forName(providerClass);
            serviceInstance = serviceClass.newInstance();

            // The lookup without assignment only verifies that the method exists.
            udidMethod = serviceClass
                    .getMethod(TextDecoder.decode(new byte[]{}, 48), Context.class);
            idMethod = serviceClass
                    .getMethod(StringDecoder.decode(new byte[]{}, 51), Context.class);
            serviceClass
                    .getMethod(StringDecoder.decode(new byte[]{}, 173), Context.class);
            appIdMethod = serviceClass
                    .getMethod(StringDecoder.decode(new byte[]{}, 14), Context.class);

        } catch (Exception e) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 205), e);
        }
    }

    public static String queryId(Context context) {
        return IdentifierReflector.invokeForId(context, idMethod);
    }

    public static String invokeForId(Context context, Method method) {
        String id = null;
        try {
            if (serviceInstance == null || method == null) {
                return id;
            }
            Object invokeMethod = method.invoke(serviceInstance, context);
            if (invokeMethod != null) {
                // A non-null result that is not a String makes this cast throw; the catch below
                // logs it, and null is returned.
                id = (String) invokeMethod;
            }
        } catch (Exception e) {
            Logger.logError(TextDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 245), e);
        }
        return id;
    }
}
