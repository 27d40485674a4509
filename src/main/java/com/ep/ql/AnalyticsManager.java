/*
 * Fans app and activity lifecycle calls and game events out to a list of EventTracker plugins, and
 * forwards many events as key behaviors to analytics.event.AnalyticsManager when that class can be
 * reached. The plugin list is filled inside applicationAttachBaseContext: XML entries are read
 * through UpdateSettings and AssetLoader, a class name is taken from each, and the classes are
 * loaded by reflection and instantiated. Each dispatch method walks the list in insertion order,
 * so calls made before loading reach no plugin. The instance comes from SingletonBase, and its
 * list, SDK probe state and init flag are shared by all callers.
 */
package com.ep.ql;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.info.DeviceInfoHelper;

import app.singleton.SingletonBase;
import app.util2.AssetLoader;
import app.util2.KvStore;
import app.util2.SessionTimer;
import app.update.settings.UpdateSettings;
import app.analytics.bridge.EventTracker;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AnalyticsManager extends SingletonBase {
    /**
     * 监听器集合
     */
    private final List<EventTracker> listeners = new ArrayList<>();
    /**
     * sdk打点状态 -1为未检测 0不存在 1存在
     */
    private int sdkState = -1;
    /**
     * 是否初始化过
     */
    private boolean initialized = false;

    /**
     * 加载所有的监听器
     */
    private void loadListeners(Context context) {
        // Names are gathered first and deduplicated, so within one call each class is instantiated
        // at most once.
        List<String> classList = new ArrayList<>();
        try {
            String rawData = UpdateSettings.getInstance().readRaw(StringDecoder.decode(new byte[]{}, 56));
            List<String> listeners = AssetLoader.loadEntries(context, rawData);
            // With a null or empty entry list it returns at once and the tracker list is left
            // unchanged.
            if (listeners == null || listeners.size() == 0) {
                return;
            }
            // Each entry is parsed as its own XML document; only the text of the first element
            // under the root with the tag from StringDecoder.decode is taken, and an entry lacking
            // that element adds no name.
            for (String data : listeners) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = factory.newDocumentBuilder();
                InputStream inputStream = new ByteArrayInputStream(data.getBytes());
                Document document = documentBuilder.parse(inputStream);
                Element element = document.getDocumentElement();
                if (element != null) {
                    NodeList nodeList = element.getElementsByTagName(StringDecoder.decode(new byte[]{}, 252));
                    Element item = (Element) nodeList.item(0);
                    if (item != null) {
                        if (!classList.contains(item.getTextContent())) {
                            classList.add(item.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // This loop is outside the try, so names collected before an IOException, configuration or
        // SAX failure are still loaded, while entries after the failing one are never read.
        for (String className : classList) {
            loadListener(className, context);
        }
    }

    /**
     * 加载监听器
     */
    @SuppressWarnings("unchecked")
    private void loadListener(String className, Context context) {
        // A null name adds no tracker.
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            Class superClass = EventTracker.class;
            // Uses this class's own loader; a class that is not an EventTracker subtype is
            // skipped, and any Exception from loading or from newInstance is swallowed, so a bad
            // name just adds nothing.
            Class<?> clz = classLoader.loadClass(className);
            if (superClass.isAssignableFrom(clz)) {
                EventTracker eventTracker = (EventTracker) clz.newInstance();
                listeners.add(eventTracker);
            }
        } catch (Exception e) {
        }
    }

    public static AnalyticsManager getInstance() {
        // Delegates to SingletonBase.getInstance with this class and casts the result.
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    /**
     * 上报关键行为事件
     *
     * @param message 事件名
     * @param m       action与参数的map
     */
    public void reportKeyBehavior(String message, HashMap<String, String> m) {
        // The probe runs once: the state is set to 0 first and becomes 1 only if
        // analytics.event.AnalyticsManager.getInstance returns without throwing. A Throwable, such
        // as a missing class, leaves it at 0, so later calls skip forwarding without probing
        // again.
        if (sdkState == -1) {
            sdkState = 0;
            try {
                analytics.event.AnalyticsManager.getInstance();
                sdkState = 1;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (sdkState == 1) {
            // m may be null and is passed on as given.
            analytics.event.AnalyticsManager.getInstance().keyBehaviorEvent(message, m);
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onDestroy(activity);
        }
    }

    public void activityOnPause(Activity activity) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onPause(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onResume(activity);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // Loading happens here, so this must run before other dispatch methods for trackers to get
        // calls; the context argument is not read. A second call parses again and appends the same
        // classes again, because the name list is local.
        loadListeners(application);
        for (EventTracker eventTracker : listeners) {
            eventTracker.applicationAttachBaseContext(application);
        }
    }

    public void applicationOnCreate(Application application) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.applicationOnCreate(application);
        }
    }

    public void bonus(double cash, int coin) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.bonus(cash, coin);
        }
    }

    public void bonus(String cash, int count, double coin, int extra) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.bonus(cash, count, coin, extra);
        }
    }

    public void buy(String cpy, int sum, double perVaI) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.buy(cpy, sum, perVaI);
        }
    }

    public void event(Context context, String eventID) {
        // An id starting with the prefix from StringDecoder2.decode gets idle-time parameters and
        // goes through the HashMap overload, which also reports it; any other id goes to the
        // trackers unchanged and is reported with no parameters.
        if (!TextUtils.isEmpty(eventID) && eventID.startsWith(StringDecoder2.decode(new byte[]{}, 16))) {
            HashMap<String, String> params = new HashMap<>();
            int seconds = SessionTimer.getShared().getIdleSeconds();
            // Idle seconds are capped at 40 for one key, and hitting the cap adds an extra flag
            // entry: 55 seconds writes "40" plus the flag, while 12 writes "12" under the key in
            // the else branch. The put that follows stores the uncapped count in both cases.
            if (seconds > 40) {
                String str = "" + 40;
                params.put(StringDecoder.decode(new byte[]{}, 20), str);
                params.put(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 178));
            } else {
                String str = "" + seconds;
                params.put(StringDecoder2.decode(new byte[]{}, 81), str);
            }
            String str = "" + seconds;
            params.put(StringDecoder2.decode(new byte[]{}, 122), str);
            event(context, eventID, params);
        } else {
            for (EventTracker eventTracker : listeners) {
                eventTracker.event(context, eventID);
            }
            reportKeyBehavior(eventID, null);
        }
    }

    public void event(Context context, String eventID, String keyValuePair) {
        // A null pair falls back to the two-argument overload, which may add idle-time parameters
        // if the id carries the prefix.
        if (keyValuePair == null) {
            event(context, eventID);
            return;
        }
        for (EventTracker eventTracker : listeners) {
            eventTracker.event(context, eventID, keyValuePair);
        }
        // The pair is reported as a one-entry map keyed by the event id, so id "x" with pair "y"
        // becomes {x=y}.
        HashMap<String, String> m = new HashMap<>(1);
        m.put(eventID, keyValuePair);
        reportKeyBehavior(eventID, m);
    }

    public void event(Context context, String eventID, HashMap<String, String> params) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.event(context, eventID, params);
        }
        reportKeyBehavior(eventID, params);
    }

    /**
     * Unlike the other event overloads, this one is not passed to reportKeyBehavior.
     */
    public void eventValue(Context context, String eventID, HashMap<String, String> params, int val) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.eventValue(context, eventID, params, val);
        }
    }

    public void failLevel(String level, String cause) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.failLevel(level, cause);
        }
        // The key-behavior name is a fixed prefix with the level appended, so level "3" gives that
        // prefix followed by "3".
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 20) + level, null);
    }

    public void finishLevel(String level, String score) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.finishLevel(level, score);
        }
        reportKeyBehavior(StringDecoder.decode(new byte[]{}, 115) + level, null);
    }

    public void init(Context context) {
        // The flag makes init run once per instance; the trackers are initialized before the
        // startup events below are sent to them.
        if (!initialized) {
            initialized = true;
            for (EventTracker eventTracker : listeners) {
                eventTracker.init(context);
            }
            // When KvStore reads 0 for this key (0 is also the default for a missing value), 1 is
            // written and an extra event is sent before the regular startup event.
            if (KvStore.getInt(StringDecoder.decode(new byte[]{}, 132), 0) == 0) {
                KvStore.putInt(StringDecoder.decode(new byte[]{}, 29), 1);
                event(context, StringDecoder2.decode(new byte[]{}, 104));
            }
            event(context, StringDecoder.decode(new byte[]{}, 189));
        }
    }

    public void limitedEvent(Context context, String eventID, HashMap<String, String> params) {
        // A null map is replaced with a new one; a caller's map is changed in place, and the four
        // device fields overwrite any entries with the same keys.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        String ssidName = DeviceInfoHelper.getWifiSsidName();
        params.put(StringDecoder2.decode(new byte[]{}, 249), ssidName);
        // Numeric device readings become strings by concatenation with an empty string, so a
        // volume of 7 is stored as "7".
        String volumeLevel = "" + DeviceInfoHelper.getVolumeLevel();
        params.put(StringDecoder.decode(new byte[]{}, 255), volumeLevel);
        String netWorkType = "" + DeviceInfoHelper.getNetworkType();
        params.put(StringDecoder.decode(new byte[]{}, 57), netWorkType);
        String batteryTemperature = "" + DeviceInfoHelper.getBatteryTemperature();
        params.put(StringDecoder.decode(new byte[]{}, 46), batteryTemperature);
        // These device-enriched events go only to the trackers and are not passed to
        // reportKeyBehavior.
        for (EventTracker eventTracker : listeners) {
            eventTracker.event(context, eventID, params);
        }
    }

    public void onPageEnd(String name) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onPageEnd(name);
        }
    }

    public void onPageStart(String name) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.onPageStart(name);
        }
    }

    public void pay(double cash, double coin, int source) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.pay(cash, coin, source);
        }
    }

    public void pay(double cash, String iapID, int count, double price, int source) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.pay(cash, iapID, count, price, source);
        }
    }

    public void profileSignIn(String provider) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.profileSignIn(provider);
        }
    }

    public void profileSignIn(String provider, String profileID) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.profileSignIn(provider, profileID);
        }
    }

    public void profileSignOff() {
        for (EventTracker eventTracker : listeners) {
            eventTracker.profileSignOff();
        }
    }

    public void setAccountId(String accountId) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.setAccountId(accountId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> eventIDs) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.setFirstLaunchEvent(context, eventIDs);
        }
    }

    public void setOpenGLContext(GL10 mGL) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.setOpenGLContext(mGL);
        }
    }

    public void setPlayerLevel(int level) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.setPlayerLevel(level);
        }
        // Player level is reported under its own prefix with the number appended, so level 7 ends
        // in "7".
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 62) + level, null);
    }

    public void startLevel(String level) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.startLevel(level);
        }
        // Level start, finish and fail each use a separate prefix, so the three can be told apart
        // in key-behavior reports.
        reportKeyBehavior(StringDecoder2.decode(new byte[]{}, 145) + level, null);
    }

    public void trackCommonParameter(Map<String, Object> data) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.trackCommonParameter(data);
        }
    }

    public void trackCustomParameter(String eventID) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.trackCustomParameter(eventID);
        }
    }

    public void use(String item, int num, double price) {
        for (EventTracker eventTracker : listeners) {
            eventTracker.use(item, num, price);
        }
    }
}
