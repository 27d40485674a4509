package app.ui.dialog.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tz.ssgz.mig.R;

import app.dialog.LoginCodeDialog;
import app.reporting.core.SdkManager;
import app.util2.MainThreadRunner;

/**
 * 未成年人可玩时长用完时运行：弹出时长已到的提示，确认后退出游戏。
 */
public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String tag = getId().toString();
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = SdkManager.getSharedInstance().getActiveContext();
                LoginCodeDialog.getInstance().showDialog(context, context.getString(R.string.time_limit_message), tag, 0);
            }
        });
        return Result.success();
    }
}
