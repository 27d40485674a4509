/*
 * Defines what an analytics backend implements: application and activity lifecycle hooks, signing
 * a player profile in and out, custom events with optional string attributes, in-game economy
 * records (pay, bonus, use, buy) and level start, finish and failure. Every subclass must supply
 * the abstract methods. The concrete methods have empty bodies, so a backend overrides only the
 * extras it supports, and calls to the rest do nothing. The class keeps no state of its own.
 */
package app.analytics.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public abstract class EventTracker {
    
    public abstract boolean init(Context context);
    
    public abstract void applicationOnCreate(Application application);
    
    public abstract void applicationAttachBaseContext(Application application);
    
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    
    public abstract void onCreate(Activity activity);
    
    public abstract void onDestroy(Activity activity);
    
    public abstract void onPause(Activity activity);
    
    public abstract void onResume(Activity activity);
    
    public abstract void profileSignIn(String accountId, String provider);
    
    public abstract void profileSignIn(String uid);
    
    public abstract void profileSignOff();
    
    /**
     * This is empty by default, so on a backend that doesn't override it the call and its
     * whitelist have no effect.
     */
    public void setFirstLaunchEvent(Context context, List<String> whiteList) {
    
    }
    
    /**
     * The event overloads differ only in payload: an attribute map, nothing, or one data string.
     * eventValue takes the map form plus an int duration.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> attributes);
    
    public abstract void event(Context context, String eventId);
    
    public abstract void event(Context context, String eventId, String data);
    
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> attributes, int duration);
    
    public void setAccountId(String newAccountID) {
    
    }
    
    public abstract void setPlayerLevel(int level);
    
    /**
     * Page tracking is opt-in: these start and end hooks do nothing unless a backend overrides
     * them.
     */
    public void onPageStart(String pageName) {
    
    }
    
    public void onPageEnd(String pageName) {
    
    }
    
    /**
     * The first overload records the real-money amount, the diamonds granted and a diamond bonus.
     * The second also takes a money type string and an int channel.
     */
    public abstract void pay(double iapAmount, double diamondAmount, int diamondBonus);
    
    public abstract void pay(double mMoneyAmount, String mMoneyType, int mChannel, double diamondAmount, int diamondBonus);
    
    public abstract void bonus(double coinAmount, int way);
    
    public abstract void bonus(String item, int itemAmount, double coinAmount, int way);
    
    public abstract void use(String item, int itemAmount, double currencyAmount);
    
    public abstract void buy(String item, int itemAmount, double currencyAmount);
    
    public abstract void startLevel(String levelId);
    
    public abstract void finishLevel(String levelId, String duration);
    
    public abstract void failLevel(String levelId, String duration);
    
    public abstract void setDebugMode(boolean isDebug);
    
    public void trackCommonParameter(Map<String, Object> map) {
    
    }
    
    public abstract void setOpenGLContext(GL10 openGLContext);
    
    public void trackCustomParameter(String param) {
    
    }
}
