/*
 * Callback contract through which install start, progress, state, status codes, pause, timeout,
 * success and failure for a download task reach a listener.
 */
package ad.broadcast;

public interface InstallCallback {
    void onInstallMessage(DownloadTask message, String content);
    void onInstallState(DownloadTask message, int currentState);
    void onInstallStart();
    void onInstallProgress(int progress);
    void onInstallSuccess();
    void onInstallCode(DownloadTask message, int currentCode);
    void onInstallPaused(DownloadTask message);
    void onInstallTimeout(DownloadTask message);
    void onInstallFail();
}
