/*
 * Runs as a WorkManager worker: on start it switches to the main thread, shows a LoginCodeDialog
 * with the time-limit message over SdkManager's active context, and then reports success. The
 * future completes right after showDialog returns, not when the user confirms the dialog.
 */
package app.ui.dialog.worker;

import android.content.Context;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tz.ssgz.mig.R;

import app.dialog.LoginCodeDialog;
import app.reporting.core.SdkManager;
import app.util2.MainThreadRunner;

/**
 * 未成年人可玩时长用完时运行：弹出时长已到的提示，确认后退出游戏。
 */
public class ExitDialogWorker extends ListenableWorker {

    public ExitDialogWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableFuture<Result> startWork() {
        return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
            @Override
            public Object attachCompleter(final CallbackToFutureAdapter.Completer<Result> completer) {
                // Dialogs must be shown on the main thread, while startWork may be called
                // elsewhere; setting the completer inside the runnable keeps the work from
                // finishing before the dialog call.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = SdkManager.getSharedInstance().getActiveContext();
                        LoginCodeDialog.getInstance().showDialog(context, context.getString(R.string.time_limit_message), ExitDialogWorker.class.getName(), 0);
                        completer.set(Result.success());
                    }
                });
                // The returned object only labels the future for debugging; the worker's class
                // name serves as that label.
                return ExitDialogWorker.class.getName();
            }
        });
    }
}
