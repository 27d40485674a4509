/*
 * Registers one UsageTimer under USAGE_TIMER in the ModuleManager listener map. Calling run again
 * keeps the timer already there.
 */
package com.startup;

import analytics.event.ModuleManager;
import analytics.event.UsageTimer;

/**
 * 统计插件启动钩子：登记使用时长计时器，随 Activity 生命周期开始与累计
 */
public class StartupHook {
    public static final int USAGE_TIMER = 1;

    public static void run() {
        ModuleManager manager = ModuleManager.instance();
        // The check stops a second run from replacing the registered timer with a new instance.
        if (!manager.listenersByCode.containsKey(USAGE_TIMER)) {
            manager.listenersByCode.put(USAGE_TIMER, new UsageTimer());
        }
    }
}
