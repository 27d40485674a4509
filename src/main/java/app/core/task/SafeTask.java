/*
 * Runnable base whose run calls doWork and logs any failure under the task's tag and name instead
 * of letting it escape to the thread pool.
 */
package app.core.task;

import app.util2.Logger;

/**
 * 安全任务：执行 doWork，异常只记录日志，不向线程池抛出
 */
public abstract class SafeTask implements Runnable {
    public final String tag;
    public final String name;

    public SafeTask(String tag, String name) {
        this.tag = tag;
        this.name = name;
    }

    public abstract void doWork() throws Exception;

    @Override
    public void run() {
        try {
            doWork();
        } catch (Throwable e) {
            Logger.logError(tag, name, e);
        }
    }
}
