/*
 * Maps an ad slot name to its value in the shared AdManager2 RemoteConfig. It returns the name
 * itself when there is no config or the value is null or empty.
 */
package com.resolver;

import android.text.TextUtils;

import ad.sdk.bridge.engine.AdManager2;
import ad.sdk.bridge.engine.RemoteConfig;

/**
 * 广告位名字到代码位的解析：游戏提交的配置里有该名字时取配置的值，否则原样返回
 */
public class IdResolver {
    public static String resolve(String name) {
        RemoteConfig config = AdManager2.getSharedInstance().config;
        // With no config the value is "", so resolve("x") returns "x".
        String value = config != null ? config.getValue(name) : "";
        return TextUtils.isEmpty(value) ? name : value;
    }
}
