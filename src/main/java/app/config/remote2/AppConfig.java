/*
 * Reads one JSON file from the app's assets once and serves typed values from it. Each getter
 * falls back to a default when the key is missing or the file could not be read. getInstance calls
 * load every time, but load returns at once after its first real attempt, so later calls cost
 * nothing. Besides the file values, it carries Activity helpers for fullscreen and immersive
 * display, the age-label text, a plain message dialog and an icon splash view, plus a log flag
 * kept in memory.
 */
package app.config.remote2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tz.ssgz.mig.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.reporting.core.SdkManager;
import app.singleton.SingletonBase;

/**
 * 应用配置：读取 assets/app_config.json（屏幕方向、协议页脚、适龄标签、标题与各项配置值）
 */
public class AppConfig extends SingletonBase {
    public static final String CONFIG_FILE = "app_config.json";

    private JSONObject config = new JSONObject();
    private boolean loaded = false;
    private boolean logEnabled = false;

    public static AppConfig getInstance() {
        AppConfig instance = (AppConfig) SingletonBase.getInstance(AppConfig.class);
        instance.load(SdkManager.getSharedInstance().getApplication());
        return instance;
    }

    private void load(Context context) {
        // Without a context nothing is marked, so the next getInstance tries again once an
        // application is available.
        if (loaded || context == null) {
            return;
        }
        // Marked before reading, so a missing or malformed file is not retried, and config stays
        // an empty object that yields every default.
        loaded = true;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is read into memory and decoded as UTF-8 before parsing.
            config = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /** 屏幕方向，传给 setRequestedOrientation */
    public int getStyle() {
        // -1 when absent, which on Android is the unspecified-orientation value.
        return config.optInt("orientation", -1);
    }

    public String getFooterText() {
        return config.optString("footerText", "");
    }

    public String[] getTags() {
        JSONArray array = config.optJSONArray("tags");
        // An absent key gives null rather than an empty array, so callers must check. Non-string
        // elements are turned to text by optString.
        if (array == null) {
            return null;
        }
        String[] tags = new String[array.length()];
        for (int i = 0; i < tags.length; i++) {
            tags[i] = array.optString(i);
        }
        return tags;
    }

    /** 适龄图标类型：1、2、3 对应三种图标，其他不显示 */
    public int getLayoutType() {
        return config.optInt("layoutType", 0);
    }

    public String getTitle() {
        return config.optString("title", "");
    }

    public String getAssetPath() {
        return config.optString("assetPath", "");
    }

    public String getImagePath() {
        return config.optString("imagePath", "");
    }

    public String getConfigValue(String key) {
        // Values sit under a nested values object; a missing object or key gives an empty string.
        JSONObject values = config.optJSONObject("values");
        return values == null ? "" : values.optString(key, "");
    }

    public int getVersionCode() {
        Context context = SdkManager.getSharedInstance().getApplication();
        try {
            // 0 if the package manager cannot find this app's own package.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 全屏显示，须在 setContentView 之前调用 */
    public void applyFullscreen(Activity activity) {
        // requestWindowFeature throws once content has been set, which is why this must run first.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 适龄图标对应的说明文字 */
    public String resolveLabel(Activity activity, int layoutType) {
        switch (layoutType) {
            case 1:
                // Each type joins two string resources with no separator between them.
                return activity.getString(R.string.qlw) + activity.getString(R.string.mxw);
            case 2:
                return activity.getString(R.string.rgz) + activity.getString(R.string.t99);
            case 3:
                return activity.getString(R.string.u9z) + activity.getString(R.string.qgj);
            default:
                return "";
        }
    }

    public void showTextDialog(Activity activity, String text) {
        // The OK button has no listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** 未成年人消费限制开关 */
    public boolean isCompactMode() {
        return config.optBoolean("compactMode", false);
    }

    public void setLogEnabled(boolean enabled) {
        // Kept only in memory, not in the file, so it is false again after a process restart.
        logEnabled = enabled;
    }

    /** 开屏广告的背景：应用图标居中 */
    public View createView(Activity activity, boolean fullscreen) {
        if (activity == null) {
            return null;
        }
        // The launcher icon is drawn centered at its own size and is never scaled to the view.
        ImageView view = new ImageView(activity);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        return view;
    }

    /** 沉浸式全屏：隐藏状态栏与导航栏，可在界面显示后调用 */
    public void applyImmersiveMode(Activity activity) {
        // With the sticky immersive flag, bars the user swipes in show briefly and hide again
        // without the app being told.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** 广告开关，缺省打开 */
    public boolean isAdEnabled() {
        return config.optBoolean("adEnabled", true);
    }

    /** 日志开关（更新检查结束后打开） */
    public boolean isLogEnabled() {
        return logEnabled;
    }
}
