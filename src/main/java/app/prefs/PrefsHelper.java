/*
 * Reads and writes long values in SharedPreferences chosen by a PrefsFile. The files are optional
 * varargs, and only the first one given is used. Writes go through applyEdit, so how they are
 * saved depends on the calling thread.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.os.Looper;

import app.util.AppContext;

public class PrefsHelper {

    public enum PrefsFile {

        /**
         * The default file opens in single-process mode.
         */
        DEFAULT("", false);

        public boolean multiProcess;
        public final String fileName;

        PrefsFile(String fileName, boolean multiProcess) {
            this.fileName = fileName;
            this.multiProcess = multiProcess;
        }
    }

    public static long getLong(String key, PrefsFile... files) {
        // A missing key reads as 0.
        return resolvePrefs(files).getLong(key, 0L);
    }

    // apply() on the main thread, commit() on any other thread
    public static void applyEdit(SharedPreferences.Editor editor) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    // Falls back to the default file when none is given
    public static SharedPreferences resolvePrefs(PrefsFile[] files) {
        // Only files[0] is used; any further entries are ignored.
        return getPrefs(files.length == 0 ? PrefsFile.DEFAULT : files[0]);
    }

    public static void putLong(String key, long value, PrefsFile... files) {
        SharedPreferences.Editor editor = resolvePrefs(files).edit();
        editor.putLong(key, value);
        // On the main thread the write is queued; on any other thread it is written synchronously
        // before this returns.
        applyEdit(editor);
    }

    public static SharedPreferences getPrefs(PrefsFile file) {
        return AppContext.getAppContext()
                .getSharedPreferences(file.fileName, file.multiProcess ? 4 : 0);
    }
}
