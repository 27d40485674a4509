/*
 * Tracks one reward ad unit: it binds at most one AdSlot, stamps it with IDs and a state, and
 * forwards events to an optional listener. Each notify method does nothing when no listener is
 * set. requestAd acts only on its first call. While a slot is bound, handleLoaded and bindAd
 * ignore any new slot. release unregisters from AdManager, sets the slot's state to 0 and drops
 * both slot and listener, so later events reach nobody.
 */
package ad.sdk.bridge.engine;

import com.resolver.IdResolver;

public class RewardAd {
    public String unitId = "";
    public AdSlot ad = null;
    public RewardAdListener listener = null;
    public int status = -1;
    public boolean requested = false;

    public void notifyError(MessageRecord error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    public void notifyReward() {
        if (this.listener != null) {
            this.listener.onReward();
        }
    }

    public void handleLoaded(AdSlot ad) {
        if (ad == null) {
            return;
        }
        // If a slot is already bound, the new one is dropped and onLoaded is not fired again.
        if (this.ad != null) {
            return;
        }
        bindAd(ad);
        if (this.listener != null) {
            this.listener.onLoaded();
        }
    }

    public void bindAd(AdSlot ad) {
        if (this.ad != null) {
            return;
        }
        this.ad = ad;
        // The slot gets the IdResolver result through setUnitId, while setSlotId gets the raw
        // unitId field.
        this.ad.setUnitId(getUnitId());
        this.ad.setSlotId(unitId);
        // State 1 is set on binding; release resets it to 0.
        this.ad.setState(1);
    }

    public void notifyClick(MessageRecord data) {
        if (this.listener != null) {
            this.listener.onAdClicked(data);
        }
    }

    public interface RewardAdListener {
        void onResult(boolean ready);

        void onLoaded();

        void onError(MessageRecord error);

        void onClose();

        void onReward();

        void onAdClicked(MessageRecord data);

        void onShow();

        void onFinished();
    }

    // 只处理第一次请求，之后回调是否已有广告
    public void requestAd(AdSlot ad) {
        if (this.requested) {
            return;
        }
        // Set before any callback, so a nested requestAd call made from the listener returns
        // early.
        this.requested = true;
        if (ad != null && this.ad == null) {
            bindAd(ad);
            if (this.listener != null) {
                this.listener.onLoaded();
            }
        }
        if (this.listener != null) {
            // Reports true whenever a slot is bound, whether by this call or by an earlier
            // handleLoaded.
            this.listener.onResult(this.ad != null);
        }
    }

    public void release() {
        // Unregisters even when no slot is bound.
        AdManager.getInstance().unregisterAd(this);
        if (this.ad != null) {
            this.ad.setState(0);
        }
        this.ad = null;
        this.listener = null;
    }

    public void notifyClose() {
        if (this.listener != null) {
            this.listener.onClose();
        }
        // The listener receives onClose before destroy clears it.
        destroy();
    }

    public void destroy() {
        release();
    }

    public int getStatus() {
        return status;
    }

    public String getUnitId() {
        return IdResolver.resolve(unitId);
    }

    public void notifyFinished() {
        if (this.listener != null) {
            this.listener.onFinished();
        }
    }

    public AdSlot getAd() {
        return this.ad;
    }

    public void notifyShow() {
        if (this.listener != null) {
            this.listener.onShow();
        }
    }
}
