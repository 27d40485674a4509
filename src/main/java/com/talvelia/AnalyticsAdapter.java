/*
 * Routes the host's analytics callbacks to the shared SessionTracker. Application hooks initialize
 * the tracker and record the first launch time, and activity hooks mark create, page start and
 * stop, and cleanup. Every custom event overload funnels into trackEvents, which hands a name and
 * parameter map to SessionTracker.report. Level progress goes to reportEvent with a numeric
 * status. The payment, item, profile and OpenGL callbacks do nothing.
 */
package com.talvelia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.analytics.bridge.EventTracker;
import app.remoteconfig.SessionTracker;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends EventTracker {

    @Override
    public void applicationAttachBaseContext(Application app) {
        // Runs in attachBaseContext, the earliest Application hook, so the tracker already has the
        // Application when applicationOnCreate saves the first launch time.
        SessionTracker.getInstance().init(app);
    }

    @Override
    public void applicationOnCreate(Application app) {
        SessionTracker.getInstance().saveFirstLaunchTime();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void trackCommonParameter(Map<String, Object> commonMap) {
        SessionTracker.getInstance().addGlobalParams(commonMap);
    }

    @Override
    public void trackCustomParameter(String customEventName) {
        SessionTracker.getInstance().addIgnoredEvent(customEventName);
    }

    @Override
    public void onCreate(Activity activity) {
        SessionTracker.getInstance().onCreate();
    }

    @Override
    public void onResume(Activity activity) {
        // onResume and onPause bracket each visible period of an activity as a page start and
        // stop.
        SessionTracker.getInstance().onPageStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        SessionTracker.getInstance().onPageStop(activity);
    }

    @Override
    public boolean init(Context activity) {
        // The context is ignored. The method flushes the tracker and reports success in every
        // case.
        SessionTracker.getInstance().flush();
        return true;
    }

    @Override
    public void event(Context context, String eventName) {
        // The empty value means the next overload adds no parameter, so the event is reported with
        // an empty map.
        event(context, eventName, "");
    }

    @Override
    public void event(Context context, String eventId, String s) {
        // For example, event(ctx, "open", "menu") reports "open" with {"open":"menu"}. A null or
        // empty value gives an empty map, because TextUtils.isEmpty treats null as empty.
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(s)) {
            map.put(eventId, s);
        }
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        HashMap<String, Object> params = new HashMap<>();
        // The entries are copied into an Object-valued map because trackEvents expects Map<String,
        // Object>. A null map makes putAll throw a NullPointerException.
        params.putAll(map);
        trackEvents(eventId, params);
    }

    public static void trackEvents(String event, Map<String, Object> objectMap) {
        SessionTracker.getInstance().report(event, objectMap);
    }

    @Override
    public void eventValue(Context context, String eventName, HashMap<String, String> map, int i) {

    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String store, int number, double coin, int source) {

    }

    @Override
    public void buy(String item, int quantity, double coin) {

    }

    @Override
    public void bonus(double coins, int source) {

    }

    @Override
    public void bonus(String item, int quantity, double coins, int source) {

    }

    @Override
    public void use(String item, int quantity, double coin) {

    }

    @Override
    public void startLevel(String level) {
        // The first argument is the level outcome: 0 for start, 1 for finish and -1 for fail.
        // Start has no score, so it passes an empty string.
        SessionTracker.getInstance().reportEvent(0, level, "");
    }

    @Override
    public void finishLevel(String level, String score) {
        SessionTracker.getInstance().reportEvent(1, level, score);
    }

    @Override
    public void failLevel(String level, String score) {
        SessionTracker.getInstance().reportEvent(-1, level, score);
    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void setDebugMode(boolean debugMode) {

    }

    @Override
    public void profileSignIn(String userId) {

    }

    @Override
    public void profileSignIn(String provider, String userId) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void setAccountId(String accountId) {
        SessionTracker.getInstance().saveUserId(accountId);
    }

    @Override
    public void onDestroy(Activity activity) {
        // Pending tracker data is cleared whenever any activity is destroyed.
        SessionTracker.getInstance().clearPending();
    }

    @Override
    public void setOpenGLContext(GL10 gl) {

    }
}
