package app.config3;

import app.singleton.SingletonBase;
import app.update.settings.UpdateSettings;

/**
 * 启动模式：取自 AndroidManifest 的 meta-data（startup_mode），缺省为 0。
 */
public class StartupManager extends SingletonBase {
    /**
     * -1 means not yet read. Any other parsed value is cached after the first call.
     */
    private int mode = -1;

    /**
     * Shared instance from SingletonBase, so the cached mode is read once per process.
     */
    public static StartupManager getInstance() {
        return (StartupManager) SingletonBase.getInstance(StartupManager.class);
    }

    public int getMode() {
        if (mode == -1) {
            try {
                // A text such as "abc" fails to parse and becomes 0, which is then cached like any
                // other value.
                mode = Integer.parseInt(UpdateSettings.getInstance().readText("startup_mode", "0"));
            } catch (NumberFormatException e) {
                mode = 0;
            }
        }
        return mode;
    }
}
