/*
 * Empties FileProvider's static sCache map by reflection, so the next lookup builds its roots
 * again from the current app's files dir.
 */
package com.evsarix;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's roots for the whole process, while each test's app has its own
 * files dir: tests that hand files through the provider forget the roots first.
 */
public final class FileProviderRoots {

    /**
     * getDeclaredField throws NoSuchFieldException if the class has no field by that name.
     */
    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
