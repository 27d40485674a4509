package sdk.ad.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import sdk.ad.core.impl.listener.LaunchParams;
import sdk.ad.core.impl.update.UpdateChecker;
import app.strings.DbHelper;
import sdk.ad.core.impl.data.error.AdError;
import sdk.ad.core.impl.net.NetworkUtils;
import sdk.ad.core.impl.net.RequestBuilder;
import sdk.ad.core.impl.api.ApiUrls;
import sdk.ad.core.impl.constants.AdConstants;
import sdk.ad.core.impl.config.AdConfig;
import sdk.ad.core.impl.bundle.AdBundle;
import sdk.ad.core.impl.bundle.AdContext;
import app.util2.Logger;
import sdk.ad.core.impl.util.AppContextProvider;
import sdk.ad.core.impl.util.IdGenerator;
import sdk.ad.core.impl.util.SurveyHandler;
import sdk.ad.core.impl.util.ThreadPoster;
import sdk.ad.core.impl.custom.CustomController;
import sdk.ad.core.impl.report.AdReporter;
import sdk.ad.core.impl.ui.UiHandler;
import sdk.ad.core.impl.request.AdRequest;
import sdk.ad.core.impl.request.CallbackHub;
import sdk.ad.core.impl.params.PlacementParams;
import sdk.ad.core.impl.AdManager;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class AbstractAd {

    /**
     * May be null; the constructor only logs this, and loadAd then fails with 20033.
     */
    public final PlacementParams adParams;
    public final CallbackHub callbackHub = new CallbackHub();

    /**
     * Rebuilt on every loadAdInner; reportAdShow and the failure curl log read it.
     */
    public AdRequest adRequest;
    /**
     * Fetched from AdContext on the first load only and reused by later loads.
     */
    public AdBundle adBundle;

    /**
     * Volatile because it is set by destroy and read inside runnables posted through ThreadPoster,
     * possibly on another thread.
     */
    public volatile boolean destroyed;
    public int adState;
    public Context appContext;
    public String requestId;
    /**
     * Copied from adParams in loadAdInner, so log lines and buildReportJson see null before the
     * first inner load.
     */
    public String placementId;
    /**
     * Optional; when non-null, load failure, render success or failure and close pass it states 6,
     * 2, 7 and 5 before the listener is called.
     */
    public UiHandler interceptor;
    /**
     * Cleared by destroy and by notifyClosed, after which every notify* method skips the listener.
     */
    public LaunchParams adListener;
    public int sequence = -1;

    /**
     * Keeps only the application context so the ad does not hold an Activity, falling back to
     * AppContextProvider when ctx is null. With null params, applySize and UpdateChecker.attach
     * are skipped.
     */
    public AbstractAd(Context ctx, PlacementParams adParams, LaunchParams listener) {
        this.adParams = adParams;
        this.appContext = ctx != null ? ctx.getApplicationContext() : AppContextProvider.getContext();
        new WeakReference<>(ctx);
        this.adListener = listener;
        if (adParams == null) {
            Logger.error("error input  parameter JadPlacementParams ! please check");
        } else {
            applySize(adParams.getSize());
            UpdateChecker.attach(adParams);
        }
    }

    /**
     * Called from the superclass constructor, so an override runs before the subclass's own field
     * initialisers.
     */
    public UiHandler applySize(float density) { return null; }

    public abstract AdConstants.AdType getAdType();

    /**
     * Runs on the caller's thread for the cheap checks and posts the network-bound work.
     */
    public final void loadAd() {
        PlacementParams params = this.adParams;
        if (params == null) {
            this.reportLoadFailed(20033, "params is null");
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_REQUEST, 20033, this.buildReportJson());
            return;
        }

        // Only a warning about the size unit; the load still goes on.
        if (params.getWidth() > 400) {
            Logger.error("⚠️传入的尺寸为（" + this.adParams.getWidth() + "，" + this.adParams.getSizeUnit() + ")， 请检查传入尺寸的单位是否为dp！");
        }

        // isRequestBlocked has already reported the failure, so the caller just stops.
        if (this.isRequestBlocked(params)) {
            return;
        }

        this.adParams.setRequestTime(System.currentTimeMillis());
        // Tells any interceptor to dismiss before a new request starts.
        UiHandler handler = this.interceptor;
        if (handler != null) {
            handler.notifyDismiss();
        }

        // A missing controller is only logged; the load then proceeds without identifier checks.
        CustomController controller = AdManager.getController();
        if (controller == null) {
            Logger.error("JadCustomController can not be null !");
        } else {
            String oaid = controller.getOaid();
            boolean imeiDisabled = controller.isImeiDisabled();
            String imei = controller.getImei();
            if (TextUtils.isEmpty(oaid)) {
                Logger.error("oaid can not be null !");
                Logger.info("⚠️ oaid获取不正常，请注意实现oaid接口");
            } else {
                Logger.info("✅ oaid获取正常");
            }
            if (!imeiDisabled && TextUtils.isEmpty(imei)) {
                Logger.error("imei can not be null !");
                Logger.info("⚠️ imei获取不正常，请注意实现imei接口");
            } else {
                Logger.info("✅ imei获取正常");
            }
            // Fails only when both identifiers are unusable: oaid "" with imeiDisabled true logs
            // the oaid error but continues, while oaid "" and imei "" with imeiDisabled false
            // fails with 20045.
            if (TextUtils.isEmpty(oaid) && !imeiDisabled && TextUtils.isEmpty(imei)) {
                this.reportLoadFailed(20045, "oaid or imei is not set!");
                return;
            }
        }

        // The inner catch handles errors thrown by loadAdInner on the posted runnable; the outer
        // one handles a failure to post. Both report 20029.
        try {
            ThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadAdInner();
                    } catch (Throwable t) {
                        reportLoadFailed(20029, t.getMessage());
                        AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_FAILED, 20029, t.getMessage());
                        Logger.error("loadAdInner error :" + t.getMessage());
                    }
                }
            });
        } catch (Throwable t) {
            this.reportLoadFailed(20029, t.getMessage());
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_FAILED, 20029, t.getMessage());
            Logger.error("loadAd error :" + t.getMessage());
        }
    }

    /**
     * Looks up a config key from the placement name and asks AdConfig whether this placement id is
     * invalid under it. When invalid, the config's error code is sent to both the listener and
     * AdReporter, so callers must not report again.
     */
    public final boolean isRequestBlocked(PlacementParams params) {
        int key = AdConfig.getInstance().resolveKey(false, params.getPlacementName());
        boolean invalid = AdConfig.getInstance().isInvalid(key, params.getPlacementId());
        if (invalid) {
            this.reportLoadFailed(AdConfig.getInstance().getErrorCode(key), "request error");
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_FAILED, AdConfig.getInstance().getErrorCode(key), "request error");
        }
        return invalid;
    }

    public final void loadAdInner() throws Throwable {
        PlacementParams params = adParams;
        if (params == null) {
            reportLoadFailed(20033, "params is null");
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_REQUEST, 20033, buildReportJson());
            return;
        }

        // Stored on the field so later callback logs and report JSON carry it.
        placementId = params.getPlacementId();
        if (TextUtils.isEmpty(placementId)) {
            reportLoadFailed(20011, "placement id is null");
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_REQUEST, 20011, buildReportJson());
            return;
        }

        Logger.info("================= Start ============== ");

        // Network is checked before destroyed, so an offline destroyed ad yields 20020.
        // reportLoadFailed is silent after destroy either way.
        AdError invalidState = checkNetworkAndState();
        if (invalidState != null) {
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_REQUEST, invalidState.getCode(), buildReportJson());
            reportLoadFailed(invalidState.getCode(), invalidState.getMessage());
            return;
        }

        // A fresh id per load, shared by reportAdShow and the curl log.
        requestId = IdGenerator.nextId();

        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.setAppId(AdManager.getAppId());
        requestBuilder.setPlacementId(placementId);
        requestBuilder.setSize(adParams.getWidth(), adParams.getSizeUnit());
        requestBuilder.setFlags(adParams.getFlags());
        requestBuilder.setTag(adParams.getTag());
        requestBuilder.setAdType(getAdType());
        requestBuilder.setRequestId(requestId);
        requestBuilder.setExtras(adParams.getExtras());
        requestBuilder.setOrientation(adParams.getOrientation());
        adRequest = requestBuilder.build();
        adRequest.load();

        adRequest.setUrl(UpdateChecker.buildUrl(placementId));

        if (adBundle == null) {
            adBundle = AdContext.getInstance().getBundle();
        }

        // getContext returns appContext, which destroy sets to null.
        doLoadAd(getContext(), adRequest);
    }

    /**
     * Subclasses end a load through onLoadSuccess or reportLoadFailed; anything thrown becomes a
     * 20029 failure in loadAd.
     */
    public abstract void doLoadAd(Context ctx, AdRequest request) throws Throwable;

    public final CallbackHub getCallbackHub() {
        return callbackHub;
    }

    /**
     * A Throwable from doShowAd is logged, closes the ad and is reported to AdReporter as 20030.
     * The listener gets a dismissal, not an error code.
     */
    public final void showAd(Context ctx, ViewGroup container) {
        if (destroyed) {
            Logger.error("当前广告实例已经销毁，请重新创建");
            onClose();
            return;
        }
        try {
            doShowAd(ctx, container);
        } catch (Throwable t) {
            Logger.error("error for show ad: " + t.getMessage());
            String detail = "ERROR===" + Log.getStackTraceString(t);
            onClose();
            AdReporter.report(AdReporter.CATEGORY_AD, AdReporter.ACTION_FAILED, 20030, t.getMessage());
        }
    }

    public abstract void doShowAd(Context ctx, ViewGroup container) throws Throwable;

    public abstract void doRenderAd(Context ctx) throws Throwable;

    /**
     * Returns null when loading may proceed, otherwise an AdError built by
     * DbHelper.downloadManager with the code and message.
     */
    public final AdError checkNetworkAndState() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return DbHelper.downloadManager(20020, "Network is not available,please check network");
        }
        if (destroyed) {
            return DbHelper.downloadManager(20022, "This ad object has been destroyed ");
        }
        return null;
    }

    /**
     * Runnables that were already posted still run, but their notify* methods find adListener null
     * and skip the callback.
     */
    public void destroy() {
        destroyed = true;
        adListener = null;
        appContext = null;
    }

    public Context getContext() {
        return this.appContext;
    }

    /**
     * Each on* dispatcher follows the same order: drop if destroyed, log with placementId, then
     * post the notify* method.
     */
    public void onLoadSuccess() {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] load success, placementId: " + placementId);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadSuccess();
            }
        });
    }

    public void reportLoadFailed(final int code, final String msg) {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] load failed, placementId:" + placementId + ", " + code + ", " + msg);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(code, msg);
            }
        });
    }

    /**
     * Show duration is end minus start of the request, e.g. start 1000 and end 1750 gives 750 ms.
     * It needs adRequest from a prior load.
     */
    public void reportAdShow() {
        adRequest.setEndTime(System.currentTimeMillis());
        long duration = adRequest.getEndTime() - adRequest.getStartTime();
        AdReporter.reportShow(requestId, adRequest.getPlacementId(), AdConstants.ReportEvent.AN,
                getAdType(), adRequest.getRequestBody(), 1, duration, 1);
    }

    /**
     * Posts showAd with a null container, so the subclass's doShowAd must cope without one.
     */
    public final void showAdWithActivity(final Activity activity) {
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                AbstractAd.this.showAd(activity, null);
            }
        });
    }

    /**
     * A render error reaches the listener as 20032 through notifyRenderFailedCallback and is also
     * reported with the request's context.
     */
    public void renderAd() {
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                try {
                    doRenderAd(getContext());
                } catch (Throwable t) {
                    Logger.warn("render ad error", t.getMessage());
                    notifyRenderFailedCallback(20032, t.getMessage());
                    AdReporter.report(AbstractAd.this.adRequest.getContext(), AdReporter.ACTION_RENDER, 20032, t.getMessage());
                }
            }
        });
    }

    /**
     * reportAdShow runs on the calling thread before the post, so the show timing ends at render
     * success, not at delivery.
     */
    public void onRenderSuccess(final View view) {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] render success, placementId: " + placementId);
        reportAdShow();
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                handleRenderSuccess(view);
            }
        });
    }

    public void onExposure() {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] exposure, placementId: " + placementId);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyExposure();
            }
        });
    }

    public void onClick() {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] clicked, placementId: " + placementId);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyClicked();
            }
        });
    }

    public void onClose() {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] close, placementId: " + placementId);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyClosed();
            }
        });
    }

    public void setAdState(int state) {
        this.adState = state;
    }

    /**
     * Expects the main looper and only logs an error otherwise. A null view becomes render failure
     * 20023 with interceptor state 7.
     */
    public final void handleRenderSuccess(View view) {
        String message = "seven_back=====onAdRenderCallback====TYPE=" + this.getAdType();
        if (Looper.getMainLooper() != Looper.myLooper()) {
            Logger.error("seven_back" + "===thread error!!");
        }
        if (this.adListener == null) {
            return;
        }

        if (view == null) {
            if (this.interceptor == null) {
                this.adListener.onAdRenderFailed(20023, "ad view is null");
                return;
            }
            this.interceptor.notifyState(7);
            this.adListener.onAdRenderFailed(20023, "ad view is null");
            return;
        }

        // An Android View can have only one parent, so the view is detached here so the app can
        // add it to its own container.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (this.interceptor == null) {
            this.adListener.onAdRenderSuccess(view);
            return;
        }
        this.interceptor.notifyState(2);
        this.adListener.onAdRenderSuccess(view);
    }

    /**
     * Forwards load success only if a listener is still attached.
     */
    public final void notifyLoadSuccess() {
        String message = "seven_back" + "=====onAdLoadCallback====" + "TYPE=" + this.getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.adListener != null) {
            this.adListener.onAdLoadSuccess();
        }
    }

    /**
     * Same drop-if-destroyed, log, post pattern as the other dispatchers, ending in
     * notifyRenderFailed.
     */
    public void notifyRenderFailedCallback(final int code, final String error) {
        if (destroyed) {
            return;
        }
        Logger.info("[AdCallback] render failed,  placementId:" + placementId + ",  " + code + ", " + error);
        ThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                notifyRenderFailed(code, error);
            }
        });
    }

    /**
     * Without an interceptor, it logs a curl command reproducing the request when adRequest and
     * appContext exist, and turns an empty error into "ad load failed!". With an interceptor, it
     * sets state 6 and passes the error as given.
     */
    public final void notifyLoadFailed(final int code, final String error) {
        String message = "seven_back" + "=====onAdLoadFailedCallback====" + "TYPE=" + this.getAdType() + ",code=" + code + ",error=" + error;
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.interceptor == null) {
            if (this.adListener != null) {
                if (this.adRequest != null && this.appContext != null) {
                    // Logs the failed request as a curl command for debugging.
                    String url = RequestBuilder.buildUrl(ApiUrls.getUrl(), this.adRequest.getPlacementId());
                    byte[] body = RequestBuilder.buildBody(this.appContext.getApplicationContext(), this.adRequest, this.requestId);
                    if (body != null) {
                        Logger.error("curl -v -H 'content-type:application/x-www-form-urlencoded' '" + url + "' -X POST -d '" + new String(body) + "'");
                    }
                }
                if (TextUtils.isEmpty(error)) {
                    this.adListener.onAdLoadFailed(code, "ad load failed!");
                    return;
                } else {
                    this.adListener.onAdLoadFailed(code, error);
                    return;
                }
            }
            return;
        }
        this.interceptor.notifyState(6);
        if (this.adListener != null) {
            this.adListener.onAdLoadFailed(code, error);
        }
    }

    /**
     * Without an interceptor an empty error becomes "ad render failed!"; with one, state 7 is set
     * and the error is passed unchanged.
     */
    public void notifyRenderFailed(final int code, final String error) {
        String message = "seven_back" + "=====onAdRenderFailedCallback====" + "TYPE=" + this.getAdType() + ",code=" + code + ",error=" + error;
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.interceptor == null) {
            if (this.adListener != null) {
                if (TextUtils.isEmpty(error)) {
                    this.adListener.onAdRenderFailed(code, "ad render failed!");
                } else {
                    this.adListener.onAdRenderFailed(code, error);
                }
            }
            return;
        }
        this.interceptor.notifyState(7);
        if (this.adListener != null) {
            this.adListener.onAdRenderFailed(code, error);
        }
    }

    /**
     * Forwards exposure only if a listener is still attached.
     */
    public void notifyExposure() {
        String message = "seven_back" + "=====onAdShowedCallback====" + "TYPE=" + this.getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.adListener != null) {
            this.adListener.onAdExposure();
        }
    }

    /**
     * Forwards a click only if a listener is still attached.
     */
    public void notifyClicked() {
        String message = "seven_back" + "=====onAdClickCallback====" + "TYPE=" + this.getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.adListener != null) {
            this.adListener.onAdClicked();
        }
    }

    /**
     * Drops the listener after dismissal on both paths, so no callback reaches the app after a
     * close.
     */
    public void notifyClosed() {
        String message = "seven_back" + "=====onAdCloseCallback====" + "TYPE=" + this.getAdType();
        Looper.getMainLooper();
        Looper.myLooper();
        if (this.interceptor == null) {
            if (this.adListener != null) {
                this.adListener.onAdDismissed();
            }
            this.adListener = null;
            return;
        }
        this.interceptor.notifyState(5);
        if (this.adListener != null) {
            this.adListener.onAdDismissed();
        }
        this.adListener = null;
    }

    /**
     * Builds a small JSON with the placement id and the ad type's enum ordinal. On the params-null
     * path placementId has not been set yet.
     */
    public String buildReportJson() {
        JSONObject json = new JSONObject();
        SurveyHandler.put(json, "pid", this.placementId);
        SurveyHandler.put(json, "adt", this.getAdType().ordinal());
        return json.toString();
    }
}
