/*
 * Manages a set of plugin objects loaded by class name: ad/pay channels (AbstractAdPlugin) and
 * application hooks (Plugin). It fills class-name lists and a priority map from XML entries,
 * creates the hooks during attachBaseContext and the channels on the first init, and forwards
 * activity and application lifecycle calls to them. A requested pay type is mapped to a channel
 * whose getPriority() matches, and tryPayChannel checks whether that channel is ready. Orders
 * (Settings2) go through submitPayOrder to an OrderHandler and through processPayOrder and
 * handlePayOrder, which set a status, report analytics and notify the SdkListener on the main
 * thread. Call order matters: loadAssetConfig must run before loadHooks and init, because both
 * read the static name lists that loadPayConfig fills.
 */
package app.config.xml;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ca.p.Plugin;
import com.config.RemoteConfig;
import com.brarivan.SdkBridge;
import com.device.info.DeviceInfoHelper;
import com.o.pj.AbstractAdPlugin;
import com.qq.e.base.IInApp;
import com.tz.ssgz.mig.R;

import analytics.event.AnalyticsManager;
import app.config.ConfigInfo;
import app.config.RecordInfo;
import app.display.DensityUtil;
import app.executor.BackgroundExecutor;
import app.hub.ActivityHub;
import app.singleton.SingletonBase;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.update.settings.UpdateSettings;
import app.util2.AssetLoader;
import app.util2.HandlerUtils;
import app.util2.KvStore;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import app.util2.PrefsStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * A single instance is obtained through getSdkManager. Most state is in public mutable fields that
 * are set by the setters and read from main-thread runnables, so the fields also act as the API
 * between callers and the dispatch code.
 */
public class SdkManager extends SingletonBase {
    /**
     * These lists are static, so every instance shares them, and each loadPayConfig call clears
     * them. loadHooks reads pluginClassNames and init reads adPluginClassNames; any names added
     * after those methods have run are ignored.
     */
    public static final List<String> pluginClassNames = new ArrayList<String>();
    public static final List<String> adPluginClassNames = new ArrayList<String>();
    /**
     * Maps the text of one XML tag to an int value parsed from another tag, defaulting to 1.
     * getPayPriority reads it, and loadAssetConfig uses it to set marketType and
     * configuredPayType.
     */
    public final HashMap<String, Integer> payPriorityMap = new HashMap<String, Integer>();
    /**
     * A value of 0 means no market type. When it is nonzero, getDefaultPayType returns it in place
     * of any payType below 10.
     */
    public int marketType = 0;//默认
    public int configuredPayType = 0;
    /**
     * Filled in insertion order by init. Almost every dispatch loop skips channels whose
     * isFinished() is false.
     */
    public final List<AbstractAdPlugin> channels = new ArrayList<AbstractAdPlugin>();
    /**
     * Filled by loadHooks. tryPayChannel removes expired entries from it while it scans.
     */
    public final List<Plugin> hooks = new ArrayList<Plugin>();
    /**
     * Holds orders submitted while no OrderHandler is set. setOrderHandler delivers them in
     * submission order and then clears the list.
     */
    public final List<Settings2> pendingOrders = new ArrayList<Settings2>();
    /**
     * A value of 0 means not yet read. getStoredPayType then loads it lazily from KvStore, and
     * saveStoredPayType overwrites it.
     */
    public int cachedPayType;
    public Runnable certificationCallback;
    public Runnable exitGameCallback = null;
    public Runnable openExitGameCallback = null;
    public Runnable moreGameCallback = null;
    public Runnable fallbackLeftCallback;
    public Runnable leftButtonCallback = null;
    public Runnable privilegeGameCallback;
    /**
     * Runs every time setvivoPrivilegeGame is called, because nothing here clears it.
     */
    public Runnable pendingPrivilegeTask = null;
    /**
     * 0 means no type has been resolved yet. It is filled lazily by getDefaultPayType or by the
     * main-thread step in onPayTypeChanged.
     */
    public int payType = 0;
    /**
     * -1 means no type has been requested. onPayTypeChanged stores each new request here, so the
     * same value is not resolved twice.
     */
    public int selectedPayType = -1;
    /**
     * Remembers the last remote URL that onPayTypeChanged passed to downloadFile, so an unchanged
     * URL is not downloaded again.
     */
    public String lastConfigUrl = "";
    /**
     * These three once-only flags are each checked and set inside synchronized(this). Each is set
     * before its work runs, so a failed load is never retried.
     */
    public boolean initialized = false;
    public boolean assetsLoaded = false;
    public boolean hooksLoaded = false;
    public SdkListener sdkListener = null;
    public OrderHandler orderHandler = null;
    /**
     * Any value above 0 enables pay (isPayEnabled). Once the value is 2, setPayStatus can no
     * longer change it.
     */
    public int payStatus = 0;
    public String logTag = StringDecoder.decode(new byte[] {}, 173);
    /**
     * After a paid order, passes the order to the channel whose priority is 13, as long as that
     * channel exists and is finished. handlePayOrder calls it only for version-1 orders.
     */
    public OrderListener orderListener = new OrderListener() {
        @Override
        public void onOrderPaid(final Settings2 param1Order) {
            AbstractAdPlugin abstractAdPlugin = SdkManager.this.findChannel(13);
            if (abstractAdPlugin != null && abstractAdPlugin.isFinished()) {
                Logger.debug(StringDecoder2.decode(new byte[] {}, 81), StringDecoder2.decode(new byte[] {}, 51));
                abstractAdPlugin.loadAd(app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity(), param1Order);
            }
        }
    };
    /**
     * Set up with a key in init. processPayOrder asks it checkLimit before using a channel, and
     * handlePayOrder feeds it every handled order.
     */
    public UsageLimiter orderTracker = new UsageLimiter();
    public ProgressDialog progressDialog = null;

