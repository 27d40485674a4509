/*
 * Start-up gate. launch opens the game activity straight away when the privacy agreement is
 * already accepted; otherwise it stores a callback on DbHelper and opens AgreementActivity.
 * refresh on that callback opens the game, and clear finishes the launcher. launchResolvedActivity
 * forwards the data and extras saved by launch, so launch must come first.
 */
package ad.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.game.web.MainActivity;
import com.ralmevio.AgreementActivity;
import com.tz.ssgz.mig.R;

import app.strings.StringDecoder;
import sdk.storage.DbHelper;

/**
 * 启动流程：未同意隐私协议时先打开协议页，同意后打开游戏页面
 */
public class SplashLauncher {
    private static final SplashLauncher instance = new SplashLauncher();

    private Activity launcher;
    private Uri launchData;
    private Bundle launchExtras;

    public static SplashLauncher getInstance() {
        return instance;
    }

    public void onActivityResume(Activity activity) {
        launcher = activity;
    }

    public void launch(final Activity activity, Uri data, Bundle extras) {
        launcher = activity;
        launchData = data;
        launchExtras = extras;
        DbHelper dbHelper = DbHelper.getInstance(activity);
        if (dbHelper.isAccepted()) {
            launchResolvedActivity(activity);
            return;
        }
        // The callback keeps this activity, so the game opens from it once acceptance is
        // signalled.
        dbHelper.updateInfo = new DbHelper.UpdateInfo() {
            @Override
            public void refresh() {
                launchResolvedActivity(activity);
            }

            @Override
            public void clear() {
                activity.finish();
            }
        };
        activity.startActivity(new Intent(activity, AgreementActivity.class));
    }

    /** 打开游戏页面，带上游戏地址与启动参数 */
    public void launchResolvedActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        if (launchExtras != null) {
            intent.putExtras(launchExtras);
        }
        intent.setData(launchData);
        // Adds the game URL string resource under the key that StringDecoder returns.
        intent.putExtra(StringDecoder.decode(new byte[]{}, 12), activity.getString(R.string.game_url));
        activity.startActivity(intent);
        // The launcher finishes once the game activity is started.
        activity.finish();
        launcher = null;
    }
}
