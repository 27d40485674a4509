/*
 * Lists installed apps by asking the package manager for every activity that answers the
 * launcher's main intent, then keeping each package once.
 */
package ads.sdk.internal.core.impl.common.candidate;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class CandidateCollector {

    // packages of the apps the launcher can start
    public static List<String> collectCandidates(Context context) {
        List<String> packages = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            // An app with several launcher icons yields several entries. This check keeps only the
            // first, so the list follows the package manager's order.
            if (!packages.contains(info.activityInfo.packageName)) {
                packages.add(info.activityInfo.packageName);
            }
        }
        return packages;
    }
}
