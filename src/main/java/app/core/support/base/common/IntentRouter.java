/*
 * Starts MainActivity with the data and extras of an incoming Intent, plus the game URL from
 * resources, so a running game page receives the new launch and a freshly created page still knows
 * where to load.
 */
package app.core.support.base.common;

import android.content.Context;
import android.content.Intent;

import com.game.web.MainActivity;
import com.tz.ssgz.mig.R;

import app.reporting.core.SdkManager;
import app.strings.StringDecoder;

/**
 * 应用已在运行时，把再次启动带来的 Intent 交给正在运行的游戏页面；没有游戏页面时新开的页面同样带上游戏地址
 */
public class IntentRouter {
    public static void routeIntent(Context context, Intent intent) {
        // With no context given, the application held by SdkManager starts the activity.
        Context ctx = context != null ? context : SdkManager.getSharedInstance().getApplication();
        Intent target = new Intent(ctx, MainActivity.class);
        target.setData(intent.getData());
        if (intent.getExtras() != null) {
            target.putExtras(intent.getExtras());
        }
        // The game URL is always attached, so a page created from scratch has it even when the
        // incoming Intent did not carry it.
        target.putExtra(StringDecoder.decode(new byte[]{}, 12), ctx.getString(R.string.game_url));
        // NEW_TASK lets a non-Activity context start the page. CLEAR_TOP with SINGLE_TOP reuses an
        // existing MainActivity and delivers this Intent to it instead of stacking a second copy.
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ctx.startActivity(target);
    }
}
