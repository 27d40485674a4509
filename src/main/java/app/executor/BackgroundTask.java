/*
 * Runnable base whose run just calls doInBackground, for tasks handed to BackgroundExecutor.
 */
package app.executor;

/**
 * 交给 BackgroundExecutor 的后台任务
 */
public abstract class BackgroundTask implements Runnable {
    @Override
    public void run() {
        doInBackground();
    }

    public abstract void doInBackground();
}