    /**
     * Returns the instance that SingletonBase keeps for this class.
     */
    public static SdkManager getSdkManager() {
        return (SdkManager) SingletonBase.getInstance(SdkManager.class);
    }

    /**
     * Forwards the result arguments unchanged, and only to finished channels.
     */
    public void activityOnActivityResult(Activity paramActivity, int paramInt1, int paramInt2, Intent paramIntent) {
        for (AbstractAdPlugin my : channels) {
            if (my.isFinished()) {
                my.onActivityResult(paramActivity, paramInt1, paramInt2, paramIntent);
            }
        }
    }

    /**
     * When init has already run and the activity implements IInApp, the activity's current intent
     * is replayed to the channels as a new intent. The init call afterwards does nothing after the
     * first time.
     */
    public void activityOnCreate(Activity paramActivity) {
        if (initialized) {
            if (paramActivity.getIntent() != null &&
                    paramActivity instanceof IInApp) {
                activityOnNewIntent(paramActivity.getIntent());
            }
        }

        init(paramActivity);
    }

    public void activityOnDestroy(Activity paramActivity) {
        for (AbstractAdPlugin aa : channels) {
            if (aa.isFinished()) {
                aa.onActivityDestroyed(paramActivity);
            }
        }
    }

    public void activityOnNewIntent(Intent paramIntent) {
        for (AbstractAdPlugin ac : channels) {
            if (ac.isFinished()) {
                ac.onNewIntent(paramIntent);
            }
        }
    }

    public void activityOnPause(Activity paramActivity) {
        for (AbstractAdPlugin aa : channels) {
            if (aa.isFinished()) {
                aa.onActivityPaused(paramActivity);
            }
        }
        // The session reset happens after every channel has handled the pause.
        SessionManager.getInstance().reset();
    }

    public void activityOnResume(Activity activity) {
        Iterator<AbstractAdPlugin> channels = this.channels.iterator();
        while (channels.hasNext()) {
            AbstractAdPlugin aa = channels.next();
            if (aa.isFinished()) {
                aa.onActivityResumed(activity);
            }
        }
        // Called after the channels resume, mirroring the reset done in activityOnPause.
        SessionManager.getInstance().finishPending();
    }

    public void activityOnStart(Activity activity) {
        Iterator<AbstractAdPlugin> channels = this.channels.iterator();
        while (channels.hasNext()) {
            AbstractAdPlugin aa = channels.next();
            if (aa.isFinished()) {
                aa.onActivityStarted(activity);
            }
        }
    }

    /**
     * The order here is required. loadAssetConfig fills pluginClassNames through loadPayConfig,
     * loadHooks creates the hooks from that list, and only then can the hooks receive
     * attachBaseContext. If this method never runs, hooks stays empty and applicationOnCreate does
     * nothing.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
        loadAssetConfig(application);
        loadHooks();
        Iterator<Plugin> hooks = this.hooks.iterator();
        while (hooks.hasNext()) {
            hooks.next().attachBaseContext(application, context);
        }
    }

    public void applicationOnCreate(Application application) {
        Iterator<Plugin> hooks = this.hooks.iterator();
        while (hooks.hasNext()) {
            hooks.next().onCreate(application);
        }
    }

    /**
     * Passes all nine values unchanged to every finished channel's onAdConfigured.
     */
    public void dispatchPayToChannels(String paramString1, String paramString2, int paramInt1, String paramString3, String paramString4, String paramString5, int paramInt2, int paramInt3, String paramString6) {
        for (AbstractAdPlugin aa : channels) {
            if (aa.isFinished()) {
                aa.onAdConfigured(paramString1, paramString2, paramInt1, paramString3, paramString4, paramString5, paramInt2, paramInt3, paramString6);
            }
        }
    }
    public Application getApplication() {
        return app.reporting.core.SdkManager.getSharedInstance().getApplication();
    }

    /**
     * Resolves selectedPayType lazily when no payType is set yet. After that, market type wins
     * over types below 10. For example, marketType 5 with payType 3 returns 5, payType 11 returns
     * 11, and marketType 0 returns payType as it is.
     */
    public int getDefaultPayType() {
        if (this.payType == 0 && this.selectedPayType > 0) {
            setPayType(resolvePayType(this.selectedPayType));
        }
        if (getMarketType() != 0 && this.payType < 10) {
            return getMarketType();
        }
        return this.payType;
    }

    public int getMarketType() {
        return this.marketType;
    }

    public void setFallbackLeftCallback(Runnable paramRunnable) {
        this.fallbackLeftCallback = paramRunnable;
    }

    public Context currentContext() {
        return app.reporting.core.SdkManager.getSharedInstance().getActiveContext();
    }

