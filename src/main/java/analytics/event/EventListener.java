package analytics.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class EventListener {
    public abstract boolean init(Context context);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);


    public abstract void event(Context context, String id);

    public abstract void event(Context context, String id, String params);

    public abstract void event(Context context, String id, HashMap<String, String> map);

    public void trackEvent(Context context, String id, HashMap<String, String> map) {

    }

    public abstract void pay(double price, double count, int type);

    public abstract void pay(double price, String virtualCurrencyAmount, int type, double virtualCurrencyType, int transactionType);

}
