/*
 * Abstract Application-level hook: subclasses receive attachBaseContext and onCreate with the
 * application, and report whether they are expired and a priority number.
 */
package com.ca.p;

import android.app.Application;
import android.content.Context;

/**
 * Application hook of the pay module: SdkManager creates each one by reflection from the
 * class names of the pay config and calls it from the Application's start. A hook that is
 * not expired and has a channel's pay type keeps that channel from being readied.
 */
public abstract class Plugin {

    public abstract void attachBaseContext(Application application, Context base);

    public abstract void onCreate(Application application);

    public abstract boolean isExpired();

    public abstract int getPriority();
}