    /**
     * Setting a listener replays onChannelAdded for every finished channel that already exists. A
     * listener registered after init therefore still sees those channels, and null entries in
     * channels are skipped.
     */
    public void setSdkListener(SdkListener paramSdkListener) {
        this.sdkListener = paramSdkListener;
        if (paramSdkListener != null) {
            SdkListener sdkListener = this.sdkListener;
            if (sdkListener != null) {
                Iterator<AbstractAdPlugin> channels = this.channels.iterator();
                while (channels.hasNext()) {
                    AbstractAdPlugin aa = channels.next();
                    if (aa == null) {
                        continue;
                    }

                    if (aa.isFinished()) {
                        sdkListener.onChannelAdded(aa);
                    }
                }
            }
        }
    }

    /**
     * Writes to KvStore only when the value read is 0 or differs from the new one, so a repeated
     * save of the same type causes no write. Types 10 and 11 also increment the session's pending
     * counter.
     */
    public void saveStoredPayType(int paramInt) {
        int storePayType = KvStore.getInt(StringDecoder2.decode(new byte[] {}, 152), 0);
        if (storePayType == 0 || storePayType != paramInt) {
            KvStore.putInt(StringDecoder2.decode(new byte[] {}, 216), paramInt);
        }
        this.cachedPayType = paramInt;
        if (11 == paramInt || 10 == paramInt) {
            SessionManager.getInstance().incrementPending();
        }
    }

    /**
     * A finished channel is reported with its priority and placement id (or an empty id when it is
     * not active), and true is returned. For an unfinished channel, the method scans the hooks and
     * drops expired ones. A live hook with the same priority returns false without asking the
     * channel; otherwise the channel's isReady on the active context decides.
     */
    public final boolean tryPayChannel(AbstractAdPlugin paramAbstractAdPlugin) {
        if (paramAbstractAdPlugin.isFinished()) {
            if (paramAbstractAdPlugin.isActive()) {
                SdkBridge.reportChannel(paramAbstractAdPlugin.getPriority(), paramAbstractAdPlugin.getPlacementId());
            } else {
                SdkBridge.reportChannel(paramAbstractAdPlugin.getPriority(), "");
            }

            return true;
        } else {
            Iterator<Plugin> hookIterator = this.hooks.iterator();
            while (hookIterator.hasNext()) {
                Plugin hook = hookIterator.next();
                if (hook.isExpired()) {
                    hookIterator.remove();
                    continue;
                }

                if (hook.getPriority() == paramAbstractAdPlugin.getPriority()) {
                    return false;
                }
            }


            return paramAbstractAdPlugin.isReady(app.reporting.core.SdkManager.getSharedInstance().getActiveContext());
        }
    }
    public boolean isPayEnabled() {
        return payStatus > 0;
    }

    /**
     * Maps a requested pay type to the channel type that is available for it, or 0 if none is.
     */
    public int resolvePayType(int paramInt) {
        // Request types 0 and 1 both fall back to the type read from the asset config.
        if (paramInt == 0 || paramInt == 1) {
            return getValidConfiguredPayType();
        }
        // The request number and the channel priority differ for several types. For example,
        // request 4 checks a channel with priority 5 and returns 5 if tryPayChannel succeeds,
        // otherwise 0.
        if (paramInt == 2) {
            return tryPayWithType(1) ? 1 : 0;
        }
        if (paramInt == 3) {
            return tryPayWithType(3) ? 3 : 0;
        }
        if (paramInt == 4) {
            return tryPayWithType(5) ? 5 : 0;
        }
        if (paramInt == 5) {
            return tryPayWithType(6) ? 6 : 0;
        }
        if (paramInt == 6) {
            return tryPayWithType(7) ? 7 : 0;
        }
        if (paramInt == 8) {
            return tryPayWithType(2) ? 2 : 0;
        }
        if (paramInt == 10) {
            return tryPayWithType(10) ? 10 : 0;
        }
        if (paramInt == 11) {
            return tryPayWithType(11) ? 11 : 0;
        }
        // Unlike the cases above, a failed check here falls back to the configured type instead of
        // 0.
        if (paramInt == 12) {
            return tryPayWithType(this.marketType) ? this.marketType : getValidConfiguredPayType();
        }
        if (paramInt == 13) {
            return tryPayWithType(13) ? 13 : getValidConfiguredPayType();
        }
        // Returns 10 without checking any channel.
        if (paramInt == 14) {
            return 10;
        }
        // Request types 7 and 9, negative values and values above 14 all map to 0.
        return 0;
    }

    /**
     * Returns 0 when no channel has the configured priority or when that channel is not ready.
     * With configuredPayType 0, only a channel whose priority is 0 can succeed.
     */
    public final int getValidConfiguredPayType() {
        return tryPayWithType(this.configuredPayType) ? this.configuredPayType : 0;
    }

