/*
 * Turns an ad click into an app launch, a deep link, a landing page or an app download, and
 * reports each step as an ad event through the tracker. onAdClick classifies the clicked area,
 * postClickEvent throttles repeated clicks, and handleLaunch then runs on a cached executor thread
 * and picks a route from the ad info. The ad being handled is kept in currentInfo, which the
 * install receiver and the download callbacks read later to report events and to open the freshly
 * installed app. Receivers registered on the download route stay registered until the matching
 * install arrives or onDestroy unregisters them.
 */
package app.ads.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.core.impl.cache.AdInfoCache;
import ad.broadcast.AdInstallManager;
import ad.broadcast.DownloadTask;
import ad.broadcast.InstallCallback;
import ad.db.DbHelper;
import app.intent.launch.AppLauncherFactory;
import ad.popup.PopupAdManager;
import ad.tracking.MonitorTracker;
import app.util.AppContext;
import app.util.DirectoryUtils;
import app.util.Logger;
import app.util.Md5Utils;
import app.util.ThreadPools;
import app.util.ThreadUtils;
import app.core.util.DeviceInfo;
import app.ads.sdk.core.impl.util.file.FileUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * Generic over the ad info type so every tracked event carries the caller's own subclass of the
 * base info.
 */
public class AdClickHandler<T extends BaseAdInfo> {
    /**
     * Wall-clock time in milliseconds of the last accepted click; it starts at 0, so the first
     * click always passes the throttle.
     */
    public long lastClickTime;
    public Context context;
    /**
     * Set by handleLaunch on a worker thread and read later by the receiver and download
     * callbacks; it stays null until the first launch.
     */
    public T currentInfo;
    public MonitorTracker<T> eventListener;
    /**
     * Built with a null delegate, so the forwarding branches in its callbacks do nothing beyond
     * their own logging and tracking.
     */
    public InstallCallback downloadListener = new DownloadListener2(null);
    public InstallReceiver installReceiver;
    /**
     * Task returned by the install manager; startCardDownload checks it so a second click does not
     * start a second download.
     */
    public DownloadTask cardStatus;
    /**
     * Non-null exactly while a download receiver registered by registerDownloadReceiver is held.
     */
    public ad.broadcast.InstallReceiver downloadTask;
    /**
     * Consulted before every deep link; a matching stored record blocks that link.
     */
    public DbHelper deeplinkValidator;

    public AdClickHandler(Context context, MonitorTracker<T> eventListener) {
        // The application context is kept because the handler outlives a single click; receivers
        // are registered and unregistered on this same context.
        this.context = context.getApplicationContext();
        this.eventListener = eventListener;
        this.deeplinkValidator = new DbHelper(AppContext.getAppContext());
    }

