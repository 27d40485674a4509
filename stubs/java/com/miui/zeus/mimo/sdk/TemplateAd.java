// Stand-in for the Xiaomi MiMo ad SDK's template ad (com.miui.zeus.mimo.sdk.TemplateAd): the public facade, handing on to the in-tree loader (ads.template.loader.TemplateAdLoader), and its listeners.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

import ads.template.loader.TemplateAdLoader;

public class TemplateAd {
    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }

    private final TemplateAdLoader loader = new TemplateAdLoader();

    public void load(String placementId, TemplateAdLoadListener listener) {
        loader.load(placementId, listener);
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        loader.show(container, listener);
    }

    public void destroy() {
        loader.destroy();
    }
}
