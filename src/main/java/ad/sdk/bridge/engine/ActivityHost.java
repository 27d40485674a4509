/*
 * Extends AdParams with an Activity getter and a showText call taking a view.
 */
package ad.sdk.bridge.engine;

import android.app.Activity;
import android.view.View;

public interface ActivityHost extends AdParams {
    Activity getActivity();

    void showText(View info, String methodName);
}
