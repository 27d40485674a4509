package analytics.event;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.startup.StartupHook;

import app.singleton.SingletonBase;
import app.util2.AssetLoader;
import app.util2.KvStore;
import app.util2.Logger;
import app.config.remote2.AppConfig;
import app.update.settings.UpdateSettings;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AnalyticsManager extends SingletonBase{
    private int activeFlag = 0;
    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean initialized = false;

    private Application application = null;

    private static final List<String> lazyClassNames = new ArrayList<String>();
    private static final List<String> eagerClassNames = new ArrayList<String>();//直接加载


    private void loadLazyClasses() {

        for (String className : lazyClassNames) {
            registerClass(className);
        }
    }

    private boolean registerClass(String className) {
        if(className == null)
            return false;

        Logger.error(StringDecoder.decode(new byte[]{}, 187), className);
        try {
            Class<?> eventListenerClass = EventListener.class;
            Class<?> clazz = Class.forName(className);
            if(eventListenerClass.isAssignableFrom(clazz)){
                EventListener instance = (EventListener) clazz.newInstance();
                if(instance.init(application)) {
                    listeners.add(instance);
                }
                return true;
            }

            //other plugin
            if(AppPlugin.class.isAssignableFrom(clazz)){
                AppPlugin instance = (AppPlugin) clazz.newInstance();
                instance.initApp(application);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadConfig() {
        lazyClassNames.clear();
        eagerClassNames.clear();

        if(application == null){
            return;
        }

        try {
            String eventConfig = UpdateSettings.getInstance().readRaw(StringDecoder2.decode(new byte[]{}, 4));
            Logger.info(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 120) + eventConfig);
            List<String> loadList = AssetLoader.loadEntries(application, eventConfig);

            Logger.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 233) + loadList.size());

            for (int i = 0; i < loadList.size(); i++) {
                String xml = loadList.get(i);
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // 禁止 DOCTYPE 声明，避免解析外部实体
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // 解析器不支持该特性时按原样继续
                }
                Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));
                Element node = doc.getDocumentElement();
                if (node == null) {
                    continue;
                }
                Element lazyNode = (Element) node.getElementsByTagName(StringDecoder.decode(new byte[]{}, 166)).item(0);
                if(lazyNode != null && !lazyClassNames.contains(lazyNode.getTextContent())){
                    lazyClassNames.add(lazyNode.getTextContent());
                }

                Element eagerNode = (Element) node.getElementsByTagName(StringDecoder.decode(new byte[]{}, 93)).item(0);
                if(eagerNode != null && !eagerClassNames.contains(eagerNode.getTextContent())){
                    eagerClassNames.add(eagerNode.getTextContent());
                }
            }

        } catch (Exception x) {
            x.printStackTrace();
        } catch (Throwable x) {
            x.printStackTrace();
        }
    }


    public static AnalyticsManager getInstance() {
        return (AnalyticsManager) SingletonBase.getInstance(AnalyticsManager.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (EventListener l : listeners) {
            l.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (EventListener l : listeners) {
            l.onCreate(activity);
        }
        Logger.info(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 174));

        ModuleManager.instance().dispatchPause();
    }

    public void activityOnDestroy(Activity activity) {
        for (EventListener l : listeners) {
            l.onDestroy(activity);
        }

        ModuleManager.instance().onActivityShown(activity);
    }

    public void activityOnPause(Activity activity) {
        for (EventListener l : listeners) {
            l.onPause(activity);
        }
        Logger.info(StringDecoder2.decode(new byte[]{}, 111), StringDecoder2.decode(new byte[]{}, 17));

        ModuleManager.instance().dispatchDestroy();
    }

    public void activityOnResume(Activity activity) {
        for (EventListener l : listeners) {
            l.onResume(activity);
        }
        Logger.info(StringDecoder2.decode(new byte[]{}, 175), StringDecoder2.decode(new byte[]{}, 30));
        ModuleManager.instance().dispatchResume();
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;

        Logger.info(StringDecoder2.decode(new byte[]{}, 51), StringDecoder.decode(new byte[]{}, 59));
    }

    public void applicationOnCreate(Application app) {
        this.application = app;

        loadConfig();
        for (String className : eagerClassNames) {
            registerClass(className);
        }

        Logger.info(StringDecoder.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 239) + eagerClassNames.size() + StringDecoder2.decode(new byte[]{}, 87) + lazyClassNames.size());
    }

    public void event(String id, String params) {
        for (EventListener l : listeners) {
            l.event(getApplication(), id, params);
        }
    }

    /**
     * 将事件分发给所有监听器，并继续作为关键行为事件上报
     */
    public void event(String id, HashMap<String, String> map) {
        //内部日志
        if(map == null)
            map = new HashMap<>();
        String msg = StringDecoder.decode(new byte[]{}, 169) + id + StringDecoder2.decode(new byte[]{}, 115) + map.toString();
        Logger.info(StringDecoder2.decode(new byte[]{}, 60), msg);

        HashMap<String, String> newMap = new HashMap<>();
        try {
            if (map.size() > 0)
                newMap.putAll(map);
            for (EventListener l : listeners) {
                l.event(getApplication(), id, new HashMap<String, String>(newMap));
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        keyBehaviorEvent(id, newMap);

        EventFacade.getInstance().dispatchEvent(id, newMap);
    }

    public int getActiveFlag() {
        int result = 0;
        try {
            String nativeFlag = AppConfig.getInstance().getConfigValue(StringDecoder.decode(new byte[]{}, 241));
            if(!TextUtils.isEmpty(nativeFlag)){
                result = Integer.parseInt(nativeFlag);
                ModuleManager.instance().saveVersion(result);
            }else{
                result = KvStore.getInt(StringDecoder.decode(new byte[]{}, 226), 0);
            }
        }catch (Throwable e){
            e.printStackTrace();
            Logger.error(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 40) + e);
            return activeFlag;
        }
        return result;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        Logger.info(StringDecoder.decode(new byte[]{}, 242), StringDecoder.decode(new byte[]{}, 97));
        if(initialized)
            return;

        initialized = true;

        StartupHook.run();
        loadLazyClasses();
        ModuleManager.instance().init();
    }

    public boolean isQueryEventTrigger(String eventId) {
        return EventFacade.getInstance().getBooleanValue(eventId);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> param) {
        //内部日志
        if(param == null){
            param = new HashMap<>();
        }

        String msg = StringDecoder.decode(new byte[]{}, 111) + event + StringDecoder.decode(new byte[]{}, 134) + param;
        Logger.info(StringDecoder2.decode(new byte[]{}, 175), msg);

        ModuleManager.instance().event(event, param);
    }

    public void pay(double price, double count, int type) {
        for (EventListener l : listeners) {
            l.pay(price, count, type);
        }
    }

    public void pay(double price, String virtualCurrencyAmount, int type, double virtualCurrencyType, int transactionType) {
        for (EventListener l : listeners) {
            l.pay(price, virtualCurrencyAmount, type, virtualCurrencyType, transactionType);
        }
    }

    public int queryAdTypeDisPlayCount(String eventId) {
        return EventFacade.getInstance().getIntValue(eventId);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String eventId) {
        return EventFacade.getInstance().getCount(eventId);
    }

    public long queryEventTriggerNewTime(String eventId) {
        return EventFacade.getInstance().getLongValue(eventId);
    }

    public void registerMonitorEvent(ArrayList<String> eventIds) {
        EventFacade.getInstance().setAllowedEvents(eventIds);
    }

    public void setActiveFlag(int flag) {
        activeFlag = flag;
        ModuleManager.instance().saveVersion(activeFlag);
    }

    public void setAppointEventListener(EventFacade.EventListener eventListener) {
        EventFacade.getInstance().setListener(eventListener);
    }

}
