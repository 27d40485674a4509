package com.core;

/**
 * 游戏引擎本地库的加载入口
 */
public final class SdkCore {
    private static boolean loaded = false;

    private SdkCore() {
    }

    public static synchronized void init() {
        if (!loaded) {
            System.loadLibrary("gamecore");
            loaded = true;
        }
    }
}
