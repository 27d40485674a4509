/*
 * Singleton facade for the game and launcher. It keeps deeplink parameters from start-up, forwards
 * exit and more-games requests to OrderPayHelper, and ends the app from the current activity.
 */
package ad.sdk.manager;

import android.app.Activity;

import java.util.HashMap;

import app.config.xml.OrderPayHelper;
import app.reporting.core.SdkManager;

/**
 * 游戏与启动流程调用的 SDK 门面
 */
public class SdkFacade {
    private static final SdkFacade instance = new SdkFacade();

    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private int hideAdFlag;

    public static SdkFacade getInstance() {
        return instance;
    }

    /** 保存启动时带来的 deeplink 参数 */
    public void setDeeplinkParams(HashMap<String, String> params) {
        // Merges into the stored map: same keys are overwritten and older keys remain.
        deeplinkParams.putAll(params);
    }

    public HashMap<String, String> getDeeplinkParams() {
        // Returns the live map, so callers see and can change the stored parameters.
        return deeplinkParams;
    }

    public boolean isSupportExit() {
        return OrderPayHelper.getInstance().isExitGame();
    }

    public void openExitGame() {
        OrderPayHelper.getInstance().openExitGame();
    }

    public void openMoreGame() {
        OrderPayHelper.getInstance().openMoreGame();
    }

    /** 退出应用：结束当前页面所在的任务 */
    public void applicationExit() {
        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity != null) {
            // Finishes this activity and the ones below it in the task that share its affinity.
            activity.finishAffinity();
        }
    }

    /** 上次回到桌面时是否要求隐藏广告（1 为不隐藏） */
    public int getHideAdFlag() {
        return hideAdFlag;
    }
}
