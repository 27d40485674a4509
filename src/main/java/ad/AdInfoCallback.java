/*
 * Callback that receives either the loaded ad list or an error description.
 */
package ad;

import app.ad.error.AdErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public interface AdInfoCallback {
    void onAdsLoaded(List<BaseAdInfo> list);
    void onError(AdErrorInfo errorInfo);
}
