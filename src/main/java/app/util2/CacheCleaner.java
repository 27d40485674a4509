/*
 * Deletes app storage directories and caller-given paths, all through one recursive routine. That
 * routine removes a directory's contents, logs each entry and its result, and then removes the
 * directory itself. clearAll runs every cleaner in a fixed order before the extra paths. Each
 * directory path is either supplied by the Context or built from decoded text around the package
 * name.
 */
package app.util2;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class CacheCleaner {

    /** 清除由包名拼接出的目录 */
    public static void clearPackageDir(Context pContext) {
        // The path is a decoded prefix, then the package name, then a decoded suffix; if the
        // result is not an existing directory, nothing is deleted.
        deleteRecursively(new File(StringDecoder2.decode( new byte[]{}, 70)
                + pContext.getPackageName() + StringDecoder.decode( new byte[]{}, 228)));
    }

    /** 清除另一个由包名拼接出的目录 */
    public static void clearAltPackageDir(Context pContext) {
        deleteRecursively(new File(StringDecoder.decode( new byte[]{}, 59)
                + pContext.getPackageName() + StringDecoder2.decode( new byte[]{}, 171)));
    }

    /** 清除程序的所有缓存目录及指定目录 */
    public static void clearAll(Context pContext, String... pPaths) {
        clearCacheDir(pContext);
        clearExternalCacheDir(pContext);
        clearAltPackageDir(pContext);
        clearPackageDir(pContext);
        clearFilesDir(pContext);

        // Each extra path goes through clearPath, so a path naming a plain file rather than a
        // directory is left alone.
        for (String path : pPaths) {
            clearPath(path);
        }
    }

    /**
     * 清除 getCacheDir() 得到的目录
     */
    public static void clearCacheDir(Context context) {
        deleteRecursively(context.getCacheDir());
    }

    /**
     * 清除 getExternalCacheDir() 得到的目录（仅在外部存储处于指定状态时）
     */
    public static void clearExternalCacheDir(Context context) {
        // The external cache is touched only when the current storage state equals the decoded
        // string; in any other state this method does nothing.
        if (Environment.getExternalStorageState().equals(
                StringDecoder2.decode( new byte[]{}, 221))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /** 清除指定目录 */
    public static void clearPath(String pPath) {
        deleteRecursively(new File(pPath));
    }

    /**
     * 清除 getFilesDir() 得到的目录
     */
    public static void clearFilesDir(Context context) {
        deleteRecursively(context.getFilesDir());
    }

    /** 递归删除目录下的内容及目录本身，并记录每个文件的删除结果 */
    public static void deleteRecursively(File pFile) {
        // Only existing directories are handled; null, a missing path or a regular file makes the
        // call do nothing.
        if (pFile != null && pFile.exists() && pFile.isDirectory()) {
            for (File file : pFile.listFiles()) {
                Log.i(StringDecoder.decode( new byte[]{}, 57), StringDecoder2.decode( new byte[]{}, 177)
                        + file.getPath());
                try {
                    boolean success;
                    // A subdirectory is emptied by recursion before its own final delete, which
                    // lets that delete succeed; the recursive call logs no result for the
                    // subdirectory itself.
                    if (file.isDirectory()) {
                        deleteRecursively(file);
                    } else {
                        success = file.delete();
                        Log.i(StringDecoder.decode( new byte[]{}, 97),
                                StringDecoder.decode( new byte[]{}, 88) + success);
                    }
                } catch (Exception e) {
                    // An exception from one entry is logged, and the loop moves on to the next
                    // sibling.
                    Log.i(StringDecoder2.decode( new byte[]{}, 141),
                            StringDecoder2.decode( new byte[]{}, 103) + e.toString());
                }
            }
            // Runs after all children have been handled; its boolean result is ignored, so a
            // directory that still holds entries stays in place without any log.
            pFile.delete();
        }
    }
}
