/*
 * Provides a static entry point whose methods mostly forward to the AdManager2 shared instance,
 * with some going to the AdManager singleton. A few methods do work locally: runDelayed posts a
 * message with an optional delay, and handleResponse cleans a response body, parses it as JSON to
 * find a matching AdSlot and dispatches the result. openWebView launches WebViewActivity2 with a
 * URL, submitRecord parses a RemoteConfig before loading it, and getDeviceInfo reports screen
 * size. None of these methods keeps state of its own.
 */
package com.telvirix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnelin.web.WebViewActivity2;

import ad.sdk.bridge.engine.RemoteConfig;
import ad.sdk.bridge.engine.AdSlot;
import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdManager2;
import app.util2.AppEnvironmentProvider;
import app.util2.Logger;
import app.util2.AppEnvironment;
import app.util2.HandlerUtils;
import app.reporting.core.SdkManager;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class NativeBridge {
    public static int getAdPriority(int it) {
        return AdManager2.getSharedInstance().getAdPriority(it);
    }

    public static void recordEvent(String s, boolean b) {
        // The level argument is fixed at 0, so this matches recordEventWithLevel(s, b, 0).
        AdManager2.getSharedInstance().updateAdState(s, b, 0);
    }

    public static void trackMessage(String s) {
        AdManager2.getSharedInstance().loadAd(s);
    }

    public static void flush() {
        AdManager2.getSharedInstance().showAds();
    }

    public static void cancelTask(String id) {
        AdManager2.getSharedInstance().dismissAd(id);
    }

    public static void recordEventWithLevel(String adType, boolean state, int level) {
        AdManager2.getSharedInstance().updateAdState(adType, state, level);
    }

    public static void runDelayed(final String message) {
        // The delay is 0 ms by default and 100 ms when the message contains the string that
        // StringDecoder.decode returns. In both cases processMessage runs later through
        // HandlerUtils.postDelayed2, not inline.
        int delay = 0;
        if (message.contains(StringDecoder.decode(new byte[]{}, 147))) {
            delay = 100;
        }
        HandlerUtils.postDelayed2(
                new Runnable() {
                    @Override
                    public void run() {
                        AdManager2.getSharedInstance().processMessage(message);
                    }
                },
                delay);
    }

    public static void handleResponse(int statusCode, String data) {
        // replaceAll treats both decoded patterns as regular expressions and removes every match.
        // A null data value throws a NullPointerException here.
        data =
                data.replaceAll(StringDecoder2.decode(new byte[] {}, 17), "")
                        .replaceAll(StringDecoder2.decode(new byte[] {}, 77), "");
        String message = StringDecoder2.decode(new byte[] {}, 203) + statusCode + StringDecoder.decode(new byte[] {}, 47) + data;
        Logger.debug(StringDecoder2.decode(new byte[] {}, 218), message);

        // slot stays null when the body is not valid JSON or lacks the checked key. The cleaned
        // body is then dispatched unchanged.
        AdSlot slot = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(StringDecoder.decode(new byte[] {}, 171))) {
                String requestId = jsonObject.getString(StringDecoder2.decode(new byte[] {}, 166));
                slot = AdManager2.getSharedInstance().findSlot(Integer.valueOf(requestId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When a slot is found, its stored data replaces the response body, and the slot itself is
        // passed along with the status code.
        String adData = slot != null ? slot.getData() : data;
        AdManager.getInstance().dispatchResponse(statusCode, adData, slot);
    }

    public static void openWebView(String url) {
        String message = StringDecoder.decode(new byte[] {}, 192) + url;
        Logger.info(StringDecoder.decode(new byte[] {}, 170), message);

        // The intent is built with the active context but started from the current activity. The
        // activity and the context are looked up separately.
        Context context = SdkManager.getSharedInstance().getActiveContext();
        Intent intent = new Intent(context, WebViewActivity2.class);
        intent.putExtra(StringDecoder.decode(new byte[] {}, 227), url);
        // FLAG_ACTIVITY_NEW_TASK lets the web view start in a new task even though the intent's
        // context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        activity.startActivity(intent);
    }

    public static void refresh() {
        AdManager2.getSharedInstance().hideAdLayouts();
    }

    public static void setChannel(String s) {
        AdManager2.getSharedInstance().showAdFromConfig(s);
    }

    public static void setAdLevel(int i) {}

    public static int submitRecord(String s) {
        RemoteConfig config = new RemoteConfig();
        // Returns 1 only when the string parses into a RemoteConfig and loadAdSource accepts it. A
        // parse failure or a rejected source gives 0.
        if (config.loadConfig(s)) {
            return AdManager2.getSharedInstance().loadAdSource(config) ? 1 : 0;
        }
        return 0;
    }

    public static void clearKey(String k) {
        AdManager2.getSharedInstance().clearKey(k);
    }

    public static boolean isMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        // True only when the caller is on the main looper's thread.
        return mainLooper.getThread() == Thread.currentThread();
    }

    public static void setRange(int min, int max) {
        AdManager.getInstance().setRange(min, max);
    }

    public static void setProperty(String e, String s) {}

    public static void initialize() {
        AdManager.getInstance().init();
    }

    public static void setPriority(String adType, int priority) {
        AdManager2.getSharedInstance().setPriority(adType, priority);
    }

    public static int getStatus() {
        return AdManager2.getSharedInstance().getStatus();
    }

    public static void setLabel(String s) {
        AdManager2.getSharedInstance().setLabel(s);
    }

    public static HashMap<String, String> getDeviceInfo() {
        Context context = SdkManager.getSharedInstance().getActiveContext();
        AppEnvironment gcd = AppEnvironmentProvider.getEnvironment(context);

        // Width and height are stored as decimal strings under two keys from StringDecoder, read
        // from the environment of the active context.
        HashMap<String, String> info = new HashMap<>();
        String width = String.valueOf(gcd.getWidth());
        info.put(StringDecoder.decode(new byte[] {}, 193), width);
        String height = String.valueOf(gcd.getHeight());
        info.put(StringDecoder.decode(new byte[] {}, 40), height);
        return info;
    }
}
