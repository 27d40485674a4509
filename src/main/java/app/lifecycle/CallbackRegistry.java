/*
 * Process-wide registry of VisibilityListener objects.
 */
package app.lifecycle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 可见性监听的登记处
 */
public class CallbackRegistry {
    public static final CallbackRegistry instance = new CallbackRegistry();
    /**
     * Weak keys mean registering does not keep a listener alive. A listener that is garbage
     * collected drops out on its own. The synchronized wrapper allows registering from any thread,
     * and a duplicate add is ignored.
     */
    public final Set<VisibilityListener> listeners = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<VisibilityListener, Boolean>()));

    public static CallbackRegistry getInstance() {
        return instance;
    }

    public void register(VisibilityListener listener) {
        listeners.add(listener);
    }
}
