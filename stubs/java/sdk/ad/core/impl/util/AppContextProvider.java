// Stand-in for the outside ad SDK's application context holder (sdk.ad.core.impl.util.AppContextProvider),
// set by AdManager.init.
package sdk.ad.core.impl.util;

import android.content.Context;

public class AppContextProvider {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
