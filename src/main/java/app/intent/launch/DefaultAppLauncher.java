/*
 * Starts another app from a URI, a package name, or both. launch builds an Intent and narrows it
 * to the package if that package is installed. startIntent first tries a copy pinned to a resolved
 * package, then falls back to the intent as built. Failures to start come back as false, not
 * exceptions.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core.util.DeviceInfo;
import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.net.URISyntaxException;

public class DefaultAppLauncher implements AppLauncher {

	@Override
	public boolean launch(Context context, String uri, String packageName) {
		Intent intent = null;

		// A parsed URI intent is restricted to browsable activities, with its explicit component
		// and selector cleared and all URI grant flags removed.
		if (!TextUtils.isEmpty(uri)) {
			try {
				intent = Intent.parseUri(uri, 0);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.setFlags(intent.getFlags()
						& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION
						| Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
						| Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
			} catch (URISyntaxException e) {
				// A malformed URI is only logged and intent stays null, so the package name alone
				// can still produce a launch.
				Logger.logErrorWithThrowable(
						StringDecoder.decode(new byte[]{}, 210),
						StringDecoder.decode(new byte[]{}, 118),
						e
				);
			}
		}

		// An uninstalled package is ignored. With a parsed URI the package narrows its target;
		// otherwise the package's launch intent is used, which can itself be null.
		if (!TextUtils.isEmpty(packageName) && DeviceInfo.isAppInstalled(context, packageName)) {
			if (intent == null) {
				intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			} else {
				intent.setPackage(packageName);
			}
		}

		if (intent != null) {
			// Required when starting an activity from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return startIntent(context, intent);
		}

		return false;
	}

	public boolean startIntent(Context context, Intent intent) {
		if (context != null && intent != null) {
			boolean bResult = false;
			// Only a package-less intent gets a resolved copy, and copying keeps the original
			// unpinned for the fallback attempt.
			if (TextUtils.isEmpty(intent.getPackage())) {
				final Intent intentFinal = new Intent(intent);
				IntentResolver.resolvePackage(intentFinal, context);
				bResult = startActivitySafely(intentFinal, context);
			}
			// If the resolved copy failed or was never tried, the intent as given is started.
			return !bResult ? startActivitySafely(intent, context) : bResult;
		} else {
			Logger.logError(
					StringDecoder2.decode(new byte[]{}, 34),
					StringDecoder.decode(new byte[]{}, 137)
			);
			return false;
		}
	}

	public final boolean startActivitySafely(Intent intent, Context context) {
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
