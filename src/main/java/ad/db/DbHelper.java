package ad.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 已校验启动的记录：同一广告的校验信息已有记录时不再按深链启动 App
 */
public class DbHelper {
    public SharedPreferences records;

    public DbHelper(Context context) {
        records = context.getSharedPreferences(DbHelper.class.getName(), Context.MODE_PRIVATE);
    }

    // true when this launch is already on record; otherwise it is recorded and false returned
    public synchronized boolean exists(String validationInfo, String packageName, String deeplink) {
        if (TextUtils.isEmpty(validationInfo)) {
            return false;
        }
        String key = validationInfo + '|' + packageName + '|' + deeplink;
        if (records.contains(key)) {
            return true;
        }
        records.edit().putLong(key, System.currentTimeMillis()).apply();
        return false;
    }
}
