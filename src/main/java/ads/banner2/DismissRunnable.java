/*
 * Runs after a template ad is dismissed. It reports the slot's event tag through the shared
 * AdManager2 and then releases the slot, so the tag is read before the slot is released.
 */
package ads.banner2;

import ad.sdk.bridge.engine.AdManager2;

public class DismissRunnable implements Runnable {
    public final AdInteractionListener listener;

    public DismissRunnable(final AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        //处理报告
        AdManager2.getSharedInstance().reportAdEvent(listener.adSlot.getEventTag());
        listener.adSlot.release();
    }
}
