// Stand-in for the Xiaomi mediation SDK's MMInterstitialAd (vendor AAR, not served): only its teardown is called.
package com.xiaomi.ad.mediation.interstitialad;

public class MMInterstitialAd {
    public boolean destroyed;

    public void onDestroy() {
        destroyed = true;
    }
}
