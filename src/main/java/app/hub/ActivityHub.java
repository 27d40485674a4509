/*
 * Static hooks shared across modules, read where needed and set from outside.
 */
package app.hub;

import ad.sdk.core.base.hub.listener.AdListener;
import app.config.common.base.ui.dialog.ApproveDialog;

/**
 * Hooks another module or the host can set; each stays null until one does.
 */
public class ActivityHub {
    /** the host's ad service: ad.sdk.manager.AdManager initialises through it and reports ad states to it */
    public static AdListener listener;
    /** the agreement dialog the host sets for the pay module */
    public static ApproveDialog approveDialog = null;
    /** told at the pay module's start whether an SMS pay channel (types 104, 106, 107, 113) is there */
    public static HookListener hookListener = null;
    /** a spending counter shared with another module; the minors' limit reads and adds to it */
    public static ModuleService moduleService = null;

    /**
     * Called once with true when an SMS pay channel exists.
     */
    public interface HookListener {
        void onResult(boolean showSmsPayFirst);
    }

    /**
     * The used amount and recorded amounts are plain ints in whatever unit the other module keeps.
     */
    public interface ModuleService {
        int getUsedAmount();

        void recordUsage(int amount);
    }
}
