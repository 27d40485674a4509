// Stand-in for the outside ad SDK's server addresses (sdk.ad.core.impl.api.ApiUrls): the ad server is the
// manifest setting "ad_server" (a stand-in address on this machine).
package sdk.ad.core.impl.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import sdk.ad.core.impl.util.AppContextProvider;

public class ApiUrls {
    public static String getUrl() {
        Context context = AppContextProvider.getContext();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return meta == null ? "" : meta.getString("ad_server", "");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
