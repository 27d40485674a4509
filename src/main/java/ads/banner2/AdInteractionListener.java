/*
 * Forwards the template ad's interaction callbacks to the AdSlot it was shown for. Clicks go to
 * onClick, and render failures and errors go to reportFailure. A dismissal schedules a
 * DismissRunnable on the main thread, which reports on and releases the slot. The load and show
 * callbacks only log. TemplateAdManager creates one instance per showAd call, and the slot is the
 * only state it keeps.
 */
package ads.banner2;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import ad.sdk.bridge.engine.AdSlot;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class AdInteractionListener implements MMTemplateAd.TemplateAdInteractionListener {
    /**
     * Read by DismissRunnable, which reaches the slot through this field after the ad is
     * dismissed.
     */
    public final AdSlot adSlot;

    public AdInteractionListener(final TemplateAdManager manager, final AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    @Override
    public void onAdClicked() {
        Logger.info(StringDecoder2.decode(new byte[]{}, 247), StringDecoder.decode(new byte[]{}, 40));
        adSlot.onClick();
    }

    /**
     * Called when the ad is dismissed
     */
    @Override
    public void onAdDismissed() {
        Logger.info(StringDecoder.decode(new byte[]{}, 233), StringDecoder.decode(new byte[]{}, 182));
        // Reporting and release are posted to the main thread, so the slot is touched from there
        // whatever thread delivers this callback.
        MainThreadRunner.runOnMainThread(new DismissRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        Logger.info(StringDecoder2.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 36));
    }

    @Override
    public void onAdRenderFailed() {
        Logger.error(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 41));
        adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 142), StringDecoder.decode(new byte[]{}, 30), "", "");
    }

    @Override
    public void onAdShow() {
        Logger.info(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 252));
    }

    /**
     * Called when the ad reports an error
     */
    @Override
    public void onError(final MMAdError error) {
        // Joins errorCode, externalErrorCode and errorMessage with separators; this text is used
        // only for the log line.
        final String showError = StringDecoder2.decode(new byte[]{}, 249) + error.errorCode + StringDecoder.decode(new byte[]{}, 74) + error.externalErrorCode +
                StringDecoder.decode(new byte[]{}, 166) + error.errorMessage;
        Logger.error(StringDecoder.decode(new byte[]{}, 108), showError);
        // Passes the numeric errorCode as text in the third argument and the external code plus
        // message in the fourth, where onAdRenderFailed passes empty strings.
        adSlot.reportFailure(StringDecoder2.decode(new byte[]{}, 201), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 29) + error.externalErrorCode +
                StringDecoder.decode(new byte[]{}, 14) + error.errorMessage);
    }
}
