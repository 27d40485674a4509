// Stand-in for androidx.work.ListenableWorker (see Data): a worker that WorkManager starts on the main thread.
package androidx.work;

import android.content.Context;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class ListenableWorker {
    private final Context appContext;
    private final WorkerParameters params;

    public ListenableWorker(Context appContext, WorkerParameters params) {
        this.appContext = appContext;
        this.params = params;
    }

    public final Context getApplicationContext() {
        return appContext;
    }

    public final Data getInputData() {
        return params.inputData;
    }

    public void onStopped() {
    }

    public abstract ListenableFuture<Result> startWork();

    /**
     * Only success() here; the library Result also has failure(), retry() and output-Data
     * variants.
     */
    public abstract static class Result {
        Result() {
        }

        public static Result success() {
            return new Success();
        }

        static final class Success extends Result {
        }
    }
}