    /**
     * Runs on the background executor from onPayTypeChanged. The file name comes from the URL text
     * after the last separator, and group 1 of a regex replaces it when a response header matches.
     * Every exception is swallowed, so a failed download leaves no trace for the caller.
     */
    public void downloadFile(String dirPath, String fileUrl) {
        try {
            System.currentTimeMillis();
            URL url = new URL(fileUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            connection.setConnectTimeout(15000);
            String fileName = fileUrl.substring(fileUrl.lastIndexOf(StringDecoder.decode(new byte[] {}, 113)) + 1);
            String disposition = connection.getHeaderField(StringDecoder.decode(new byte[] {}, 109));
            if (disposition != null) {
                Matcher matcher = Pattern.compile(StringDecoder.decode(new byte[] {}, 254)).matcher(disposition);
                if (matcher.find()) {
                    fileName = matcher.group(1);
                }
            }
            InputStream inputStream = connection.getInputStream();
            // Writing proceeds whenever a stream exists, even when the server reports an unknown
            // content length of -1.
            if (connection.getContentLength() > 0 || inputStream != null) {
                File file = new File(dirPath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Only the last path element of the server-supplied name is used, so the file stays in the target folder
                FileOutputStream fileOutputStream = new FileOutputStream(dirPath + StringDecoder2.decode(new byte[] {}, 155) + new File(fileName).getName());
                // Copies the data in 1 KB chunks until read returns -1, the end of the stream.
                byte[] buffer = new byte[1024];
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count != -1) {
                        fileOutputStream.write(buffer, 0, count);
                        continue;
                    }
                    break;
                }
                inputStream.close();
                return;
            }

            // The catch block below catches this, so the call simply returns.
            throw new RuntimeException(StringDecoder2.decode(new byte[] {}, 221));
        } catch (Exception exception) {
            return;
        }

    }

