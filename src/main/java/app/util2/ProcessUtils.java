/*
 * Finds the current process's name by trying three sources in turn: reflection on a platform
 * class, a system file, then the ActivityManager list of running processes. Each source returns an
 * empty string when it fails. getProcessName stops at the first non-empty answer, and
 * isMainProcess compares that answer with the package name.
 */
package app.util2;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class ProcessUtils {
    /**
     * Reads the process name from a file, up to 256 bytes.
     *
     * @return processName, or an empty string on failure
     */
    public static String readProcessNameFromFile() {
        final String path = StringDecoder2.decode( new byte[]{}, 54);

        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            byte[] bytes = new byte[256];
            int len = 0;
            int b;
            // Stops at end of stream (read returns -1), at a zero byte that ends the text, or once
            // 256 bytes are stored.
            while ((b = is.read()) > 0 && len < 256) {
                bytes[len++] = (byte) b;
            }
            if (len > 0) {
                // Decodes only the bytes actually read, using the charset named by the decoded
                // string.
                return new String(bytes, 0, len, StringDecoder2.decode( new byte[]{}, 90));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing happens whether or not reading failed; a close error is printed and ignored.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    public static String getProcessName(
            Context context) {
        String processName = getProcessNameFromReflection(context);
        // Each fallback runs only when the previous source gave an empty string, so the file and
        // ActivityManager are consulted only if reflection yields nothing.
        if (processName.isEmpty()) {
            processName = readProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameFromActivityManager(
                        context);
            }
        }

        return processName;
    }

    public static String getProcessNameFromActivityManager(
            Context context) {
        // The current pid is matched against each running process entry, and the first match's
        // name is returned.
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(
                StringDecoder.decode( new byte[]{}, 120));
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list, or no entry with this pid, yields an empty string.
        if ((null != processes)) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                 if (process.pid == pid) {
                     return process.processName;
                 }
            }
        }

        return "";
    }

    public static boolean isMainProcess(Context context) {
        String mainProcess = context.getPackageName();
        String processName = getProcessName(
                context);

        // The length check means an empty process name never counts as the main process.
        return (mainProcess.equals(processName)) && (processName.length() > 0);
    }

    /** Calls a static no-argument method looked up by reflection and returns its String result. */
    public static String getProcessNameFromReflection(Context context) {
        String className = StringDecoder.decode( new byte[]{}, 79);
        Class<?> clazz = null;
        try {
            // Loads the class through the Application class loader without running its static
            // initializers; if loading fails, the method returns an empty string.
            clazz = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
        String methodName = StringDecoder2.decode( new byte[]{}, 63);
        Method method =  null;
        try {
            // getDeclaredMethod finds a non-public method too, and setAccessible allows calling
            // it; invoking with a null receiver requires the method to be static.
            method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            Object result = method.invoke(null);
            // Any non-String result, including null, falls through to the empty string.
            if (result instanceof String) {
                return (String) result;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return "";
    }
}
