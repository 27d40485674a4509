/*
 * Forwards game analytics to Umeng. init starts the tracker. The map-based event overload adds
 * device and session fields to the caller's parameters and sends them through MobclickAgent under
 * one or two derived event names. Both pay overloads pass straight to UMGameAgent. The class keeps
 * no state; each added value is read from DeviceInfoHelper on every call.
 */
package com.quavatec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.util2.Logger;
import analytics.event.EventListener;
import app.analytics.umeng.UmengTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.HashMap;
import java.util.Set;

public class UmengEventReporter extends EventListener {

    private static final String TAG = null;

    @Override
    public boolean init(Context context) {
        Logger.log(StringDecoder.decode(new byte[]{}, 49), StringDecoder.decode(new byte[]{}, 211));
        UmengTracker.init(context);
        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void event(Context context, String service) {

    }

    @Override
    public void event(Context context, String key, String value) {

    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> params) {
        Logger.log(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 78) + eventID);
        // Maps the event ID to a tag for six known IDs and leaves it empty for any other ID;
        // whether the tag is empty later decides between a raw-named event and derived-name
        // events.
        String eventTag = "";
        if (eventID.equals(StringDecoder.decode(new byte[]{}, 57))) {
            eventTag = StringDecoder.decode(new byte[]{}, 240);
        } else if (eventID.equals(StringDecoder2.decode(new byte[]{}, 3))) {
            eventTag = StringDecoder.decode(new byte[]{}, 1);
        } else if (eventID.equals(StringDecoder2.decode(new byte[]{}, 166))) {
            eventTag = StringDecoder2.decode(new byte[]{}, 80);
        } else if (eventID.equals(StringDecoder2.decode(new byte[]{}, 99))) {
            eventTag = StringDecoder.decode(new byte[]{}, 38);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 83))) {
            eventTag = StringDecoder2.decode(new byte[]{}, 110);
        } else if (eventID.equals(StringDecoder.decode(new byte[]{}, 58))) {
            eventTag = StringDecoder.decode(new byte[]{}, 79);
        } else {
            eventTag = "";
        }
        HashMap<String, Object> eventParams = new HashMap<>();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            // One reserved key is never copied into the outgoing parameters.
            if (StringDecoder2.decode(new byte[]{}, 87).equals(key)) {
                continue;
            }
            String value = params.get(key);
            // For keys containing the marker, non-empty values are sent as Integer when they
            // parse: "12" becomes 12, while "1.5" or "99999999999" throw NumberFormatException and
            // keep the original string.
            if (key.contains(StringDecoder2.decode(new byte[]{}, 220)) && !TextUtils.isEmpty(value)) {
                try {
                    eventParams.put(key, Integer.valueOf(value));
                } catch (Exception e) {
                    eventParams.put(key, value);
                }
            } else {
                eventParams.put(key, value);
            }
        }
        // Device fields are written after the copy, so they replace any caller key with the same
        // name.
        eventParams.put(StringDecoder2.decode(new byte[]{}, 91), DeviceInfoHelper.getChannelA());
        eventParams.put(StringDecoder2.decode(new byte[]{}, 223), DeviceInfoHelper.getDeviceIdentifierRaw());
        eventParams.put(StringDecoder2.decode(new byte[]{}, 168), DeviceInfoHelper.getOrCreateSessionId());
        // These stored values are added only when non-empty, so the key is left out rather than
        // sent blank.
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredValueB())) {
            eventParams.put(StringDecoder2.decode(new byte[]{}, 225), DeviceInfoHelper.getStoredValueB());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.getStoredValueA())) {
            eventParams.put(StringDecoder2.decode(new byte[]{}, 146), DeviceInfoHelper.getStoredValueA());
        }
        Logger.log(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 24) + eventID + StringDecoder.decode(new byte[]{}, 40) + eventTag + StringDecoder2.decode(new byte[]{}, 255) + eventParams.toString());
        HashMap<String, Object> signParams = UmengTracker.buildEventParams(eventParams);
        if (eventTag.length() > 0) {
            // Three IDs also get a class-level event named from a prefix, the caller's value for
            // one parameter and the tag; a missing parameter is concatenated as "null".
            if (eventID.equals(StringDecoder.decode(new byte[]{}, 157)) ||
                    eventID.equals(StringDecoder2.decode(new byte[]{}, 169)) ||
                    eventID.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                String classAction = StringDecoder.decode(new byte[]{}, 85) + params.get(StringDecoder.decode(new byte[]{}, 53)) + StringDecoder.decode(new byte[]{}, 241) + eventTag;
                MobclickAgent.onEventObject(context, classAction, signParams);
            }
            String methodAction = params.get(StringDecoder2.decode(new byte[]{}, 119));
            // Every tagged event is also sent under a method-level name; a tag containing the
            // marker replaces the caller's method value with a fixed string. Both sends use the
            // same signParams.
            String methodName = eventTag.contains(StringDecoder.decode(new byte[]{}, 228)) ? StringDecoder.decode(new byte[]{}, 40) : methodAction;
            String methodKey = StringDecoder.decode(new byte[]{}, 178) + params.get(StringDecoder2.decode(new byte[]{}, 78)) + StringDecoder2.decode(new byte[]{}, 131) + methodName + StringDecoder2.decode(new byte[]{}, 21) + eventTag;
            MobclickAgent.onEventObject(context, methodKey, signParams);
        } else {
            // Untagged events keep their original ID as the Umeng event name.
            MobclickAgent.onEventObject(context, eventID, signParams);
        }
    }

    /**
     * Both pay overloads forward their arguments unchanged, with no device fields added.
     */
    @Override
    public void pay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    @Override
    public void pay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }
}
