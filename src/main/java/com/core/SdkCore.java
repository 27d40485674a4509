/*
 * Loads a native engine library once per class loader: init copies the file named by the
 * native.engine system property into a fresh temporary file, loads that copy, and remembers
 * success.
 */
package com.core;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * 游戏引擎 native 库的加载入口。库文件的路径为设置 native.engine（stubs/native，由 pom 构建）；
 * 加载的是它的一份副本，宿主的每个类加载器各自加载一份
 */
public final class SdkCore {
    private static boolean loaded = false;

    private SdkCore() {
    }

    /**
     * synchronized plus the loaded flag make repeated or concurrent calls load at most once; a
     * failed copy leaves loaded false, so a later call tries again.
     */
    public static synchronized void init() {
        if (loaded) {
            return;
        }
        try {
            // createTempFile gives a unique name, so each copy is separate, and deleteOnExit
            // removes it when the JVM ends.
            File engine = File.createTempFile("engine", ".so");
            engine.deleteOnExit();
            // An unset native.engine property makes Paths.get throw NullPointerException, which
            // escapes unwrapped.
            Files.copy(Paths.get(System.getProperty("native.engine")), engine.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.load(engine.getAbsolutePath());
            loaded = true;
        } catch (IOException e) {
            // Temp-file or copy failures surface as IllegalStateException with the cause attached.
            throw new IllegalStateException(e);
        }
    }
}
