// Stand-in for the Xiaomi MiMo ad SDK's shared Gson (com.miui.zeus.mimo.sdk.utils.GsonHolder); the SDK ships
// Gson under short names, so b() gives a holder with those names that hands on to the real Gson.
package com.miui.zeus.mimo.sdk.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonHolder {
    private static final GsonHolder INSTANCE = new GsonHolder();
    private final Gson gson = new Gson();

    public static GsonHolder b() {
        return INSTANCE;
    }

    // fromJson(String, Class)
    public <T> T IiiiIII(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    // toJson(Object)
    public String i1IiiIi(Object src) {
        return gson.toJson(src);
    }

    // fromJson(String, Type)
    public <T> T i1II1Iii(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
