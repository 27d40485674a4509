package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng game analytics agent (outside code, not served by the registry).
 * It records the payments it is handed; nothing is sent anywhere.
 */
public class UMGameAgent {

    public static Context context;
    /** Each recorded payment, as the values it was handed. */
    public static final List<Object[]> payments = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static void pay(double money, double coin, int source) {
        record(new Object[]{money, coin, source});
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record(new Object[]{money, item, number, price, source});
    }

    private static void record(Object[] payment) {
        synchronized (payments) {
            payments.add(payment);
        }
        Log.i("UMGameAgent", java.util.Arrays.toString(payment));
    }
}
