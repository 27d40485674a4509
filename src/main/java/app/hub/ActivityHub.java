package app.hub;

/**
 * Hooks another module or the host can set for the pay module; each stays null until one does.
 */
public class ActivityHub {
    /** told at the pay module's start whether an SMS pay channel (types 104, 106, 107, 113) is there */
    public static HookListener hookListener = null;
    /** a spending counter shared with another module; the minors' limit reads and adds to it */
    public static ModuleService moduleService = null;

    public interface HookListener {
        void onResult(boolean showSmsPayFirst);
    }

    public interface ModuleService {
        int getUsedAmount();

        void recordUsage(int amount);
    }
}
