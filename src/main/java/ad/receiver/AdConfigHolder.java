/*
 * Lazily creates one shared holder that takes the database helper from the EventMessage singleton
 * when built and answers per-package enabled, excluded and allowed checks by delegating to that
 * helper.
 */
package ad.receiver;

import storage.db.DbHelper;
import storage.db.EventMessage;

public class AdConfigHolder {
    public static volatile AdConfigHolder instance;
    public DbHelper dbHelper;

    public AdConfigHolder() {
        loadConfig();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both constructing one.
     */
    public static AdConfigHolder getInstance() {
        if (instance == null) {
            synchronized (AdConfigHolder.class) {
                if (instance == null) {
                    instance = new AdConfigHolder();
                }
            }
        }
        return instance;
    }

    public void loadConfig() {
        dbHelper = EventMessage.getInstance().getDbHelper();
    }

    public boolean isEnabled(String packageName) {
        return dbHelper.isEnabled(packageName);
    }

    public boolean isExcluded(String packageName) {
        return dbHelper.isExcluded(packageName);
    }

    public boolean isAllowed(String packageName) {
        return dbHelper.isAllowed(packageName);
    }
}
