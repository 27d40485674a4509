/*
 * Thin entry points that route slot requests to the shared SplashAd2 instance. init ignores its
 * arguments and always returns true. releaseSplash releases and unregisters the slot, does nothing
 * for null, and leaves SplashAd2's container alone.
 */
package ads.banner2;

import ad.sdk.bridge.engine.ActivityHost;
import ad.sdk.bridge.engine.AdManager;
import ad.sdk.bridge.engine.AdSlot;

public class SplashController {

    public void showSplashAt(AdSlot request, ActivityHost host) {
        SplashAd2.getInstance().attachWithType(request, host);
    }

    public boolean init(String... requiredClasses) {

        return true;
    }

    public void showSplash(AdSlot request) {
        SplashAd2.getInstance().onAttach(request);
    }

    public void finishSplash(AdSlot request) {
        // Only marks the slot as loaded; nothing is shown here.
        request.onLoaded();
    }

    public void attachSplash(AdSlot request) {
        SplashAd2.getInstance().attach(request);
    }

    public void releaseSplash(AdSlot request) {
        if (request != null) {
            request.release();
            AdManager.getInstance().removeSlot(request.getKey());
        }
    }
}
