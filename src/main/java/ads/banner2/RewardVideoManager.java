/*
 * Loads, shows and disposes of rewarded video ads for ad slots through the mediation SDK, keeping
 * each loaded ad in a map keyed by slot id. loadAd must finish through its load callback before
 * showAd can find an ad for that slot. showAd attaches a listener whose callbacks set the shared
 * rewarded flag, and the close callback hands off to closeAd. closeAd turns that flag into a
 * reward or a failure report, signals the close and drops the map entry. Every outcome goes back
 * to the caller through AdSlot callbacks, not return values.
 */
package ads.banner2;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdSlot;
import app.config.remote2.AppConfig;
import app.reporting.core.SdkManager;
import app.util2.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RewardVideoManager
{
    /**
     * Prefix put in front of every log message this class writes.
     */
    public String logTag = StringDecoder2.decode(new byte[]{}, 216);

    /**
     * 激励视频缓存列表
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Does no setup and always returns true, so loading needs no prior init call.
     */
    public boolean init(String... args)
    {
        return true;
    }

    /**
     * 加载视频广告
     *
     * @param slot 广告位
     */
    public void loadAd(final AdSlot slot)
    {
        // The current activity supplies the application context for the loader and is also set as
        // the reward video activity. Without it the slot gets a failure report and no load starts.
        final Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity == null)
        {
            String info = logTag + StringDecoder2.decode(new byte[]{}, 109);
            Logger.error(StringDecoder.decode(new byte[]{}, 89), info);
            slot.reportFailure(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 131), "", "");
            return;
        }

        MMAdRewardVideo mAd = new MMAdRewardVideo(activity.getApplication(), slot.getPlacementId());
        String info = logTag + StringDecoder.decode(new byte[]{}, 249);
        Logger.info(StringDecoder.decode(new byte[]{}, 53), info);
        MMAdConfig adConfig = new MMAdConfig();

        // Portrait defaults; both orientation branches below overwrite these values.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;

        // Reward amount and name passed through to the SDK config along with the user id.
        adConfig.rewardCount = 5;
        adConfig.rewardName = StringDecoder.decode(new byte[]{}, 202);
        adConfig.userId = StringDecoder2.decode(new byte[]{}, 195);

        // Only style 0 selects landscape. Any other value, for example 1, takes the portrait
        // branch with image and view set to 1080 wide by 1920 high.
        boolean isHorizontal = AppConfig.getInstance().getStyle() == 0;
        if (isHorizontal)
        {
            // 设置横版广告
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            // 期望图片尺寸
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            // 实际渲染View尺寸
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }
        else
        {
            // 设置竖版广告
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            // 期望图片尺寸
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            // 实际渲染View尺寸
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // Set after the sizes and before load, so the SDK gets the activity that will host the
        // video.
        adConfig.setRewardVideoActivity(activity);

        mAd.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener()
        {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad)
            {
                String info = logTag + StringDecoder2.decode(new byte[]{}, 165);
                Logger.info(StringDecoder.decode(new byte[]{}, 98), info);

                // Stored under the slot id that showAd, closeAd and destroyAd use for lookup. An
                // ad already stored for the same id is replaced.
                ads.put(slot.getId(), ad);

                slot.onLoaded();
                slot.onLoaded();
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmError)
            {
                String info = logTag + StringDecoder2.decode(new byte[]{}, 62) + mmError.errorCode
                        + StringDecoder2.decode(new byte[]{}, 51) + mmError.externalErrorCode
                        + StringDecoder.decode(new byte[]{}, 121) + mmError.errorMessage;
                Logger.error(StringDecoder2.decode(new byte[]{}, 171), info);

                // The second argument is empty. The SDK error code goes in as text, and the
                // external code and message are joined into the last argument.
                slot.reportFailure(StringDecoder2.decode(new byte[]{}, 36), "", "" + mmError.errorCode,
                        StringDecoder.decode(new byte[]{}, 177) + mmError.externalErrorCode
                                + StringDecoder2.decode(new byte[]{}, 148) + mmError.errorMessage);
            }
        });
    }

    /**
     * 关闭广告，回调奖励结果并清除缓存
     */
    public void closeAd(AdSlot slot)
    {
        // A null slot makes the whole method a no-op.
        if (slot != null)
        {
            // showAd clears this flag, and onAdVideoComplete or onAdReward set it. If neither
            // fired before the close, the slot gets a failure report instead of a reward.
            if (rewarded)
            {
                slot.onRewarded();
            }
            else
            {
                slot.reportFailure(StringDecoder.decode(new byte[]{}, 202), StringDecoder2.decode(new byte[]{}, 143), "", "");
            }

            String info = logTag + StringDecoder2.decode(new byte[]{}, 243) + rewarded;
            Logger.info(StringDecoder.decode(new byte[]{}, 254), info);

            //清除当前广告，不管有没有被操作，都会回调
            slot.onClosed();

            // Removes every entry whose key matches the closed slot, so a later showAd for that
            // slot needs a fresh load.
            if (this.ads != null && this.ads.size() > 0)
            {
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = this.ads.entrySet().iterator();
                while (iterator.hasNext())
                {
                    Map.Entry<Integer, MMRewardVideoAd> entry = iterator.next();
                    // The Integer key is unboxed for this comparison, so ids match by value even
                    // outside the small cached range (for example 500 == 500).
                    if (entry.getKey() == slot.getId())
                    {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * One flag serves the whole manager rather than each slot. Each showAd resets it and closeAd
     * reads it, so it reflects the most recently shown ad.
     */
    public boolean rewarded;

    /**
     * 展示广告
     *
     * @param slot 广告位
     */
    public void showAd(final AdSlot slot, ActivityHost activityHost)
    {
        // Looked up before the activity check. This is null if no load has succeeded for this slot
        // or if destroyAd stored null for it.
        MMRewardVideoAd ad = ads.get(slot.getId());

        Activity activity = SdkManager.getSharedInstance().getCurrentActivity();
        if (activity == null)
        {
            String info = logTag + StringDecoder2.decode(new byte[]{}, 171);
            Logger.error(StringDecoder2.decode(new byte[]{}, 216), info);
            slot.reportFailure(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 165), "", "");
            return;
        }

        if (ad != null)
        {
            // Cleared before the listener is attached, so a reward from an earlier showing cannot
            // carry into this one.
            rewarded = false;
            ad.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener()
            {

                @Override
                public void onAdShown(MMRewardVideoAd ad)
                {
                    String info = logTag + StringDecoder2.decode(new byte[]{}, 164);
                    Logger.info(StringDecoder.decode(new byte[]{}, 92), info);

                    slot.onShown();
                }

                @Override
                public void onAdVideoComplete(MMRewardVideoAd ad)
                {
                    String info = logTag + StringDecoder2.decode(new byte[]{}, 186);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 1), info);
                    // Finishing the video counts as earning the reward, the same as onAdReward.
                    rewarded = true;
                }

                @Override
                public void onAdVideoSkipped(MMRewardVideoAd ad)
                {
                    // Only logs. A skip leaves rewarded false unless a reward callback already set
                    // it.
                    String info = logTag + StringDecoder2.decode(new byte[]{}, 242);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 118), info);
                }


                @Override
                public void onAdClosed(MMRewardVideoAd ad)
                {
                    String info = logTag + StringDecoder.decode(new byte[]{}, 142);
                    Logger.info(StringDecoder.decode(new byte[]{}, 129), info);

                    //关闭当前广告，不管有没有被操作，都会回调
                    closeAd(slot);
                }

                @Override
                public void onAdReward(MMRewardVideoAd ad, MMAdReward reward)
                {
                    String info = logTag + StringDecoder2.decode(new byte[]{}, 93);
                    Logger.info(StringDecoder.decode(new byte[]{}, 208), info);
                    rewarded = true;
                }

                @Override
                public void onAdClicked(MMRewardVideoAd ad)
                {
                    String info = logTag + StringDecoder.decode(new byte[]{}, 55);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 235), info);

                    // Clicks are passed on to the slot and do not affect the reward.
                    slot.onClick();
                }

                @Override
                public void onAdError(MMRewardVideoAd ad, MMAdError mmError)
                {
                    String info = logTag + StringDecoder.decode(new byte[]{}, 116) + mmError.errorCode
                            + StringDecoder2.decode(new byte[]{}, 227) + mmError.externalErrorCode
                            + StringDecoder2.decode(new byte[]{}, 95) + mmError.errorMessage;
                    Logger.error(StringDecoder2.decode(new byte[]{}, 129), info);

                    // An error during display is reported to the slot. closeAd is not called here,
                    // so the ad stays in the map.
                    slot.reportFailure(StringDecoder2.decode(new byte[]{}, 83), "", "" + mmError.errorCode,
                            StringDecoder.decode(new byte[]{}, 100) + mmError.externalErrorCode
                                    + StringDecoder.decode(new byte[]{}, 175) + mmError.errorMessage);
                }
            });

            // Called after the listener is attached, so the shown, reward and close callbacks
            // reach this slot.
            ad.showAd(activity);
        }
        else
        {
            String info = logTag + StringDecoder2.decode(new byte[]{}, 115);
            Logger.error(StringDecoder2.decode(new byte[]{}, 196), info);
            // No ad is stored for this slot, so the slot gets a failure report instead of a show.
            slot.reportFailure(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 31), "", "");
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd(AdSlot slot)
    {
        // A null slot throws on getId, and the empty catch absorbs that along with any failure
        // from destroy.
        try
        {
            int slotId = slot.getId();
            MMRewardVideoAd ad = this.ads.get(slotId);
            if (ad != null)
            {
                // The key is kept with a null value instead of being removed. A later showAd then
                // gets null and takes the no-ad branch, and closeAd's iterator can still remove
                // the entry.
                this.ads.put(slotId, null);
                ad.destroy();
            }
        }
        catch (Exception e)
        {
        }
    }
}
