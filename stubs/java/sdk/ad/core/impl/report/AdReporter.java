// Stand-in for the outside ad SDK's event reporter (sdk.ad.core.impl.report.AdReporter). The report service is not
// rebuilt: events go to the log.
package sdk.ad.core.impl.report;

import android.util.Log;

import sdk.ad.core.impl.constants.AdConstants;

public class AdReporter {
    public static final String CATEGORY_AD = "ad";
    public static final int ACTION_REQUEST = 1;
    public static final int ACTION_FAILED = 2;
    public static final int ACTION_RENDER = 3;

    public static void report(String category, int action, int code, String detail) {
        Log.i("AdReporter", category + " action=" + action + " code=" + code + " " + detail);
    }

    public static void reportShow(String requestId, String placementId, AdConstants.ReportEvent event,
                                  AdConstants.AdType type, String requestBody, int count, long duration, int result) {
        Log.i("AdReporter", event + " " + type + " pid=" + placementId + " rid=" + requestId + " duration=" + duration
                + " count=" + count + " result=" + result);
    }
}
