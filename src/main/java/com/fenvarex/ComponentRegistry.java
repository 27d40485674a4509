/*
 * Registers one service implementation for the component system: a static block fills a shared map
 * at class load, and getComponents hands that same map to callers. ActivityHolderService maps to
 * an index-keyed array whose index 0 holds SdkManager's shared instance.
 */
package com.fenvarex;

import android.util.SparseArray;

import gamesdk.core.common.base.component.ComponentProvider;
import app.reporting.core.SdkManager;

import java.util.HashMap;

public final class ComponentRegistry implements ComponentProvider {
    // Implementations per registered type, keyed by index
    public final static HashMap<Class, SparseArray<Object>> components = new HashMap<>();
    static {
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, SdkManager.getSharedInstance());
        components.put(gamesdk.core.common.base.component.service.ActivityHolderService.class, services);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getComponents() {
        return components;
    }
}
