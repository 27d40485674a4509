/*
 * init records whether the service package is installed and marks the SDK ready; getOaid and
 * isSupported throw until init has run.
 */
package deviceid.sdk.vendor.ouid.api.facade;

import deviceid.sdk.core.ouid.service.OaidServiceClient;
import deviceid.sdk.core.ouid.service.SdkState;

import android.content.Context;

public class OaidFacade {
    public static void init(Context context) {
        SdkState.supported = OaidServiceClient.SingletonHolder.instance.isServiceInstalled(context.getApplicationContext());
        SdkState.initialized = true;
    }

    public static String getOaid(Context context) {
        if (SdkState.initialized) {
            // Passes the application context, so the binding is not tied to a short-lived
            // component, along with the fixed tag "OUID" for the service.
            return OaidServiceClient.SingletonHolder.instance.getOaid(context.getApplicationContext(), "OUID");
        }
        throw new RuntimeException("SDK Need Init First!");
    }

    public static boolean isSupported() {
        if (SdkState.initialized) {
            return SdkState.supported;
        }
        throw new RuntimeException("SDK Need Init First!");
    }
}