    /**
     * Returns false for null info or when the area maps to CLICK_DISABLE for this ad, and true
     * otherwise, including for a null area. It only logs and changes no state, so callers can ask
     * it before calling onAdClick.
     */
    public boolean checkClickEnabled(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 213));
            return false;
        }
        if (clickAreaType != null) {
            ClickEventType eventType = ClickEventType.typeOf(clickAreaType, adInfo);
            if (eventType == ClickEventType.CLICK_DISABLE) {
                if (adInfo.isAppDownloadAd()) {
                    String desc = StringDecoder2.decode(new byte[]{}, 174) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 54);
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 184), desc);
                } else {
                    String desc = StringDecoder2.decode(new byte[]{}, 17) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 125);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 237), desc);
                }
                return false;
            }
        }
        return true;
    }

    public void onAdClick(T adInfo, ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 184), StringDecoder2.decode(new byte[]{}, 250));
            return;
        }
        // With no area the info is posted without classification, so it keeps whatever click event
        // type it already had.
        if (clickAreaType == null) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 113), StringDecoder2.decode(new byte[]{}, 165));
            postClickEvent(adInfo);
            return;
        }
        ClickEventType eventType = ClickEventType.typeOf(clickAreaType, adInfo);
        if (eventType == ClickEventType.CLICK_DISABLE) {
            if (adInfo.isAppDownloadAd()) {
                String desc = StringDecoder2.decode(new byte[]{}, 153) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 165);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 30), desc);
            } else {
                String desc = StringDecoder2.decode(new byte[]{}, 228) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 133);
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 107), desc);
            }
            return;
        }
        // These branches only log; every type other than CLICK_DISABLE falls through to the
        // store-and-post below.
        switch (eventType) {
            case CLICK_AUTO_DOWNLOAD:
                String desc = StringDecoder2.decode(new byte[]{}, 220) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 117);
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 82), desc);
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                desc = StringDecoder2.decode(new byte[]{}, 58) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 74);
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 221), desc);
                break;
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    desc = StringDecoder2.decode(new byte[]{}, 139) + clickAreaType.getDescribe() + StringDecoder2.decode(new byte[]{}, 153);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 87), desc);
                } else {
                    desc = StringDecoder.decode(new byte[]{}, 8) + clickAreaType.getDescribe() + StringDecoder.decode(new byte[]{}, 236);
                    Logger.logDebug(StringDecoder2.decode(new byte[]{}, 55), desc);
                }
                break;
            default:
                break;
        }
        // The chosen type is stored on the info before posting, so code that later reads the info
        // sees how this click should behave.
        adInfo.setClickEventType(eventType);
        postClickEvent(adInfo);
    }

    // Ignores clicks that follow the previous accepted one within a second
    public final boolean allowClick() {
        long curTime = System.currentTimeMillis();
        // Example: an accepted click at 5000 and another at 5800 gives 800, not above 1000, so it
        // is rejected and lastClickTime stays 5000; a click at 6001 passes. A gap of exactly 1000
        // ms is also rejected because the test is strict.
        if (curTime - lastClickTime > 1000) {
            lastClickTime = curTime;
            return true;
        }
        return false;
    }

    public boolean isBrowserVersionOk(Context context) {
        // Compares the installed version code of one fixed package against a fixed minimum;
        // tryLaunchDeeplink refuses to launch unless this holds.
        return DeviceInfo.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 111)) >= 1914670;
    }

    public final boolean isDeeplinkScheme(String urlScheme) {
        // The argument must be non-null; tryLaunchDeeplink checks for emptiness before calling
        // this.
        return urlScheme.startsWith(StringDecoder2.decode(new byte[]{}, 145)) || urlScheme.startsWith(StringDecoder2.decode(new byte[]{}, 248));
    }

    /**
     * Routes a click in order. An installed download ad tries its validated deep link, then a
     * launch by package name. A download ad that is not installed uses its card link, or starts a
     * download when there is none. Any other ad tries a non-empty deep link. Whatever does not
     * return early ends at the landing page.
     */
    public final void handleLaunch(T adInfo) {
        if (adInfo == null) {
            Logger.logError(StringDecoder.decode(new byte[]{}, 115), StringDecoder2.decode(new byte[]{}, 132));
            return;
        }
        // Stored before any branch so the receivers registered below report against this ad.
        currentInfo = adInfo;
        String type = adInfo.getJumpTargetType();
        // When true, the landing page goes to the launcher as a link instead of the in-app web
        // view.
        final boolean isWap = TextUtils.equals(StringDecoder.decode(new byte[]{}, 130), type);
        if (adInfo.isAppDownloadAd()) {
            if (DeviceInfo.isAppInstalled(context, adInfo.getPackageName())) {
                // launchPackage tracks its own start, success and failure events, so only the deep
                // link success is tracked here; an empty deep link counts as a package-name
                // launch.
                if (!tryOpenDeeplink(adInfo)) {
                    launchPackage(adInfo);
                } else {
                    if (TextUtils.isEmpty(adInfo.getDeeplink())) {
                        eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    } else {
                        eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    }
                }
                return;
            } else {
                // Float card data wins over the landing page URL; for example, empty card data
                // with a landing URL present makes the landing URL the card link.
                String cardDeeplink = TextUtils.isEmpty(adInfo.getFloatCardData()) ? adInfo.getLandingPageUrl() : adInfo.getFloatCardData();
                String desc = StringDecoder2.decode(new byte[]{}, 120) + cardDeeplink + StringDecoder.decode(new byte[]{}, 145);
                Logger.logDebug(StringDecoder2.decode(new byte[]{}, 200), desc);
                // Registered on both sub-routes so an install that happens after the download or
                // the card link is still seen.
                this.registerInstallReceiver();
                if (TextUtils.isEmpty(cardDeeplink)) {
                    this.startCardDownload(adInfo);
                    return;
                } else {
                    this.registerDownloadReceiver(adInfo.getPackageName());
                    final boolean launched = tryLaunchDeeplink(cardDeeplink);
                    // A card link that was not launched leaves this branch and ends at
                    // openLandingPage below.
                    if (launched) return;
                }
            }
        } else {
            if (!TextUtils.isEmpty(adInfo.getDeeplink()) && tryOpenDeeplink(adInfo)) {
                eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                return;
            }
        }
        openLandingPage(adInfo, isWap);
    }

    /**
     * Always emits the start event and then exactly one of success or failure; a null package name
     * counts as failure without calling the launcher.
     */
    public final void launchPackage(T adInfo) {
        eventListener.trackEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
        if (adInfo.getPackageName() != null
                && DeviceInfo.launchApp(context, adInfo.getPackageName())) {
            eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
        } else {
            eventListener.trackEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo);
        }
    }

    /**
     * An empty URL does nothing and emits no event. A network URL on a non-wap ad opens the in-app
     * web view; anything else is handed to the launcher as a link with no package.
     */
    public final void openLandingPage(T adInfo, boolean isWap) {
        String url = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(url)) {
            eventListener.trackEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);
            if (URLUtil.isNetworkUrl(url) && !isWap) {
                openWebViewActivity(context, adInfo);
            } else {
                openDeeplink(adInfo.getLandingPageUrl(), null);
            }
        }
    }

    /**
     * The package name may be null, as openLandingPage passes it; the launcher's boolean result is
     * returned unchanged.
     */
    public final boolean openDeeplink(String deeplink, String packageName) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 168), new Object[0]);
        return AppLauncherFactory.create().launch(context, deeplink, packageName);
    }

    /**
     * A stored record matching the validation info, package and deep link blocks the link and
     * returns false. Any throwable, including one from the database lookup, is logged and also
     * gives false, so handleLaunch falls back to launchPackage.
     */
    public final boolean tryOpenDeeplink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            String validateStr = adInfo.getValidationInfo();
            String packageName = adInfo.getPackageName();
            boolean deniedDb = deeplinkValidator.exists(validateStr, packageName, deeplink);
            if (!deniedDb) {
                boolean result = openDeeplink(adInfo.getDeeplink(), adInfo.getPackageName());
                return result;
            }
            return false;
        } catch (Throwable e) {
            Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 11), e);
        }
        return false;
    }

    /**
     * Launches only a non-empty link with one of the accepted prefixes while the version check
     * passes. The intent is bound to a single package, so no chooser appears; true means
     * startActivity did not throw, not that the page loaded.
     */
    public final boolean tryLaunchDeeplink(String deeplink) {
        if (!TextUtils.isEmpty(deeplink) &&
                isDeeplinkScheme(deeplink) && isBrowserVersionOk(context)) {
            try {
                final Intent intent = new Intent();
                intent.setData(Uri.parse(deeplink));
                intent.setPackage(StringDecoder2.decode(new byte[]{}, 155));
                // NEW_TASK is needed because the activity is started from an application context
                // rather than an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.getApplicationContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                Logger.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 43), e);
            }
        }
        return false;
    }

    /**
     * The info is put into the cache under its id before starting, and the activity receives only
     * that id as an extra, so it must find the info there. An empty URL returns before anything is
     * cached.
     */
    public final void openWebViewActivity(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(context, WebViewActivity.class);
            // setFlags replaces any flags the intent had; NEW_TASK is required when starting from
            // a non-activity context.
            intent.setFlags((Intent.FLAG_ACTIVITY_NEW_TASK));
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 251), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 124), StringDecoder2.decode(new byte[]{}, 201));
            context.startActivity(intent);
            Logger.logInfo(StringDecoder2.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 68));
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 233), e);
        }
    }

    public void postClickEvent(final T adInfo) {
        // The throttle runs on the caller's thread before queueing, so a rejected click never
        // reaches handleLaunch; accepted ones then start activities and register receivers off the
        // calling thread.
        if (!allowClick()) {
            return;
        }

        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleLaunch(adInfo);
            }
        });
    }

    public final void registerInstallReceiver() {
        // Idempotent: once a receiver is held, later calls keep it until the matching install or
        // onDestroy unregisters it.
        if (installReceiver == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(StringDecoder.decode(new byte[]{}, 130));
            iFilter.addAction(StringDecoder2.decode(new byte[]{}, 152));
            // An intent filter with actions but no data scheme does not match intents that carry a
            // data URI, and the receiver reads the package from that URI.
            iFilter.addDataScheme(StringDecoder2.decode(new byte[]{}, 76));
            installReceiver = new InstallReceiver();
            context.registerReceiver(installReceiver, iFilter);
        }
    }

    /**
     * Acts only on the two accepted actions and only when the installed package equals
     * currentInfo's package; other packages are ignored and the receiver stays registered.
     */
    public class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                String action = intent.getAction();
                if ((action.equals(StringDecoder2.decode(new byte[]{}, 212))
                        || action.equals(StringDecoder.decode(new byte[]{}, 34))) && intent.getData() != null) {
                    // The scheme-specific part is the URI text after the scheme, for example "a.b"
                    // from "scheme:a.b".
                    String installedPackageName = intent.getData().getSchemeSpecificPart();
                    if (TextUtils.equals(currentInfo.getPackageName(), installedPackageName)) {
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 203));
                        eventListener.trackEvent(AdEvent.APP_INSTALL_SUCCESS, currentInfo);
                        // The download receiver is released first, so no further download
                        // callbacks arrive for this ad.
                        releaseDownloadTask();
                        // Unregistering a receiver that is not registered throws
                        // IllegalArgumentException; the field is cleared only when unregistering
                        // succeeds.
                        try {
                            AdClickHandler.this.context.unregisterReceiver(installReceiver);
                            installReceiver = null;
                        } catch (IllegalArgumentException e) {
                            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 17), e);
                        }

                        // Only ads for which isAA is true open the installed app, and a failed
                        // open is reported as a deep link failure.
                        if (currentInfo.isAA()) {
                            if (tryOpenDeeplink(currentInfo)) {
                                if (TextUtils.isEmpty(currentInfo.getDeeplink())) {
                                    eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, currentInfo);
                                } else {
                                    eventListener.trackEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, currentInfo);
                                }
                            } else {
                                eventListener.trackEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, currentInfo);
                            }
                        }
                        logActionUrl();
                    }
                }
            }
        }
    }

    /**
     * Deletes, on the worker pool, the file named from the external files directory, fixed text
     * and the MD5 of the action URL, so one action URL always maps to the same file. currentInfo
     * is read when the task runs, not when it is queued.
     */
    public final void logActionUrl() {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFile(DirectoryUtils.getExternalFilesDirPath(context)
                        + StringDecoder2.decode(new byte[]{}, 180)
                        + Md5Utils.md5(currentInfo.getActionUrl())
                        + StringDecoder.decode(new byte[]{}, 194));
            }
        });
    }

    /**
     * onInstallPaused stamps the returned object rather than currentInfo; null input gives null.
     */
    public final BaseAdInfo cloneInfo(BaseAdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        return adInfo.cloneByJson();
    }

    /**
     * Clears the callback before unregistering so no further events reach the listener, then nulls
     * the field so registerDownloadReceiver can register a new one. Failures are logged and the
     * field keeps its value.
     */
    public void releaseDownloadTask() {
        try {
            if (downloadTask != null) {
                downloadTask.clearCallback();
                context.unregisterReceiver(downloadTask);
                downloadTask = null;
            }
        } catch (Exception e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 152), e);
        }
    }

    /**
     * Maps download and install callbacks to ad events for currentInfo: paused tracks a
     * start-download event, message a download-success event, state a download-fail event and
     * progress an install-fail event. Only code, paused, timeout, message and state forward to the
     * delegate.
     */
    public class DownloadListener2 implements InstallCallback {
        public InstallCallback delegate;

        public DownloadListener2(InstallCallback delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onInstallCode(DownloadTask task, int code) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 35), new Object[0]);
            if (delegate != null) {
                delegate.onInstallCode(task, code);
            }
        }

        @Override
        public void onInstallPaused(DownloadTask task) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 158),
                    StringDecoder.decode(new byte[]{}, 198));
            // The stamped copy goes to the popup manager; a null currentInfo passes null through
            // to cachePackage.
            BaseAdInfo adInfo = cloneInfo(currentInfo);
            if (adInfo != null) {
                adInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupAdManager.getInstance().cachePackage(adInfo);
            eventListener.trackEvent(AdEvent.APP_START_DOWNLOAD, currentInfo);
            if (delegate != null) {
                delegate.onInstallPaused(task);
            }
        }

        @Override
        public void onInstallFail() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 110),
                    StringDecoder.decode(new byte[]{}, 22));
            eventListener.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, currentInfo);
        }

        @Override
        public void onInstallTimeout(DownloadTask task) {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 151),
                    StringDecoder2.decode(new byte[]{}, 162));

            if (delegate != null) {
                delegate.onInstallTimeout(task);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 127),
                    StringDecoder2.decode(new byte[]{}, 229));
            eventListener.trackEvent(AdEvent.APP_INSTALL_START, currentInfo);
        }

        @Override
        public void onInstallMessage(DownloadTask task, String downloadFile) {
            Logger.logDebugParts(StringDecoder2.decode(new byte[]{}, 222), new Object[0]);
            eventListener.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, currentInfo);
            if (delegate != null) {
                delegate.onInstallMessage(task, downloadFile);
            }

            // Only a file that exists is installed; the install-start event tracked here is
            // separate from the one in onInstallStart.
            if (FileUtils.fileExists(downloadFile)) {
                eventListener.trackEvent(AdEvent.APP_INSTALL_START, currentInfo);
                DeviceInfo.installApk(context, downloadFile);
            }
        }

        @Override
        public void onInstallProgress(int state) {
            // The state number is appended to the log text; the same failure event is tracked for
            // every state.
            final String desc = StringDecoder2.decode(new byte[]{}, 234) + state;
            Logger.logError(StringDecoder2.decode(new byte[]{}, 92), desc);
            eventListener.trackEvent(AdEvent.APP_INSTALL_FAIL, currentInfo);
        }

        @Override
        public void onInstallSuccess() {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 182),
                    StringDecoder2.decode(new byte[]{}, 156));
        }

        @Override
        public void onInstallState(DownloadTask task, int state) {
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 187), new Object[0]);
            eventListener.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, currentInfo);
            if (delegate != null) {
                delegate.onInstallState(task, state);
            }
        }
    }

    /**
     * Returns while a task is running, reopens a finished file that still exists, and otherwise
     * asks the install manager for a task with the shared listener, replacing cardStatus.
     */
    public final void startCardDownload(T adInfo) {
        if (cardStatus != null && cardStatus.started) {
            return;
        }
        // A finished task whose file is still present is opened again instead of downloading anew
        if (cardStatus != null && cardStatus.status == 8
                && FileUtils.fileExists(cardStatus.filePath)) {
            cardStatus.openDownloadedFile();
            return;
        }
        this.cardStatus = AdInstallManager.getInstance().getOrCreateTask(context, adInfo, downloadListener);
    }

    public final void registerDownloadReceiver(String packageName) {
        // One receiver at a time: a second call with another package keeps the first receiver and
        // its package until it is released.
        if (downloadListener != null && downloadTask == null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction(StringDecoder2.decode(new byte[]{}, 115));
            downloadTask = new ad.broadcast.InstallReceiver(packageName);
            downloadTask.setCallback(downloadListener);
            // From API 33 the exported flag is passed at registration, letting the receiver get
            // broadcasts from other apps; earlier versions take no flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downloadTask, iFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(downloadTask, iFilter);
            }
        }
    }

    /**
     * Unregisters both receivers and clears their fields so a later click registers fresh ones.
     * Both steps share one try block, so an exception from the first skips the second.
     */
    public void onDestroy() {
        try {
            if (downloadTask != null) {
                downloadTask.clearCallback();
                context.unregisterReceiver(downloadTask);
                downloadTask = null;
            }
            if (installReceiver != null) {
                context.unregisterReceiver(installReceiver);
                installReceiver = null;
            }
        } catch (Exception e) {
            Logger.logError(StringDecoder2.decode(new byte[]{}, 214), StringDecoder2.decode(new byte[]{}, 74));
        }
    }
}
