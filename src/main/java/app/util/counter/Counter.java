/*
 * Holds one shared, lazily created instance whose count field callers set and read directly.
 */
package app.util.counter;

/**
 * 计时起点：保存开始计数的时间
 */
public class Counter {
    public static Counter instance;
    public long count;

    public static Counter getInstance() {
        if (instance == null) {
            instance = new Counter();
        }
        return instance;
    }
}
