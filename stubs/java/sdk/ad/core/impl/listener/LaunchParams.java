// Stand-in for the outside ad SDK's ad listener (sdk.ad.core.impl.listener.LaunchParams); the host implements it.
package sdk.ad.core.impl.listener;

import android.view.View;

public interface LaunchParams {
    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String error);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String error);

    void onAdExposure();

    void onAdClicked();

    void onAdDismissed();
}
