/*
 * Single shared executor that forwards every Runnable to ThreadPools.workerPool.
 */
package app.executor;

import app.util.ThreadPools;

/**
 * 后台任务执行器，任务交给工作线程池
 */
public final class BackgroundExecutor {
    private static final BackgroundExecutor instance = new BackgroundExecutor();

    public static BackgroundExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable runnable) {
        // Tasks run on the pool's threads in whatever order the pool chooses.
        ThreadPools.workerPool.execute(runnable);
    }
}