    /**
     * Runs on the main thread and shows a dialog only when a current activity exists. The title
     * and message pair is chosen by comparing the device country code. The dialog is stored so
     * that dismissProgressDialog can close it.
     */
    public void showProgressDialog() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if( app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity() != null ){
                    if(!DeviceInfoHelper.getCountryCode().equals(StringDecoder2.decode(new byte[] {}, 83))){
                        progressDialog = ProgressDialog.show(app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity(), StringDecoder2.decode(new byte[] {}, 172), StringDecoder.decode(new byte[] {}, 41));
                    }else {
                        progressDialog = ProgressDialog.show(app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity(), StringDecoder.decode(new byte[] {}, 219), StringDecoder2.decode(new byte[] {}, 120));
                    }

                }


            }
        });
    }

    /**
     * Also posted to the main thread, so it runs after any pending show. The field is cleared even
     * when it is already null, so a second call does nothing.
     */
    public void dismissProgressDialog() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ProgressDialog dialog = SdkManager.this.progressDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                SdkManager.this.progressDialog = null;
            }
        });
    }

    public void notifyChannelAdded(AbstractAdPlugin paramAbstractAdPlugin) {
        // Copying the listener to a local variable keeps the null check and the call on the same
        // object.
        final SdkListener tempListener = this.sdkListener;
        if (tempListener != null) {
            tempListener.onChannelAdded(paramAbstractAdPlugin);
        }
    }

    /**
     * Returns 0 for an empty map or a missing key, so an unknown code cannot be told apart from a
     * stored 0.
     */
    public int getPayPriority(String paramString) {
        HashMap<String, Integer> payPriorityMap = this.payPriorityMap;
        return (payPriorityMap == null || payPriorityMap.size() <= 0 || this.payPriorityMap.get(paramString) == null) ? 0 : this.payPriorityMap.get(paramString);
    }

    /**
     * Null arguments are ignored. If the session already holds this record's title under one key,
     * the title is saved under a second key and no order is made. Otherwise, an enabled config
     * turns the record into an order and submits it.
     */
    public void handlePayRequest(ConfigInfo configInfo, RecordInfo record) {
        if (configInfo != null && record != null) {
            SessionManager session = SessionManager.getInstance();
            String title = record.getTitle();
            if (session.containsValue(StringDecoder2.decode(new byte[]{}, 237), title)) {
                SessionManager session2 = SessionManager.getInstance();
                String title2 = record.getTitle();
                session2.saveValue(StringDecoder2.decode(new byte[]{}, 98), title2);
            } else if (configInfo.isEnabled()) {
                Settings2 order = AppUtils.convertResult(record);
                getSdkManager().submitPayOrder(order);
                Logger.debug(logTag, StringDecoder.decode(new byte[]{}, 13));
            }
        }
    }

    /**
     * executePay runs first, but it only reports analytics for status 0, and processPayOrder sets
     * status 1 before it gets here. Version-1 orders notify the listener and, when pay is enabled,
     * the status is nonzero and the index is 1, also the order listener. Version-2 orders notify
     * only the listener, and other versions notify nothing. The tracker receives every order.
     */
    public void handlePayOrder(final Settings2 order) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 186));
        executePay(order);
        if (order.getVersion() == 1) {
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    if (sdkListener != null) {
                        sdkListener.onOrder(order);
                    }
                    if (isPayEnabled() && order.getStatus() != 0 && order.getIndex() == 1) {
                        orderListener.onOrderPaid(order);
                    }
                }
            };
            MainThreadRunner.runOnMainThread( r1 );
        } else if (order.getVersion() == 2)
        {
            Runnable r1 = new Runnable() {
                @Override
                public void run() {
                    if (sdkListener != null) {
                        sdkListener.onOrder(order);
                    }
                }
            };
            MainThreadRunner.runOnMainThread( r1 );
        }
        if (orderTracker != null) {
            orderTracker.onUsageResult(order);
        }
    }

    /**
     * Returns true when no certification callback is set.
     */
    public boolean isCertificationed(){
        return this.certificationCallback == null;
    }

    /**
     * Returns true when either exit callback is set.
     */
    public boolean isExitGame(){
        return this.openExitGameCallback != null || this.exitGameCallback != null || this.openExitGameCallback != null;
    }

    public boolean isMoreGame(){
        return this.moreGameCallback != null;
    }

    public boolean openAppraise(){
        return this.openMarket(DeviceInfoHelper.getPackageName());
    }

    /**
     * The callback, if set, runs on the main thread. When none is set, nothing happens.
     */
    public void openCertification(CertificationListener listener){
        setCCertificationListener(listener);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.certificationCallback != null) {
                    SdkManager.this.certificationCallback.run();
                }
            }
        });
    }

    /**
     * Precedence is openExitGameCallback first, then exitGameCallback, then the built-in dialog
     * from showExitDialog. Only one of the three runs.
     */
    public void openExitGame(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if( SdkManager.this.openExitGameCallback != null ){
                    SdkManager.this.openExitGameCallback.run();
                    return;
                }
                if( SdkManager.this.exitGameCallback != null ){
                    SdkManager.this.exitGameCallback.run();
                }else{
                    showExitDialog();
                }
            }
        });
    }
    public boolean openMarket(String pkg){
        return DeviceInfoHelper.openMarketUrl(app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity(), pkg);
    }

    public void openMoreGame(){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(SdkManager.this.moreGameCallback != null){
                    SdkManager.this.moreGameCallback.run();
                }
            }
        });
    }


    public void setCCertificationListener(CertificationListener listener){
    }

    public void setExitCallback(Runnable paramRunnable){
        this.exitGameCallback = paramRunnable;
    }

    public void setOpenExitGameCallback(Runnable paramRunnable){
        this.openExitGameCallback = paramRunnable;
    }
    /**
     * Stores the callback, then runs any pending task.
     */
    public void setvivoPrivilegeGame(Runnable paramRunnable) {
        this.privilegeGameCallback = paramRunnable;
        if (pendingPrivilegeTask != null){
            pendingPrivilegeTask.run();
        }
    }
    /**
     * Delivers buffered orders to the new handler in the order they were submitted, then empties
     * the buffer so none is handled twice.
     */
    public void setOrderHandler(OrderHandler paramOrderHandler){
        orderHandler = paramOrderHandler;
        if (pendingOrders != null && pendingOrders.size() > 0) {
            Iterator<Settings2> order = pendingOrders.iterator();
            while (order.hasNext()) {
                orderHandler.handleOrder( order.next() );
            }
            pendingOrders.clear();
        }
    }
    /**
     * Runs on the main thread. flags carries the amount (executePay divides it by 100) and depth
     * selects a channel by priority. Every path except a finished channel closes the order with
     * status 1 through handlePayOrder. For example, flags 600 and depth 11, with checkLimit false
     * and a finished channel of priority 11, go to loadAd; saving 11 also increments the pending
     * session count.
     */
    public void processPayOrder(final Settings2 order) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                int flags = order.getFlags();
                int depth = order.getDepth();
                // The requested channel type is stored before any check, so it is kept even when
                // the order fails below.
                saveStoredPayType(depth);
                String _tmp = StringDecoder2.decode(new byte[] {}, 177) + orderTracker +
                        StringDecoder.decode(new byte[] {}, 165) + flags;
                Logger.warn(StringDecoder2.decode(new byte[] {}, 35), _tmp);
                // When checkLimit is true, the order is closed without touching any channel.
                if (orderTracker != null && orderTracker.checkLimit(flags)) {
                    order.setStatus(1);
                    order.setStatusText(StringDecoder2.decode(new byte[] {}, 64));
                    handlePayOrder(order);
                } else if (flags <= 0) {
                    order.setStatus(1);
                    order.setStatusText(StringDecoder2.decode(new byte[] {}, 134));
                    handlePayOrder(order);
                } else {
                    AbstractAdPlugin channel = findChannel(depth);
                    // A channel with priority 0 is treated as missing.
                    if (channel != null && channel.getPriority() != 0) {
                        // Copies the channel's data into the order before either branch runs.
                        order.readFrom(channel);
                        if (!channel.isFinished()) {
                            // The result is ignored. The call only asks the channel to get ready,
                            // and the current order still fails.
                            channel.isReady(app.reporting.core.SdkManager.getSharedInstance().getActiveContext());

                            order.setStatus(1);
                            order.setStatusText(StringDecoder.decode(new byte[] {}, 157));
                            handlePayOrder(order);
                        } else {
                            // From here on, the channel owns the order. No status is set and
                            // handlePayOrder is not called here.
                            channel.loadAd(app.reporting.core.SdkManager.getSharedInstance().getCurrentActivity(), order);
                        }
                    } else {
                        order.setStatus(1);
                        order.setStatusText(StringDecoder.decode(new byte[] {}, 141));
                        handlePayOrder(order);
                    }
                }
            }
        };
        MainThreadRunner.runOnMainThread(r);
    }

    public void setPayType(int type) {
        payType = type;
    }

    /**
     * Two things happen at once. executePay is scheduled 4000 ms later and checks the order's
     * status at that time. Meanwhile, on the main thread, the order goes to the OrderHandler, or
     * into pendingOrders when no handler is set, and is sent to SdkBridge as a map in either case.
     */
    public void submitPayOrder(final Settings2 settings2) {
        Logger.info(StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 81));
        HandlerUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                executePay(settings2);
            }
        }, 4000L);
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (orderHandler != null) {
                    orderHandler.handleOrder(settings2);
                } else {
                    pendingOrders.add(settings2);
                }
                SdkBridge.sendOrder(Settings2.toMap(settings2));
            }
        });
    }

    /**
     * Both methods are called on the main thread. onOrder is called from handlePayOrder, and
     * onChannelAdded from setSdkListener and notifyChannelAdded.
     */
    public interface SdkListener
    {
        void onOrder(Settings2 param1Order);

        void onChannelAdded(AbstractAdPlugin channels);
    }

    public interface OrderHandler
    {
        void handleOrder(Settings2 param1Order);
    }

    public interface ResultCallback
    {
        void onDone();

        void onOrderDone(Settings2 param1Order);
    }

    public interface OrderListener
    {
        void onOrderPaid(Settings2 param1Order);
    }

    public interface CertificationListener{

    }

    /**
     * Status 2 is sticky. For example, after setPayStatus(2), a later setPayStatus(0) leaves 2.
     * From status 1, setPayStatus(0) sets 0 and turns pay off.
     */
    public void setPayStatus(int paramInt) {
        if (this.payStatus != 2) {
            this.payStatus = paramInt;
        }
    }

    /**
     * Runs once per instance under the lock. loadPayConfig has to come first because the
     * getPayPriority lookups below read the map it fills. The asset XML's first element with one
     * tag sets marketType, and an attribute of a nested element sets configuredPayType. Any parse
     * or read error is swallowed and leaves the defaults of 0.
     */
    public void loadAssetConfig(Context paramContext) {
        synchronized (this) {
            if (!assetsLoaded) {
                assetsLoaded = true;
                loadPayConfig(paramContext);
                try {
                    AssetManager assetManager = paramContext.getAssets();
                    InputStream inputStream = assetManager.open(StringDecoder2.decode(new byte[] {}, 69));
                    Element element = DocumentBuilderFactory
                            .newInstance()
                            .newDocumentBuilder()
                            .parse(inputStream)
                            .getDocumentElement();
                    if (element != null) {
                        NodeList nodeList = element.
                                getElementsByTagName(StringDecoder2.decode(new byte[] {}, 143));
                        // Only the first matching element is used; later ones are ignored.
                        Element element2 = (Element) nodeList.item(0);
                        if (element2 != null) {
                            marketType = getPayPriority(element2.getTextContent());
                        }

                        NodeList nodeList2 = element.getElementsByTagName(StringDecoder2.decode(new byte[] {}, 191));
                        Element element3 = (Element) nodeList2.item(0);

                        Element countryCodeEle;
                        String attribute;
                        // The pay-type attribute can sit in either of two layouts. The first
                        // layout is used when its outer element exists, and the second one only
                        // when it does not.
                        if (element3 != null) {
                            NodeList nodeList3 = element3.getElementsByTagName(StringDecoder.decode(new byte[] {}, 200));
                            countryCodeEle = (Element) nodeList3.item(0);
                            if (countryCodeEle == null) {
                                // Returning here skips the assignment below, so configuredPayType
                                // stays 0.
                                return;
                            }
                            attribute = countryCodeEle.getAttribute(StringDecoder.decode(new byte[] {}, 26));
                        } else {
                            nodeList2 = element.getElementsByTagName(StringDecoder.decode(new byte[] {}, 174));
                            countryCodeEle = (Element) nodeList2.item(0);
                            if (countryCodeEle == null) {
                                return;
                            }
                            NodeList nodeList4 = countryCodeEle.getElementsByTagName(StringDecoder.decode(new byte[] {}, 87));

                            Element countryPayWayEle = (Element) nodeList4.item(0);
                            if (countryPayWayEle == null) {
                                return;
                            }
                            attribute = countryPayWayEle.getAttribute(StringDecoder.decode(new byte[] {}, 146));
                        }
                        configuredPayType = getPayPriority(attribute);

                    }
                } catch (Exception e) {}
                return;
            }
        }
    }

    /**
     * Clears the static lists and the map on every call and rebuilds them from the entries that
     * AssetLoader returns for a path from UpdateSettings. An XML parse error in one entry stops
     * the loop, so the entries read before it are kept. A non-numeric value throws
     * NumberFormatException, which these catch blocks do not handle.
     */
    public final void loadPayConfig(Context paramContext) {
        pluginClassNames.clear();
        adPluginClassNames.clear();
        payPriorityMap.clear();

        List<String> configList;
        try {
            String pay_config_path = UpdateSettings.getInstance().readRaw(StringDecoder.decode(new byte[] {}, 195));
            configList = AssetLoader.loadEntries(paramContext, pay_config_path);
            if (configList != null && configList.size() != 0) {
                Logger.debug(logTag, StringDecoder2.decode(new byte[] {}, 234) + configList.size());
            } else {
                return;
            }

            java.util.Iterator<String> targetObject = configList.iterator();
            while (true) {
                if (targetObject.hasNext()) {
                    final String path = targetObject.next();
                    // Each entry holds an XML document
                    Element targetElement = DocumentBuilderFactory
                            .newInstance()
                            .newDocumentBuilder()
                            .parse(new ByteArrayInputStream(path.getBytes()))
                            .getDocumentElement();
                    if (targetElement != null) {
                        NodeList nodes3 = targetElement.getElementsByTagName(StringDecoder.decode(new byte[] {}, 163));
                        Element pluginManagerEle = (Element)nodes3.item(0);

                        // The contains check keeps each class name only once, even when several
                        // entries list it.
                        if (pluginManagerEle != null && !adPluginClassNames.contains(pluginManagerEle.getTextContent())) {
                            adPluginClassNames.add(pluginManagerEle.getTextContent());
                        }

                        nodes3 = targetElement.getElementsByTagName(StringDecoder2.decode(new byte[] {}, 154));
                        pluginManagerEle = ((Element) nodes3.item(0));
                        if (pluginManagerEle != null && !pluginClassNames.contains(pluginManagerEle.getTextContent())) {
                            pluginClassNames.add(pluginManagerEle.getTextContent());
                        }

                        nodes3 = targetElement.getElementsByTagName(StringDecoder.decode(new byte[]{},185));
                        Element element6 = (Element)nodes3.item(0);
                        String countryCode = "";
                        if (element6 != null) {
                            countryCode = element6.getTextContent();
                        }

                        nodes3 = targetElement.getElementsByTagName(StringDecoder.decode(new byte[] {}, 161));
                        Element element10 = (Element)nodes3.item(0);
                        // The value defaults to 1 when its tag is missing or empty. For example,
                        // key X with value 3 stores X→3, and key X with an empty value stores X→1.
                        int int1 = 1;
                        if (element10 != null && element10.getTextContent() != null) {
                            int len = element10.getTextContent().length();
                            if (len > 0) {
                                int1 = Integer.parseInt(element10.getTextContent());
                            }
                        }

                        // Entries without key text are not put in the map. A repeated key
                        // overwrites the earlier value.
                        if (countryCode.length() > 0) {
                            payPriorityMap.put(countryCode, int1);
                        }
                    }
                    continue;
                }

                return;
                    } // -- end.while
        }
        catch (IOException e1) {
            e1.printStackTrace();
            return;

        }
        catch (ParserConfigurationException e2) {
            e2.printStackTrace();
            return;

        } catch (SAXException e3)
        {
            e3.printStackTrace();
        }
    }

    /**
     * Runs once. It must follow loadPayConfig: if it ran first, hooksLoaded would be set while the
     * list is still empty, and no hook would ever be created. Classes that fail to load or do not
     * implement Plugin are skipped silently.
     */
    public void loadHooks() {
        synchronized (this) {
            if (!hooksLoaded) {
                hooksLoaded = true;
                // Instantiates the configured hook classes once
                for (String pluginClass : pluginClassNames) {
                    ClassLoader classLoader = SdkManager.this.getClass().getClassLoader();
                    try {
                        Class<Plugin> plugin = Plugin.class;
                        Class<?> cls = classLoader.loadClass(pluginClass);
                        if (plugin.isAssignableFrom(cls)) {
                            Plugin hook = (Plugin) cls.newInstance();
                            hooks.add(hook);
                        }
                    } catch (Exception exception) {}
                }
            }
            return;
        }
    }

    /**
     * Only the first channel with the matching priority is checked. Later channels with the same
     * priority never get a chance, and the method returns false when none matches.
     */
    public boolean tryPayWithType(int type) {
        Iterator<AbstractAdPlugin> channelsOfSdkMgr = this.channels.iterator();
        AbstractAdPlugin abstractPlugin;
        do {
            if (!channelsOfSdkMgr.hasNext()) {
                return false;
            }
            abstractPlugin = channelsOfSdkMgr.next();
        } while (abstractPlugin.getPriority() != type);

        return tryPayChannel(abstractPlugin);
    }

    /**
     * Returns the first channel whose priority matches, or null when none does.
     */
    public AbstractAdPlugin findChannel(int typeId) {
        Iterator<AbstractAdPlugin> channelsOfSdkMgr = this.channels.iterator();
        AbstractAdPlugin payManager;
        do {
            if (!channelsOfSdkMgr.hasNext()) {
                payManager = null;
                break;
            }
            payManager = channelsOfSdkMgr.next();
        } while (payManager.getPriority() != typeId);

        return payManager;
    }

    /**
     * A value of 0 counts as unset, so a stored 0 is read from KvStore again on every call.
     */
    public int getStoredPayType() {
        if (this.cachedPayType == 0) {
            byte[] key = new byte[] {};
            this.cachedPayType = KvStore.getInt(StringDecoder2.decode(key, 243), 0);
        }
        return this.cachedPayType;
    }

    /**
     * Runs once under the lock. It creates the channels in list order and skips classes that fail
     * to load or do not extend AbstractAdPlugin. It then initializes the session and preferences,
     * and finally tells ActivityHub's hook listener whether a restricted channel is present.
     */
    public void init(Context paramContext) {

        synchronized (this) {
            if (initialized) {
                return;
            }else{
                initialized = true;
            }

            orderTracker.init(StringDecoder2.decode(new byte[] {-64,-87,-50,-81,-62,-89,-8,-120,-23,-112,-49,-67,-40,-69,-44,-90,-62}, 182));

            for (String adPluginClass : adPluginClassNames) {
                ClassLoader classLoader = SdkManager.this.getClass().getClassLoader();
                try {
                    Class<AbstractAdPlugin> adPlugin = AbstractAdPlugin.class;
                    Class<?> cls = classLoader.loadClass(adPluginClass);
                    if (adPlugin.isAssignableFrom(cls)) {
                        AbstractAdPlugin abstractPlugin = (AbstractAdPlugin)cls.newInstance();
                        channels.add(abstractPlugin);
                    }
                } catch (Exception exception) {}
            }

            Boolean mayChanged = false;
            for (AbstractAdPlugin myAbstractPlugin : channels) {
                if (myAbstractPlugin.getType() != 1) {
                    // The result is ignored. The call is made for its effect: finished channels
                    // get reported and unfinished ones are asked isReady.
                    tryPayChannel(myAbstractPlugin);
                } else if (!mayChanged) {
                    mayChanged = true;
                }
            }



            SessionManager.getInstance().initialize(paramContext);
            PrefsStore.initialize(currentContext());

            if (ActivityHub.hookListener != null) {
                boolean showSmsPayFirst = containsRestrictedChannel(channels);
                ActivityHub.hookListener.onResult(showSmsPayFirst);
            }
        }
    }

    /**
     * Whether any channel has one of the listed type ids.
     */
    public final boolean containsRestrictedChannel(List<AbstractAdPlugin> channels)
    {
        // Compares getPriority(), not getType(), against four fixed ids. Returns false for a null
        // or empty list.
        if (channels == null || channels.size() == 0)
        {
            return false;
        }
        for (int i = 0; i < channels.size(); i++)
        {
            int t = channels.get(i).getPriority();
            if (t == 104 || t == 106 || t == 107 || t == 113)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Only orders still at status 0 are reported. The amount is flags divided by 100, so 1999
     * becomes 19.99. Catching Throwable keeps an analytics failure from interrupting the submit
     * and handle paths that call this.
     */
    public void executePay(Settings2 order) {
        String msg = StringDecoder2.decode(new byte[]{}, 111) + order.getStatus();
        Logger.info(StringDecoder.decode(new byte[]{}, 155), msg);
        if (order.getStatus() != 0) {
            return;
        }
        try {
            float amount = order.getFlags() / 100.0F;
            AnalyticsManager.getInstance().pay(amount, order.getLimit(), order.getDepth());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog that cannot be cancelled, in the active context. Its width is 300 dp, cut to
     * 90% of the screen width when that is narrower. For example, 900 px at density 3 on a 720 px
     * screen becomes 648 px. The default texts are replaced when the locale language is Chinese.
     */
    public void showExitDialog() {
        View m = LayoutInflater.from(app.reporting.core.SdkManager.getSharedInstance().getActiveContext()).inflate(R.layout.oc0, null);
        LinearLayout container = (LinearLayout)m;


        ImageView icon = (ImageView)container.findViewById(R.id.ihd);
        TextView tvTittle = (TextView)container.findViewById(R.id.tv_tittle);
        TextView tvDesc = (TextView)container.findViewById(R.id.tv_desc);
        TextView leftText = (TextView)container.findViewById(R.id.tv_left_btn);
        TextView rightText = (TextView)container.findViewById(R.id.tv_right_btn);

        final Dialog dialog = new Dialog(app.reporting.core.SdkManager.getSharedInstance().getActiveContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.systemUiVisibility = 0x1002;
        dialog.getWindow().setAttributes(params);
        int width = DensityUtil.dpToPx(app.reporting.core.SdkManager.getSharedInstance().getActiveContext(), 300.0F);
        if (dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int contentWidth = dm.widthPixels;
            if (width > contentWidth) {
                width = contentWidth * 9 / 10;
            }
        }

        LinearLayout.LayoutParams myParam = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        myParam.gravity = Gravity.CENTER;
        dialog.setContentView(m, myParam);

        Drawable icon2 = getApplication().getPackageManager()
                .getApplicationIcon(getApplication().getApplicationInfo());
        icon.setImageDrawable(icon2);

        tvTittle.setText(StringDecoder2.decode(new byte[]{}, 197));
        tvDesc.setText(StringDecoder2.decode(new byte[]{}, 142));
        leftText.setText(StringDecoder2.decode(new byte[]{}, 113));
        rightText.setText(StringDecoder.decode(new byte[]{}, 30));
        Locale lc = Locale.getDefault();
        if (lc.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tvTittle.setText(StringDecoder2.decode(new byte[]{}, 46));
            tvDesc.setText(StringDecoder2.decode(new byte[]{}, 116));
            leftText.setText(StringDecoder2.decode(new byte[]{}, 78));
            rightText.setText(StringDecoder.decode(new byte[]{}, 14));

        }
        // The left button runs one of the two callbacks and does not dismiss the dialog. If
        // neither callback is set, the tap does nothing.
        leftText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                if (leftButtonCallback != null) {
                    leftButtonCallback.run();
                } else if (fallbackLeftCallback != null) {
                    fallbackLeftCallback.run();
                }
            }
        });

        // Only the right button closes the dialog, since it cannot be cancelled.
        rightText.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Only a changed request is resolved, on the main thread, and payType is updated only when the
     * result differs from getDefaultPayType. Separately, on every call, the remote URL is read; a
     * non-empty URL that differs from the last one is downloaded on the background executor.
     */
    public void onPayTypeChanged(final int payType) {
        if (selectedPayType != payType) {
            selectedPayType = payType;

            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    int resolved = resolvePayType(payType);
                    if (resolved != getDefaultPayType()) {
                        setPayType(resolved);
                    }
                }
            });
        }
        final String url = RemoteConfig.getConfigValue( StringDecoder2.decode(new byte[]{}, 159) );
        if (url.length() > 0 && !lastConfigUrl.equals(url)) {
            // The URL is recorded before the download starts, so a failed download is not retried
            // for the same URL.
            lastConfigUrl = url;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    downloadFile(getApplication().getFilesDir().getAbsolutePath(), url);
                }
            });
        }
    }


};
