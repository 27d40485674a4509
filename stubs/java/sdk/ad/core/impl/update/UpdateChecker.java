// Stand-in for the outside ad SDK's per-placement update checker (sdk.ad.core.impl.update.UpdateChecker): the
// update service is not rebuilt (attach does nothing); it builds a placement's request URL on the ad server setting.
package sdk.ad.core.impl.update;

import sdk.ad.core.impl.api.ApiUrls;
import sdk.ad.core.impl.net.RequestBuilder;
import sdk.ad.core.impl.params.PlacementParams;

public class UpdateChecker {
    public static void attach(PlacementParams params) {
    }

    public static String buildUrl(String placementId) {
        return RequestBuilder.buildUrl(ApiUrls.getUrl(), placementId);
    }
}
