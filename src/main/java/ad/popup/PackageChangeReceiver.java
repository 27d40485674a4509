/*
 * Turns a package broadcast into a queued activation popup. It takes the package name from the
 * intent data, removes the ad info that PopupAdManager cached for that package, and passes it to
 * addPopup with the current time. This happens only when the download started no more than an hour
 * before the broadcast.
 */
package ad.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;
import app.strings.StringDecoder2;

public class PackageChangeReceiver extends BroadcastReceiver {
    /**
     * Example: a download started 2,700,000 ms (45 minutes) ago is inside this window and queued;
     * one started 3,700,000 ms ago is dropped.
     */
    public static final long DOWNLOAD_WINDOW_MILLIS = 1 * TimeUtils.MILLIS_PER_HOUR;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        final Uri data = intent.getData();
        if (data == null) {
            return;
        }

        // 获取包名
        final String pkg = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 146), pkg);
        // The entry is removed, not read, so a package triggers at most once per cachePackage
        // call; repeated broadcasts then find null and stop here.
        final BaseAdInfo info = PopupAdManager.getInstance().removePending(pkg);
        if (info == null) {
            return;
        }

        final long current = System.currentTimeMillis();
        final long DOWNLOAD_TIME = info.getDownloadStartTime();
        final long elapsed = current - DOWNLOAD_TIME;
        if (elapsed > DOWNLOAD_WINDOW_MILLIS) {
            return;
        }

        PopupAdManager.getInstance().addPopup(info, current);
    }

}
