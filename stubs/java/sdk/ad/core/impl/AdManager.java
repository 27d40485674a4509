// Stand-in for the outside ad SDK's entry point (sdk.ad.core.impl.AdManager): keeps the app id and the host's
// CustomController handed to init. The ad service itself is not rebuilt.
package sdk.ad.core.impl;

import android.content.Context;

import sdk.ad.core.impl.custom.CustomController;
import sdk.ad.core.impl.util.AppContextProvider;

public class AdManager {
    private static String appId;
    private static CustomController controller;

    public static void init(Context context, String id, CustomController customController) {
        AppContextProvider.context = context.getApplicationContext();
        appId = id;
        controller = customController;
    }

    public static CustomController getController() {
        return controller;
    }

    public static String getAppId() {
        return appId;
    }
}
