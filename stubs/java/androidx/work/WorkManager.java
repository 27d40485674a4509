// Stand-in for androidx.work.WorkManager (see Data): runs each enqueued worker in this process, starting
// it on the main thread after its initial delay, as the library does, and logs its result.
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.HashSet;
import java.util.Set;

public final class WorkManager {
    private static final String TAG = "WM-WorkerWrapper";
    private static WorkManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> uniqueNames = new HashSet<>();

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The library initialises itself at process start; this takes the process's Application likewise. */
    @Deprecated
    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            try {
                Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                instance = new WorkManager(app);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("WorkManager is not initialized properly.", e);
            }
        }
        return instance;
    }

    /**
     * Work lives only in this process's main-looper queue, with no constraints, retries or return
     * value; the library stores it in a database so it survives a process restart, and its enqueue
     * returns an Operation.
     */
    public void enqueue(OneTimeWorkRequest request) {
        schedule(request, null);
    }

    /**
     * policy is ignored: a name whose work is still queued or running makes the call do nothing,
     * the way KEEP behaves in the library.
     */
    public void enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        synchronized (uniqueNames) {
            if (!uniqueNames.add(uniqueWorkName)) {
                return;
            }
        }
        schedule(request, uniqueWorkName);
    }

    private void schedule(final OneTimeWorkRequest request, final String uniqueWorkName) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                start(request, uniqueWorkName);
            }
        }, request.initialDelayMillis);
    }

    private void start(final OneTimeWorkRequest request, final String uniqueWorkName) {
        final String work = "Work [ id=" + request.id + ", tags=" + request.tags + " ]";
        final ListenableFuture<ListenableWorker.Result> future;
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(context, new WorkerParameters(request.inputData));
            future = worker.startWork();
        } catch (Throwable t) {
            Log.e(TAG, "Worker result FAILURE for " + work, t);
            finish(uniqueWorkName);
            return;
        }
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    future.get();
                    Log.i(TAG, "Worker result SUCCESS for " + work);
                } catch (Exception e) {
                    Log.e(TAG, "Worker result FAILURE for " + work, e);
                }
                finish(uniqueWorkName);
            }
        }, new Executor());
    }

    private void finish(String uniqueWorkName) {
        if (uniqueWorkName != null) {
            synchronized (uniqueNames) {
                uniqueNames.remove(uniqueWorkName);
            }
        }
    }

    private static final class Executor implements java.util.concurrent.Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
