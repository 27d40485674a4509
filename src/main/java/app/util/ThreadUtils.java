/*
 * Offers a shared cached thread pool and a helper that runs a task on the main thread: at once
 * when the caller is already there, otherwise by posting it to the main Handler.
 */
package app.util;

import app.core.util.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("unused")
public final class ThreadUtils {

	public static final ExecutorService cachedExecutor = Executors.newCachedThreadPool();

	// Executors created and discarded at class load.
	static {
		Executors.newSingleThreadExecutor();
		Executors.newSingleThreadScheduledExecutor();
	}

	public static void runOnMainThread(Runnable task) {
		if (task == null) {
			return;
		}
		if (DeviceInfo.isMainThread()) {
			task.run();
		} else {
			// When the task is posted, it runs later, so this method returns before the task has
			// run.
			AppContext.getMainHandler().post(task);
		}
	}
}
