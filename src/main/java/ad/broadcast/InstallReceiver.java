/*
 * Listens for install broadcasts and relays them to one InstallCallback for one task. onReceive
 * drops intents with no action, a different action, or a task-id extra that does not equal taskId,
 * then passes the rest to ThreadPools.workerPool. On that thread it reads state, code and progress
 * int extras and picks at most one notify method by the state value. Each notify method logs and
 * forwards to callback only when one is set. Callbacks therefore run on a worker thread, not on
 * the thread that called onReceive.
 */
package ad.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.Logger;
import app.util.ThreadPools;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * Compared with TextUtils.equals, so a null taskId matches only a broadcast whose task-id
     * extra is also absent or null.
     */
    public String taskId;
    /**
     * Written by setCallback and clearCallback and read from the worker thread; while null,
     * notifications are only logged.
     */
    public InstallCallback callback;

    public InstallReceiver(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Both arguments are always null, so listeners get neither a task nor message content from
     * this path.
     */
    public final void notifyMessage() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 47));
        if (callback != null) {
            callback.onInstallMessage(null, null);
        }
    }

    /**
     * onReceive calls this for state -2 and passes the progress extra as the value.
     */
    public final void notifyState(int state) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 251), StringDecoder2.decode(new byte[]{}, 102));
        if (callback != null) {
            callback.onInstallState(null, state);
        }
    }

    public final void notifyStart() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 81));
        if (callback != null) {
            callback.onInstallStart();
        }
    }

    public final void notifyProgress(int progress) {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 14), StringDecoder2.decode(new byte[]{}, 255));
        if (callback != null) {
            callback.onInstallProgress(progress);
        }
    }

    /**
     * The task argument is always null; only the code reaches the listener.
     */
    public final void notifyCode(int code) {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 191));
        if (callback != null) {
            callback.onInstallCode(null, code);
        }
    }

    public final void notifyTimeout() {
        Logger.logDebug(StringDecoder2.decode(new byte[]{}, 95), StringDecoder2.decode(new byte[]{}, 156));
        if (callback != null) {
            callback.onInstallTimeout(null);
        }
    }

    public final void notifyPaused() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 76));
        if (callback != null) {
            callback.onInstallPaused(null);
        }
    }

    public final void notifyFail() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 72));
        if (callback != null) {
            callback.onInstallFail();
        }
    }

    public final void notifySuccess() {
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 163));
        if (callback != null) {
            callback.onInstallSuccess();
        }
    }

    /**
     * A null argument is ignored and keeps the current callback, so clearCallback is the only way
     * to detach.
     */
    public void setCallback(InstallCallback callback) {
        if (callback == null) return;
        this.callback = callback;
    }

    public void clearCallback() {
        this.callback = null;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        // getAction() is read before the null-or-empty check, and an intent without an action
        // stops here.
        if (null == intent || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();

        if (!StringDecoder2.decode(new byte[]{}, 163).equals(action)) {
            return;
        }
        String receiverId = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 44));

        // Broadcasts for other tasks are dropped here, so several receivers can share the same
        // action.
        if (!TextUtils.equals(taskId, receiverId)) {
            return;
        }

        // The final intent is captured by the Runnable, and extras are read later on the worker
        // thread.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                // A missing extra reads as Integer.MIN_VALUE; as a state it matches no case, so
                // nothing is notified.
                int install_state = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 202), Integer.MIN_VALUE);
                int install_code = intent.getIntExtra(StringDecoder2.decode(new byte[]{}, 28), Integer.MIN_VALUE);
                int install_progress = intent.getIntExtra(StringDecoder.decode(new byte[]{}, 179), Integer.MIN_VALUE);

                Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 168), new Object[]{});

                switch (install_state) {
                    case -8:
                        notifyFail();
                        break;

                    case -3:
                        // If the progress extra is absent, listeners receive Integer.MIN_VALUE as
                        // the progress.
                        notifyProgress(install_progress);
                        break;

                    case -2:
                        notifyState(install_progress);
                        break;

                    case 1:
                        notifyPaused();
                        break;

                    case 2:
                        notifyMessage();
                        break;

                    case 4:
                        notifySuccess();
                        break;

                    case 3:
                        notifyStart();
                        break;

                    // Example: state 5, progress -2 and code 7 call notifyCode(7). State 5 with
                    // progress -3 signals a timeout, and any other progress value does nothing.
                    case 5:
                        switch (install_progress) {
                            case -3:
                                notifyTimeout();
                                break;

                            case -2:
                                notifyCode(install_code);
                                break;
                        }
                        break;
                }
            }
        });
    }
}
