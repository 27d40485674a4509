/*
 * Keeps interstitial ads in a SparseArray keyed by slot id and tears one down when asked; init
 * does no setup and returns true.
 */
package ads.banner2;

import android.util.SparseArray;

import com.xiaomi.ad.mediation.interstitialad.MMInterstitialAd;

import ad.sdk.bridge.engine.AdSlot;

public class InterstitialManager
{
    public SparseArray<MMInterstitialAd> ads = new SparseArray<>();

    /**
     * 销毁广告
     */
    public void destroyAd(AdSlot slot)
    {
        try
        {
            int slotId = slot.getId();
            MMInterstitialAd ad = ads.get(slotId);
            ads.remove(slotId);
            // If no ad is stored for the id, ad is null and this call throws; the empty catch
            // swallows that, so the call has no effect.
            ad.onDestroy();
        }
        catch (Exception e)
        {
        }
    }
    
    public boolean init(String... args)
    {
        return true;
    }
}
