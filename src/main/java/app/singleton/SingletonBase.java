/*
 * Keeps one instance per concrete subclass: getInstance checks a static class-to-instance registry
 * and, on a miss, creates the subclass reflectively through its no-argument constructor and stores
 * it, all under the lock of the SingletonBase class.
 */
package app.singleton;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {

    public SingletonBase() {

    }

    /**
     * 保存每个类对应的单例实例
     */
    public static final class InstanceRegistry {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances = new HashMap<Class<? extends SingletonBase>, SingletonBase>();
        public static Map getInstances() {
            return instances;
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized static <E extends SingletonBase> SingletonBase getInstance(Class<E> clazz) {
        if (InstanceRegistry.getInstances().containsKey(clazz)) {
            return (SingletonBase) InstanceRegistry.getInstances().get(clazz);
        }
        SingletonBase singletonBase = null;
        try {
            // If creation throws, the trace is printed, nothing is stored and null is returned, so
            // the next call tries again.
            singletonBase = clazz.newInstance();
            InstanceRegistry.getInstances().put(clazz, singletonBase);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return singletonBase;
    }
}
