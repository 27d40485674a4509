/*
 * Keeps one shared registry that maps ad info objects to download tasks, creating each task on
 * first request and starting its download from the ad's action URL and package name.
 * getOrCreateTask wraps the caller's callback in a ForwardingListener, and the new task receives
 * it as its listener. The listener logs every install event and forwards the ones carrying a task
 * to the wrapped callback.
 */
package ad.broadcast;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.strings.SecondaryStringDecoder;
import app.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AdInstallManager<T extends BaseAdInfo> {

    /**
     * Lookups use the key's equals and hashCode, so two ad info objects that compare equal share
     * one task.
     */
    public Map<T, DownloadTask> tasks = new HashMap<>();
    public static volatile AdInstallManager instance;

    /**
     * Lazily builds the instance with double-checked locking on the class; the volatile field lets
     * other threads see the finished object.
     */
    public static AdInstallManager getInstance() {
        if (instance == null) {
            synchronized (AdInstallManager.class) {
                if (instance == null) {
                    instance = new AdInstallManager<>();
                }
            }
        }
        return instance;
    }


    /**
     * A listener is attached only when the task is first created, so a callback passed for an
     * existing task is wrapped and then dropped; a null callback leaves a new task without a
     * listener.
     */
    public DownloadTask getOrCreateTask(Context context, T t, InstallCallback installCallback) {
        ForwardingListener ic = null;
        if (installCallback != null) {
            ic = new ForwardingListener(installCallback);
        }

        DownloadTask downloadTask = tasks.get(t);
        if (downloadTask == null) {
            downloadTask = new DownloadTask(context);
            if (ic != null) {
                downloadTask.setListener(ic);
            }
            tasks.put(t, downloadTask);
        }
        // Runs on every call, so a task whose started flag is still false is asked to start again.
        if (!downloadTask.started) {
            downloadTask.startDownload(t.getActionUrl(), t.getPackageName());
        }
        return downloadTask;
    }


    // Logs every install event and passes the task-related ones on to the wrapped callback.
    public static class ForwardingListener implements InstallCallback {
        public InstallCallback delegate;

        public ForwardingListener(InstallCallback delegate) {
            this.delegate = delegate;
        }

        /**
         * This handler and the progress, start and success handlers only log and never reach the
         * delegate.
         */
        @Override
        public void onInstallFail() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 17),
                    SecondaryStringDecoder.decode(new byte[]{}, 112));
        }

        @Override
        public void onInstallProgress(int i) {
            // The progress value is appended to a decoded prefix and logged at error level.
            String s = SecondaryStringDecoder.decode(new byte[]{}, 59) + i;
            Logger.logError(StringDecoder.decode(new byte[]{}, 86), s);
        }

        @Override
        public void onInstallMessage(DownloadTask downloadTask, String str) {
            // The argument array is empty, so neither the task nor the message text appears in the
            // log.
            Object[] args = {};
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 2), args);
            delegate.onInstallMessage(downloadTask, str);
        }

        @Override
        public void onInstallPaused(DownloadTask downloadTask) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 94),
                    SecondaryStringDecoder.decode(new byte[]{}, 41));
            delegate.onInstallPaused(downloadTask);
        }

        @Override
        public void onInstallState(DownloadTask downloadTask, int i) {
            Object[] args = {};
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 56), args);
            delegate.onInstallState(downloadTask, i);
        }

        @Override
        public void onInstallTimeout(DownloadTask downloadTask) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 163),
                    StringDecoder.decode(new byte[]{}, 23));
            delegate.onInstallTimeout(downloadTask);
        }

        @Override
        public void onInstallCode(DownloadTask downloadTask, int i) {
            Object[] args = {};
            Logger.logDebugParts(SecondaryStringDecoder.decode(new byte[]{}, 178), args);
            delegate.onInstallCode(downloadTask, i);
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 136),
                    SecondaryStringDecoder.decode(new byte[]{}, 92));
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 78),
                    SecondaryStringDecoder.decode(new byte[]{}, 237));
        }
    }
}
