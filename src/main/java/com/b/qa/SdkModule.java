/*
 * Abstract contract for a login and social agent: subclasses report their id and state, run login,
 * user info, invite, share, mini program and permission flows, and answer through ManagerCallback.
 * The activity lifecycle hooks are empty by default, so a subclass overrides only those it needs.
 */
package com.b.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import iiI1Ii1i.i11iIiIi.contract.EventData;
import iiI1Ii1i.i11iIiIi.contract.ManagerCallback;

import java.util.HashMap;

/**
 * A login / social agent that ETOBJ loads by class name from its config.
 * The lifecycle hooks do nothing unless an agent needs them.
 */
public abstract class SdkModule {

    /**
     * Number identifying this agent; its meaning is set by each subclass.
     */
    public abstract int getAgentId();

    /** Sets the agent up; runs onReady once it can be used. */
    public abstract void initialize(Context context, Runnable onReady);

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupportSocialAgent();

    public abstract boolean isInviteEnabled();

    /**
     * Results, success or failure, arrive through the callback rather than a return value.
     */
    public abstract void login(ManagerCallback callback);

    /**
     * type chooses among login methods the subclass supports; the numbers are defined there.
     */
    public abstract void loginWithType(int type, ManagerCallback callback);

    public abstract void logout();

    public abstract EventData getLoginData();

    public abstract EventData getUserData();

    public abstract void setUserInfo(HashMap<String, String> info);

    public abstract void updateUserInfo(ManagerCallback callback);

    /**
     * Like updateUserInfo with a type; note the callback comes first here but last in
     * loginWithType.
     */
    public abstract void updateUserInfoWithType(ManagerCallback callback, int type);

    public abstract void invite(HashMap<String, String> invite, ManagerCallback callback);

    public abstract void share(HashMap<String, String> share, ManagerCallback callback);

    public abstract void launchMiniProgram(String id, String path);

    public abstract void openApplication();

    public abstract void openWxCustomer(String corpId, String url, ManagerCallback callback);

    /**
     * The permission names travel with title and message text that the subclass may show before
     * asking.
     */
    public abstract void askPermissions(int type, String[] permissions, String title, String message, ManagerCallback callback);

    /**
     * Empty default, so agents with no lifecycle needs skip overriding; the same holds for every
     * hook below.
     */
    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Forwards requestCode and resultCode as received, so an agent can match results of activities
     * it started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }
}
