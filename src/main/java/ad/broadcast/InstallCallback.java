package ad.broadcast;

public interface InstallCallback {
    void onInstallMessage(EventMessage message, String content);
    void onInstallState(EventMessage message, int currentState);
    void onInstallStart();
    void onInstallProgress(int progress);
    void onInstallSuccess();
    void onInstallCode(EventMessage message, int currentCode);
    void onInstallPaused(EventMessage message);
    void onInstallTimeout(EventMessage message);
    void onInstallFail();
}
