/*
 * Singleton that stores the user's privacy agreement choice in private SharedPreferences. The
 * startup flow sets updateInfo so that the agreement page can continue or end startup after a
 * choice.
 */
package sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户对隐私协议的选择；updateInfo 由启动流程设置，在同意或拒绝后继续或结束启动
 */
public class DbHelper {
    public static final String PREFS = "sdk_storage";
    public static final String KEY_AGREEMENT = "agreement_state";
    public static final int STATE_NONE = 0;
    public static final int STATE_ACCEPTED = 1;
    public static final int STATE_DECLINED = 2;

    private static DbHelper instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    public UpdateInfo updateInfo;

    private DbHelper(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DbHelper getInstance(Context context) {
        // A call with a different application context replaces the instance, and any updateInfo
        // set on the old instance is lost.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new DbHelper(context);
        }
        return instance;
    }

    public void setAccepted() {
        // commit writes synchronously, so the choice is on disk before the method returns.
        prefs.edit().putInt(KEY_AGREEMENT, STATE_ACCEPTED).commit();
    }

    public void setDeclined() {
        prefs.edit().putInt(KEY_AGREEMENT, STATE_DECLINED).commit();
    }

    public boolean isAccepted() {
        // A missing key reads as STATE_NONE, so "never asked" and "declined" both return false.
        return prefs.getInt(KEY_AGREEMENT, STATE_NONE) == STATE_ACCEPTED;
    }

    /** 协议页结束后的去向：同意后 refresh 继续启动，拒绝后 clear 结束启动 */
    public interface UpdateInfo {
        void refresh();

        void clear();
    }
}
