/*
 * Wraps one-time setup of the mediation ad SDK behind a lazily created shared instance. init
 * builds an SDK config, writes a diagnostic log line, then calls MiMoNewSdk.init. The debug flag
 * comes from a stored device value, and the staging flag from comparing the package name with a
 * decoded string. The SDK listener updates the shared initialized and initCallbackCount fields and
 * posts the caller's callback through MainThreadRunner. Once a success is recorded, later init
 * calls return at once with onSuccess.
 */
package ads.banner2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.device.info.DeviceInfoHelper;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.reporting.core.SdkManager;
import app.util2.Logger;
import app.util2.MainThreadRunner;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class MediationManager {

    public static MediationManager instance;

    // Counts init callbacks; only the first one is delivered
    public int initCallbackCount;

    public boolean initialized = false;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MediationManager getInstance() {
        if (instance == null) {
            instance = new MediationManager();
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public interface InitCallback {
        void onSuccess();

        void onFailed(int error);
    }

    public String appName = StringDecoder.decode(new byte[]{}, 190);

    /**
     * Reads the host application's label via the package manager of the application held by
     * SdkManager, and returns an empty string when the package lookup throws
     * NameNotFoundException.
     */
    public String getAppLabel() {
        try {
            Context context = SdkManager.getSharedInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager
                    .getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void init(String appId, final InitCallback callback) {
        // After a recorded success, the callback runs synchronously on the calling thread rather
        // than being posted, and the SDK is not initialized again.
        if (initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 239), appName + StringDecoder.decode(new byte[]{}, 56));
            return;
        }
        boolean isStaging = TextUtils.equals(SdkManager.getSharedInstance().getApplication().getPackageName(), StringDecoder2.decode(new byte[]{}, 85));

        String appLabel = getAppLabel();
        int debugLevel = DeviceInfoHelper.getStoredIntB();
        // Debug mode is on only when the stored value equals 1; for example 0 or 2 give isDebug
        // false.
        boolean isDebug = debugLevel == 1;
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isStaging)
                .build();
        // The BaseAction is built only to read one content field for the log line, and any
        // exception is swallowed so SDK init still proceeds.
        try {
            BaseAction action = new BaseAction.Builder(SdkManager.getSharedInstance().getApplication())
                    .action(StringDecoder.decode(new byte[]{}, 105)).tagId("").triggerId("").build();
            String text = action.mContent.optString(StringDecoder.decode(new byte[]{}, 57));
            Logger.log(StringDecoder.decode(new byte[]{}, 201), appName + StringDecoder2.decode(new byte[]{}, 223) + text);
        } catch (Exception e) {
            // Only used for logging; failures are ignored
        }
        MiMoNewSdk.init(SdkManager.getSharedInstance().getApplication(), appId, appLabel, config, new IMediationConfigInitListener() {

            @Override
            public void onFailed(final int error) {
                Logger.log(StringDecoder.decode(new byte[]{}, 234), appName + StringDecoder.decode(new byte[]{}, 231) + error);
                // Failures are forwarded only while initCallbackCount is 0, meaning before any
                // success; onFailed never changes the count, so each failure before a success
                // reaches the callback.
                if (initCallbackCount == 0) {
                    initialized = false;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(error);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                Logger.log(StringDecoder2.decode(new byte[]{}, 52), appName + StringDecoder2.decode(new byte[]{}, 138));
                // Checking and then incrementing the count lets only the first success set
                // initialized and notify the callback; later successes are only logged.
                if (initCallbackCount == 0) {
                    initCallbackCount++;
                    initialized = true;
                    MainThreadRunner.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }
}
