/*
 * Routes ad work for an ad slot to one of several format agents, choosing both the agent and the
 * call from the slot's ad type string. Each entry point (loadAD, openAD, closeAD, clearTimeOutAd)
 * matches the type by hashCode and then by equals, maps it to a small integer, and calls a method
 * on one agent field. A type with no match reports a failure on the slot, while a matched type
 * whose agent field is null does nothing. Loading waits while the init agent exists but is not
 * attached, polling every two seconds, or is put off by a configured delay. Lifecycle hooks
 * default to no-ops.
 */
package ad.sdk.bridge.engine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.HandlerUtils;
import app.util2.Logger;
import ad.sdk.bridge.agent.BaseAgent;
import ad.sdk.bridge.agent.InterstitialAgent;
import app.widget.core.NodeCallback;
import ad.sdk.bridge.agent.RewardVideoAgent;
import app.widget.core.Widget;
import app.widget.core.WidgetHost;
import app.widget.core.WidgetObserver;
import ad.sdk.bridge.model.AdContainer;

public abstract class AdAdapter {
    /**
     * TAG is set in a field initializer, so getLogTag runs while AdAdapter is being constructed,
     * before a subclass's own fields are initialized; an override that reads subclass fields would
     * see their default values. The base version yields the simple class name.
     */
    public String TAG = getLogTag();
    /**
     * One agent per ad format, each starting null. Every call site checks for null and silently
     * skips the call, so leaving a field unset disables that format without any failure report.
     */
    public NodeCallback baseBannerAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public InterstitialAgent baseIntersitialAgent;
    public WidgetObserver baseMsgAgent;
    /**
     * The attached flag of this agent gates loadAD; when this field is null, loading never waits
     * for attach.
     */
    public WidgetHost baseInitAgent;
    public Widget baseSplashAgent;
    /**
     * Delay in seconds before a load is dispatched, where 0 means dispatch at once. loadAD
     * multiplies it by 1000 in int arithmetic, so values above 2,147,483 overflow.
     */
    private int delayLoadAdTime = 0;

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    public void loadAD(final AdSlot adSlot) {
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 6) + adSlot.getAdType());
        String adType = adSlot.getAdType();
        // Waiting for attach is checked before the delay, so a configured delay only starts
        // counting after attach.
        if ((baseInitAgent != null && !baseInitAgent.attached) || delayLoadAdTime != 0) {
            Logger.d(TAG, adSlot.getName() + StringDecoder2.decode(new byte[]{}, 125) + adSlot.getAdType());
            // The retry re-enters loadAD rather than calling dispatch, so the attach check repeats
            // every 2000 ms until attached is true, with no retry limit. Once attached, the
            // re-entered call applies delayLoadAdTime if it is non-zero.
            if (baseInitAgent != null && !baseInitAgent.attached) { // 等待初始化完成间隔2S请求一次
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adSlot);
                    }
                }, 2000L);
            } else { // 使用设置的延迟加载时间，间隔该时间请求一次
                // Attach is done here, or there is no init agent, so dispatch runs directly after
                // the delay. For example, delayLoadAdTime 3 posts dispatch after 3000 ms, and the
                // type is read from the slot again when the runnable fires.
                HandlerUtils.postDelayed2(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(adSlot.getAdType(), adSlot);
                    }
                }, delayLoadAdTime * 1000);
            }
            // Returning keeps the slot from also being dispatched immediately; the posted runnable
            // is the only path forward.
            return;
        }
        dispatch(adType, adSlot);
    }

    /**
     * Requires a non-null ad type, since hashCode is called on it directly. Several kinds go to
     * baseMsgAgent but with different methods (request, fetch, load, prepare, preload), so the
     * kind number chooses the call as well as the agent.
     */
    private void dispatch(String adType, AdSlot adSlot) {
        // 先按hashCode，再按内容匹配广告类型
        int kind = 5;
        // hashCode narrows the choice to one case and equals confirms it, so a different string
        // that shares the hash falls to -1 instead of reaching the wrong agent.
        switch (adType.hashCode()) {
            case -1643404568:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 111)) ? 0 : -1;
                break;
            case -1396342996:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 128)) ? 1 : -1;
                break;
            case -985760068:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 32)) ? 2 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 216)) ? 3 : -1;
                break;
            case 108417:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 28)) ? 4 : -1;
                break;
            // On a match this case leaves kind at its initial 5, which routes to
            // baseMsgAgent.load; that is why kind starts at 5 instead of -1.
            case 3091780:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 1))) {
                    kind = -1;
                }
                break;
            case 3226745:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 204)) ? 6 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 23)) ? 7 : -1;
                break;
            case 115328330:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 6)) ? 8 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 128)) ? 9 : -1;
                break;
            case 797318756:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 59)) ? 10 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            case 0:
                if (baseMsgAgent != null) baseMsgAgent.request(adSlot);
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.load(adSlot);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.load(adSlot);
                break;
            case 3:
                if (baseSplashAgent != null) baseSplashAgent.load(adSlot);
                break;
            case 4:
                if (baseMsgAgent != null) baseMsgAgent.fetch(adSlot);
                break;
            case 5:
                if (baseMsgAgent != null) baseMsgAgent.load(adSlot);
                break;
            case 6:
            // Kinds 6 and 10 come from different hash cases but share the prepare call.
            case 10:
                if (baseMsgAgent != null) baseMsgAgent.prepare(adSlot);
                break;
            case 7:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.load(adSlot);
                break;
            case 8:
                if (baseMsgAgent != null) baseMsgAgent.preload(adSlot);
                break;
            case 9:
                if (baseIntersitialAgent != null) baseIntersitialAgent.request(adSlot);
                break;
            // Only an unmatched type reaches here; the failure carries empty strings in its other
            // three arguments.
            default:
                adSlot.reportFailure("", StringDecoder.decode(new byte[]{}, 30), "", "");
                break;
        }
    }

    /**
     * Subclasses can override this to change TAG, subject to the construction-order rule noted on
     * TAG.
     */
    public String getLogTag() {
        return AdAdapter.class.getSimpleName();
    }

    public abstract String getName();

    public abstract void checkAD(AdSlot adSlot);

    /**
     * 默认没有实现
     */
    public void loadAndShowAD(AdSlot adSlot) {
        //do nothing
    }

    /**
     * 加载模块化配置信息
     */
    public void loadAdSource(RemoteConfig remoteConfig) {
        // Attaches only when not yet attached, so calls after attach do nothing. The callback
        // passed has an empty body, so this method does not act on the attach result.
        if (this.baseInitAgent != null && !this.baseInitAgent.attached){
            this.baseInitAgent.attach(remoteConfig, new WidgetHost.Callback() {
            });
        }
    }

   /**
     * 获取nativeAd的广告数据，默认返回null
     */
    public  AdContainer getNativeAd(AdSlot adSlot) {
        // Callers must handle null unless a subclass overrides this.
        return null;
    }

    /**
     * 打开广告
     */
    public void openAD(AdSlot adSlot, ActivityHost adHost) {
        // Only six hash cases are recognised here; any other type reports a failure on the slot.
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 156) + adSlot.getAdType());
        String adType = adSlot.getAdType();
        int kind;
        switch (adType.hashCode()) {
            case -1643404568:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 68)) ? 0 : -1;
                break;
            case -1396342996:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 59)) ? 1 : -1;
                break;
            case -985760068:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 200)) ? 2 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 79)) ? 3 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 188)) ? 4 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 144)) ? 5 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            // A match on this case is accepted but calls no agent and reports no failure.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null) baseBannerAgent.process(adSlot,adHost);
                break;
            case 2:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onAttach(adSlot);
                break;
            case 3:
                if (baseSplashAgent != null){
                    baseSplashAgent.bindTo(adSlot,adHost);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onShow(adSlot);
                break;
            case 5:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onDetach(adSlot);
                break;
            default:
                adSlot.reportFailure("", StringDecoder2.decode(new byte[]{},245), "", "");
        }
    }

    /**
     * 打开开屏广告
     */
    public void openSplash(String adTitle, String adContent, String adType, String destination) {
        if (baseSplashAgent != null) {
            // The splash host is set to the current init agent just before sendEvent, so the event
            // sees baseInitAgent even if that field was replaced after the splash agent was set.
            baseSplashAgent.host=baseInitAgent;
            baseSplashAgent.sendEvent(adTitle,adContent,adType,destination);
        } else {
            Logger.e(TAG, StringDecoder2.decode(new byte[]{},200));
        }
    }

    /**
     * 关闭广告
     */
    public  void closeAD(AdSlot adSlot) {
        // Uses the same hash-then-equals matching with five recognised types, each mapped to a
        // closing call on its agent. The splash case calls reset without passing the slot.
        Logger.d(TAG, StringDecoder2.decode(new byte[]{}, 79) + adSlot.getAdType());
        String adType = adSlot.getAdType();
        int kind;
        switch (adType.hashCode()) {
            case -1396342996:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 83)) ? 0 : -1;
                break;
            case -985760068:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 56)) ? 1 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 157)) ? 2 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 192)) ? 3 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 8)) ? 4 : -1;
                break;
            default:
                kind = -1;
                break;
        }
        switch (kind) {
            case 0:
                if (baseBannerAgent != null) baseBannerAgent.skip(adSlot);
                break;
            case 1:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onUnbind(adSlot);
                break;
            case 2:
                if (baseSplashAgent != null)  baseSplashAgent.reset();
                break;
            case 3:
                if (baseRewardVideoAgent != null) baseRewardVideoAgent.onRefresh(adSlot);
                break;
            case 4:
                if (baseIntersitialAgent != null) baseIntersitialAgent.onHide(adSlot);
                break;
            default:
                adSlot.reportFailure("", StringDecoder2.decode(new byte[]{},54), "", "");
        }
    }

    /**
     * Application-level hooks with empty defaults; subclasses override the ones they need.
     */
    public  void applicationOnCreate(Application application) {
    }

    public  void applicationAttachBaseContext(Application application, Context base) {
    }

    /**
     * The default reports success without doing any work.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 界面恢复时调用
     */
    public void onResume() {
    }

    /**
     * 界面暂停时调用
     */
    public void onPause() {
    }

    /**
     * 界面结束时调用
     */
    public void onDestroy() {
    }

    /**
     * 是否拦截返回键
     *
     * @return true拦截返回键 ，不继续执行后续操作 false继续执行返回键操作
     */
    public boolean onBackPressed() {
        // By default the back key is not intercepted and proceeds as usual.
        return false;
    }

    /**
     * 清楚聚合请求超时广告
     */
    public void clearTimeOutAd(AdSlot adSlot) {
        // Unlike the other entry points, this resolves the type to a single BaseAgent and calls
        // select with the slot id, so every format is handled by the same call.
        Logger.d(TAG,StringDecoder.decode(new byte[]{},12) + adSlot.getAdType());
        String adType = adSlot.getAdType();
        // kind starts at 12 because the last hash case only resets it to -1 on a mismatch; a
        // matching string keeps 12 and maps to baseMsgAgent.
        int kind = 12;
        switch (adType.hashCode()) {
            case -2143881299:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 102)) ? 0 : -1;
                break;
            case -1733298371:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 243)) ? 1 : -1;
                break;
            case -1396342996:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 53)) ? 2 : -1;
                break;
            case -985760068:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 253)) ? 3 : -1;
                break;
            case -895866265:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 33)) ? 4 : -1;
                break;
            case 108417:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 14)) ? 5 : -1;
                break;
            case 3091780:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 90)) ? 6 : -1;
                break;
            case 3226745:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 177)) ? 7 : -1;
                break;
            case 112202875:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 144)) ? 8 : -1;
                break;
            case 115328330:
                kind = adType.equals(StringDecoder.decode(new byte[]{}, 89)) ? 9 : -1;
                break;
            case 433879839:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 181)) ? 10 : -1;
                break;
            case 797318756:
                kind = adType.equals(StringDecoder2.decode(new byte[]{}, 76)) ? 11 : -1;
                break;
            case 2027751386:
                if (!adType.equals(StringDecoder2.decode(new byte[]{}, 240))) {
                    kind = -1;
                }
                break;
            default:
                kind = -1;
                break;
        }
        BaseAgent agent;
        switch (kind) {
            // These seven kinds, plus kind 9 below, all resolve to baseMsgAgent.
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            case 9:
                agent = baseMsgAgent;
                break;
            default:
                adSlot.reportFailure("", StringDecoder.decode(new byte[]{},118), "", "");
                return;
        }
        // A null agent returns quietly, without the failure report that an unknown type gets.
        if (agent == null) {
            return;
        }
        agent.select(adSlot.getId());
    }
}
