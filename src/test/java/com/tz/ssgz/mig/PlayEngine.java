/*
 * Extends the start command with a scripted run of the engine's calls. After StartApp.run has
 * opened the app twice, each step goes through call(), which clears NativeRecord, runs the step,
 * drains the main looper, and prints the step, its return value and every callback recorded for
 * it. The last step opens the browser, and follow() then prints that screen.
 */
package com.tz.ssgz.mig;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarivan.SdkBridge;
import com.config.RemoteConfig;
import com.e.b.ETOBJ;
import com.telvirix.NativeBridge;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.config.xml.OrderPayHelper;
import engine.stub.Engine;
import engine.stub.NativeRecord;

/**
 * The engine command (README): runs the app from its launcher as the start command does, then plays the
 * game engine on the game screen: its start step, then its calls, each printed with what came back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayEngine extends StartApp {

    @Test
    @Override
    public void run() throws Exception {
        super.run();
        System.out.println("== the engine on the game screen");
        String config = "{\"\":\"app-1\"}";
        String splash = "{\"id\":\"1\",\"key\":\"" + Engine.NAME + "\",\"placementId\":\"splash\"}";
        HashMap<String, String> order = new HashMap<>();
        order.put("orderId", "A100");
        call("Engine.start()", () -> { Engine.start(); return null; });
        call("NativeBridge.submitRecord(" + config + ")", () -> NativeBridge.submitRecord(config));
        call("NativeBridge.initialize()", () -> { NativeBridge.initialize(); return null; });
        call("NativeBridge.setChannel(" + splash + "), then the splash's time", () -> {
            NativeBridge.setChannel(splash);
            // idle() runs the work already posted; idleFor() then moves the paused main looper
            // clock forward by the splash's show time, so its timed callbacks fire too.
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MMAdSplash.SHOW_MILLIS));
            return null;
        });
        call("OrderPayHelper.orderPay(5, 2, 10, user, content)", () -> { OrderPayHelper.getInstance().orderPay(5, 2, 10, "user", "content"); return null; });
        call("SdkBridge.dispatchResult(" + order + ")", () -> { SdkBridge.dispatchResult(order); return null; });
        call("ETOBJ.login(1)", () -> { ETOBJ.getInstance().login(1); return null; });
        call("RemoteConfig.getConfigValue(limit)", () -> RemoteConfig.getConfigValue("limit"));
        call("NativeBridge.getDeviceInfo()", NativeBridge::getDeviceInfo);
        call("NativeBridge.openWebView(http://127.0.0.1/page)", () -> { NativeBridge.openWebView("http://127.0.0.1/page"); return null; });
        // The browser is started through the application context, so its intent is taken from the
        // application's shadow and follow() prints that screen.
        follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Each step starts with an empty NativeRecord so the printed back lines are only those this
     * step caused. That includes callbacks posted to the main thread, which the idle after the
     * body delivers.
     */
    private void call(String call, Callable<Object> body) throws Exception {
        NativeRecord.clear();
        Object value = body.call();
        shadowOf(Looper.getMainLooper()).idle();
        // A null result prints nothing after the call, and an empty string is printed as a pair of
        // quotes so it still shows in the line.
        System.out.println("engine: " + call + (value == null ? "" : " returned " + (value.equals("") ? "\"\"" : value)));
        for (String line : NativeRecord.calls()) {
            System.out.println("   back: " + line);
        }
    }
}
