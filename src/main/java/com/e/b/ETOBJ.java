/*
 * Keeps one shared registry of SdkModule agents, each identified by an integer agent id, and
 * routes calls from the host to the matching agent. init reads agent class names from XML entries,
 * loads each class reflectively and adds an instance to the registry once that instance's
 * initialize runs its completion runnable, then picks a default id from an XML asset. Most request
 * methods look an agent up with getAgent and do nothing, or return false or null, when none
 * matches; many are posted through HandlerUtils.post2 instead of running on the caller's thread.
 * Results go back through the static native methods, and Activity lifecycle calls are forwarded to
 * each registered agent in registration order.
 */
package com.e.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.b.qa.SdkModule;

import iiI1Ii1i.i11iIiIi.contract.EventData;
import iiI1Ii1i.i11iIiIi.contract.ManagerCallback;
import iiI1Ii1i.i11iIiIi.contract.StringCallback;
import app.strings.StringDecoder;
import app.strings.AltStringDecoder;
import app.reporting.core.SdkManager;
import app.update.settings.UpdateSettings;
import app.util2.AssetLoader;
import app.util2.HandlerUtils;
import app.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class ETOBJ {
    /**
     * Created on the first getInstance call; the task classes and anonymous runnables reach the
     * registry through getInstance rather than through a reference they are given.
     */
    private static ETOBJ instance = null;
    /**
     * Set inside init's synchronized block before any loading starts, so a second init call
     * returns at once even if the first one stopped partway.
     */
    private boolean initialized = false;
    /**
     * Agent id used by getDefaultAgent; 0 until init runs, then 1 unless the asset text matches
     * one of the other choices, which give 2, 3 or 4.
     */
    private int defaultAgentType = 0;
    /**
     * Callbacks waiting for the app id; created on the first registerWxConfigCallback call and
     * emptied by flushWxCallbacks. CopyOnWriteArrayList lets the flush loop remove entries while
     * it iterates a snapshot.
     */
    private CopyOnWriteArrayList<StringCallback> wxCallbacks;
    /**
     * volatile so a value stored by setWxAppid on one thread is seen by registerWxConfigCallback's
     * emptiness check on another.
     */
    private volatile String wxAppid;
    /**
     * Registry searched by getAgent and filled by the completion runnable passed to each agent's
     * initialize, so an agent can be found only after that runnable has run; the order of addition
     * is the order lifecycle calls reach agents.
     */
    private List<SdkModule> agents ;
    /**
     * Agent class names gathered by loadXmlConfigs; static, so it is shared by all instances and
     * cleared at the start of each load.
     */
    private static final List<String> xmlConfigs = new ArrayList<String>() {};

    /**
     * Returns the shared instance, creating it with an empty agent registry on first use.
     */
    public static ETOBJ getInstance() {
        if (instance == null) {
            instance = new ETOBJ();
        }
        return instance;
    }

    /**
     * Asks the agent with id argIndex to request the given permissions; when it answers, the
     * result's params are copied into a fresh map and sent to onPermissionResult under the same
     * argIndex. If no agent matches, nothing is requested and no result is reported.
     */
    public void askPeopleForSomething(int type, String[] permissions, String title, String message, int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            agent.askPermissions(type, permissions, title, message, new ManagerCallback() {
                @Override
                public void onManager(EventData result) {
                    HashMap map = new HashMap();
                    result.setParams(map);
                    ETOBJ.onPermissionResult(argIndex, map);
                }
            });
        }
    }

    /**
     * Linear search by getAgentId that returns the first match or null; with an empty registry,
     * such as before init, every id gives null.
     */
    public SdkModule getAgent(int argIndex) {
        for (SdkModule agent : agents) {
            if (agent.getAgentId() == argIndex) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Uses the id chosen in init, so before init this searches for id 0.
     */
    public SdkModule getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    /**
     * Returns a new map filled from the agent's login data through setParams, or null when no
     * agent has this id or the agent has no login data.
     */
    public HashMap<String, String> getLoginResult(int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            EventData data = agent.getLoginData();
            if (data != null) {
                HashMap<String, String> map = new HashMap<>();
                data.setParams(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Same lookup as getLoginResult but for the agent's user data; null when the agent is missing
     * or reports no user data.
     */
    public HashMap<String, String> getUserInfo(int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            EventData data = agent.getUserData();
            if (data != null) {
                HashMap<String, String> map = new HashMap<>();
                data.setParams(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Loads agents once per instance: it gathers class names from the XML entries, loads each one
     * in list order, then sets the default agent id. Synchronizing on the instance makes a
     * concurrent caller wait for the first call to finish, after which it sees initialized and
     * returns.
     */
    public void init() {
        synchronized (this) {
            if (!this.initialized) {
                this.initialized = true;
                this.loadXmlConfigs(SdkManager.getSharedInstance().getActiveContext());
                for (String className : xmlConfigs) {
                    this.loadAgent(className);
                }
                // Baseline default, kept when the asset is missing or unparsable, lacks the
                // element, or holds text matching none of the four choices.
                this.defaultAgentType = 1;

                try {
                    InputStream input = SdkManager.getSharedInstance().getActiveContext().getAssets().open(StringDecoder.decode(new byte[]{}, 63));
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input).getDocumentElement();
                    if(root != null){
                        // Only the first element with this tag is read; item(0) gives null when
                        // there is none, and the next check handles that.
                        Element defaultAgent = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 114)).item(0);
                        if(defaultAgent != null){
                            String agentType = defaultAgent.getTextContent();
                            // Comparison ignores case and the first match in the chain wins; for
                            // example, text matching the second choice sets the default to 2.
                            if (agentType.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 24))) {
                                this.defaultAgentType = 1;
                            } else if (agentType.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 236))) {
                                this.defaultAgentType = 2;
                            } else if (agentType.equalsIgnoreCase(AltStringDecoder.decode(new byte[]{}, 2))) {
                                this.defaultAgentType = 3;
                            } else if (agentType.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 100))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception ignored){
                    // a missing or unreadable asset keeps the default agent type
                }
            }
        }
    }

    /**
     * Posts the invite through HandlerUtils.post2. It proceeds only if the map is non-null and has
     * a value under the checked key, then takes the agent id from another key's value. The agent's
     * result is received and ignored.
     */
    public void invite(HashMap<String, String> invite) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (invite != null && invite.get(StringDecoder.decode(new byte[]{}, 219)) != null) {
                    // A value such as "2" selects agent 2; a null or non-numeric value makes
                    // parseInt throw inside the posted task.
                    SdkModule agent = ETOBJ.getInstance().getAgent(Integer.parseInt(invite.get(AltStringDecoder.decode(new byte[]{}, 70))));
                    if (agent != null) {
                        agent.invite(invite, new ManagerCallback() {
                            @Override
                            public void onManager(EventData result) {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs synchronously, unlike invite; returns false for a null map, a missing key value or an
     * unknown agent id, and otherwise returns what the agent's isInviteEnabled reports.
     */
    public Boolean inviteEnable(HashMap<String, String> invite) {
        if (invite != null && invite.get(AltStringDecoder.decode(new byte[]{}, 47)) != null) {
            SdkModule agent = ETOBJ.getInstance().getAgent(Integer.parseInt(invite.get(AltStringDecoder.decode(new byte[]{}, 103))));
            if (agent != null) {
                return agent.isInviteEnabled();
            }
        }
        return false;
    }

    /**
     * False when no agent has this id, so callers cannot tell an unknown id from an agent that is
     * not initialized.
     */
    public boolean isInited(int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * As with isInited, an unknown id reads as not logged in.
     */
    public boolean isLogined(int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int argIndex) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            return agent.isSupportSocialAgent();
        }
        return false;
    }

    /**
     * Passes id and path to the agent unchanged; an unknown agent id makes this do nothing.
     */
    public void launchMiniProgram(int argIndex, String id, String path) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    /**
     * Acts only for index 3; any other index does nothing.
     */
    public void launchPage(int index, String arg1, String arg2) {
        if (index == 3) {
            try {
                // getPackageInfo throws when the named package is not installed, which sends
                // control to the catch and the alternative intent built from arg2; a failure to
                // start the first intent also ends up there.
                SdkManager.getSharedInstance().getActiveContext().getPackageManager().getPackageInfo(AltStringDecoder.decode(new byte[]{}, 209), 0);
                // The URI is the fixed prefix followed by arg1 as given, with no encoding applied
                // here.
                SdkManager.getSharedInstance().getActiveContext().startActivity(new Intent(AltStringDecoder.decode(new byte[]{}, 135), Uri.parse(AltStringDecoder.decode(new byte[]{}, 144) + arg1)));
            } catch (Exception ex) {
                SdkManager.getSharedInstance().getActiveContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 178), Uri.parse(StringDecoder.decode(new byte[]{}, 206) + arg2)));
            }
        }
    }

    /**
     * Posts a LoginTask; the outcome reaches the native onLoginResult with this id, and nothing is
     * reported if no agent has the id.
     */
    public void login(int id) {
        HandlerUtils.post2(new LoginTask(this, id));
    }

    /**
     * Like login(int), but the agent's loginWithType receives the type; results also go to
     * onLoginResult.
     */
    public void login(int id, int type) {
        HandlerUtils.post2(new LoginWithTypeTask(this, id, type));
    }

    /**
     * Posts the login and hands the caller's callback straight to the agent; if no agent matches,
     * the callback receives null, so callers must handle a null EventData.
     */
    public void login(final int agentId, final ManagerCallback callback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SdkModule agent = ETOBJ.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.login(callback);
                } else {
                    callback.onManager(null);
                }
            }
        });
    }

    /**
     * Posted through HandlerUtils.post2; ignored when no agent has this id.
     */
    public void logout(int argIndex) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(int argIndex) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always targets agent id 1, whatever the default agent is; the callback receives null when
     * that agent is absent.
     */
    public void openWxCustomer(final String args1, final String args2, final ManagerCallback callback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SdkModule agent = ETOBJ.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(args1, args2, callback);
                } else {
                    callback.onManager(null);
                }
            }
        });
    }

    /**
     * Delivers the app id at once on the caller's thread if it is already known, otherwise queues
     * the callback until setWxAppid. The list is created before the null check, so a null callback
     * still creates it but is never added.
     */
    public void registerWxConfigCallback(StringCallback callback) {
        if (this.wxCallbacks == null) {
            this.wxCallbacks = new CopyOnWriteArrayList<>();
        }
        if(callback == null)
            return;
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onMessage(this.wxAppid);
        } else {
            this.wxCallbacks.add(callback);
        }
    }

    public void setUserInfo(int argIndex, HashMap<String, String> info) {
        SdkModule agent = ETOBJ.getInstance().getAgent(argIndex);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * Stores the id before flushing, so callbacks registered afterwards get it directly; each
     * queued callback receives the new value, even an empty one.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        this.flushWxCallbacks();
    }

    /**
     * Same routing and parseInt step as invite; when the agent reports a non-null result, only its
     * text goes to onShareResult, without the agent id.
     */
    public void share(HashMap<String, String> invite) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                if (invite != null && invite.get(StringDecoder.decode(new byte[]{}, 100)) != null) {
                    SdkModule agent = ETOBJ.getInstance().getAgent(Integer.parseInt(invite.get(AltStringDecoder.decode(new byte[]{}, 129))));
                    if (agent != null) {
                        agent.share(invite, new ManagerCallback() {

                            @Override
                            public void onManager(EventData result) {
                                if (result != null) {
                                    ETOBJ.onShareResult(result.getText());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * An args2 of 0 makes the task call updateUserInfo; any other value is passed to
     * updateUserInfoWithType. Results go to onUserInfoResult.
     */
    public void updateUserInfo(int argIndex, int args2) {
        HandlerUtils.post2(new UpdateUserInfoTask(this, argIndex, args2));
    }

    /**
     * The caller's callback goes to the agent, or receives null when no agent has this id.
     */
    public void updateUserInfo(final int agentId, final ManagerCallback callback) {
        HandlerUtils.post2(new Runnable() {
            @Override
            public void run() {
                SdkModule agent = ETOBJ.getInstance().getAgent(agentId);
                if (agent != null) {
                    agent.updateUserInfo(callback);
                } else {
                    callback.onManager(null);
                }
            }
        });
    }

    /**
     * Locks on the class object, not the instance. Each queued callback is called with the current
     * app id and then removed, so a callback queued once hears the id once; with nothing queued,
     * this only logs.
     */
    private void flushWxCallbacks() {
        synchronized (ETOBJ.class) {
            if (this.wxCallbacks == null || this.wxCallbacks.size() == 0) {
                Logger.info(AltStringDecoder.decode(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 103));
            } else {
                for (StringCallback callback : this.wxCallbacks) {
                    callback.onMessage(this.wxAppid);
                    this.wxCallbacks.remove(callback);
                }
            }
        }
    }

    /**
     * Reads a path from UpdateSettings, loads XML strings from it with AssetLoader, and adds the
     * text of the first matching element of each string to xmlConfigs. A null context returns
     * before clearing, leaving earlier names in place; an entry without that element adds nothing.
     */
    private void loadXmlConfigs(Context context) {
        Logger.debug(AltStringDecoder.decode(new byte[]{}, 182), AltStringDecoder.decode(new byte[]{}, 123));
        if (context == null) {
            return;
        }

        xmlConfigs.clear();
        try {
            String path = UpdateSettings.getInstance().readRaw(AltStringDecoder.decode(new byte[]{}, 109));
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 108) + path);
            List<String> xmlNodes = AssetLoader.loadEntries(context, path);
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 247), AltStringDecoder.decode(new byte[]{}, 178) + xmlNodes);
            if (xmlNodes != null && xmlNodes.size() != 0) {
                for (String xml : xmlNodes) {
                    // getBytes uses the platform default charset, so the XML text is encoded with
                    // it before parsing.
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
                    Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getDocumentElement();
                    if (root != null) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 224), AltStringDecoder.decode(new byte[]{}, 80));
                        Element configPath = (Element) root.getElementsByTagName(StringDecoder.decode(new byte[]{}, 199)).item(0);
                        if (configPath != null) {
                            xmlConfigs.add(configPath.getTextContent());
                            Logger.debug(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 203) + configPath.getTextContent());
                        }
                    }
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, 237), AltStringDecoder.decode(new byte[]{}, 131));
                return;
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        } catch (Throwable th0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 132));
            throw th0;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 33));
    }

    /**
     * The class must be loadable by this class's loader, implement SdkModule and have an
     * accessible no-argument constructor; otherwise it is skipped without an error. A null name
     * returns after logging.
     */
    private void loadAgent(final String className){
        String absolute_path =StringDecoder.decode(new byte[]{}, 2) + className;
        Logger.debug(StringDecoder.decode(new byte[]{}, 206), absolute_path);
        if(className == null)
            return;
        Class<SdkModule> clazz = SdkModule.class;
        ClassLoader loader = getClass().getClassLoader();
        try {
            Class<?> forname = loader.loadClass(className);
            if (clazz.isAssignableFrom(forname)) {
                final SdkModule agent = (SdkModule)forname.newInstance();
                Logger.debug(StringDecoder.decode(new byte[]{}, 56), AltStringDecoder.decode(new byte[]{}, 231));
                // The agent is registered only when its initialize runs this runnable, so an agent
                // that never calls it stays unreachable through getAgent and receives no lifecycle
                // calls.
                agent.initialize(SdkManager.getSharedInstance().getActiveContext(), new Runnable() {
                    @Override
                    public void run() {
                        String msg = StringDecoder.decode(new byte[]{}, 99) + className;
                        Logger.debug(StringDecoder.decode(new byte[]{}, 50), msg);
                        // getAgents returns the registry list itself, so this adds straight into
                        // the field that getAgent searches.
                        ETOBJ.getAgents(ETOBJ.this).add(agent);
                    }
                });
            }
        } catch (Exception drop){
            // agent classes that cannot be loaded or created are skipped
        }

    }
    /**
     * Forwards to each registered agent in registration order; every activity method below follows
     * the same pattern.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for(SdkModule agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for(SdkModule agent : this.agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Runs init first, so the first create both loads agents and forwards to those already
     * registered; later calls skip loading because init runs only once.
     */
    public void activityOnCreate(Activity activity) {
        this.init();
        for(SdkModule agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for(SdkModule agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for(SdkModule agent : this.agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for(SdkModule agent : this.agents) {
            agent.onStart(activity);
        }
    }


    /**
     * Starts with an empty registry, so lookups return null until init registers agents.
     */
    public ETOBJ() {
        super();
        this.agents = new ArrayList<SdkModule>();
    }

    public static List getAgents(ETOBJ etobj) {
        return etobj.agents;
    }

    /**
     * Declared native, so the implementation comes from a native library through JNI; the result
     * map arrives as filled by setParams.
     */
    public static native void onLoginResult(int agentId, HashMap<String, String> result);

    public static native void onUserInfoResult(int agentId, HashMap<String, String> result);

    public static native void onPermissionResult(int agentId, HashMap<String, String> result);

    /**
     * Receives only the share result text, not the agent id.
     */
    public static native void onShareResult(String result);
}
