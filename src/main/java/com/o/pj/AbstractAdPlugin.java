/*
 * Base class for pay channel plugins. Subclasses supply the id, type, priority, readiness check
 * and loadAd. The base keeps three things: a finished flag, a ConfigLoader loaded from FEE_FILE by
 * initDefault, and an optional ResultListener. A channel reports a pay outcome through
 * handleResult, which tells the listener first and then passes the same Settings2 to the
 * SdkManager singleton's handlePayOrder. The lifecycle methods and onAdConfigured are empty, so a
 * subclass overrides only what it needs.
 */
package com.o.pj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.config.xml.ConfigLoader;
import app.config.xml.SdkManager;
import app.config.xml.Settings2;

/**
 * Base of a pay channel plugin. SdkManager creates each one by reflection from the
 * class names of the pay config and hands it the orders of its pay type (getPriority).
 */
public abstract class AbstractAdPlugin {

    /** the fee-point table every channel reads (files dir first, then assets) */
    public static final String FEE_FILE = "feeinfo.xml";

    /**
     * Only moves from false to true, through setFinished; nothing in this class resets it.
     */
    public boolean finished = false;
    public ConfigLoader adSession = null;
    public ResultListener listener = null;

    public abstract String getAppId();

    public abstract int getType();

    public abstract int getPriority();

    public abstract boolean isReady(Context context);

    public abstract void loadAd(Activity activity, Settings2 settings);

    /**
     * Returns false for a null context and leaves adSession as it was; otherwise it replaces
     * adSession with a newly loaded ConfigLoader on every call.
     */
    public boolean initDefault(Context context) {
        if (context == null) {
            return false;
        }
        ConfigLoader loader = new ConfigLoader();
        loader.load(context, FEE_FILE);
        adSession = loader;
        return true;
    }

    public ConfigLoader getAdSession() {
        return adSession;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished() {
        finished = true;
    }

    public boolean isActive() {
        // True only for a non-null, non-empty id: null and "" both give false, so a channel with
        // no app id counts as inactive.
        return getAppId() != null && getAppId().length() > 0;
    }

    public String getPlacementId() {
        // In the base class the placement id is the app id; subclasses may override this.
        return getAppId();
    }

    public String getClsName() {
        return getClass().getName();
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /** the channel's pay result: to its listener, then back to the game */
    public void handleResult(Settings2 settings) {
        // Reading the field once into a local means a setListener(null) after the check cannot
        // turn the call into a NullPointerException.
        ResultListener resultListener = this.listener;
        if (resultListener != null) {
            resultListener.onAdResult(settings);
        }
        // Runs whether or not a listener is set, and after it, so the game always receives the
        // result.
        SdkManager.getSdkManager().handlePayOrder(settings);
    }

    public void onAdConfigured(String orderId, String orderName, int amount, String productId, String callbackUrl, String extra, int payType, int marketType, String price) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onActivityStarted(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public interface ResultListener {
        void onAdResult(Settings2 settings);
    }
}
