/*
 * Holds one shared remote configuration: fields start at sentinel defaults, are filled by parsing
 * JSON read from the key-value store on first access, and may be replaced by a remote fetch whose
 * non-empty result is stored and parsed again. Three dialog methods build a page address from a
 * base string, the caller's number, the app label and the device id, then open it through the
 * activity launcher. Base strings come from AppConfig when it has a non-empty value, otherwise
 * from a constant or a parsed field.
 */
package app.net.config;

import static app.strings.StringDecoder.decode;
import app.strings.StringDecoder2;

import android.app.Activity;
import android.text.TextUtils;

import app.config.remote2.AppConfig;
import app.reporting.core.StatsReporter;
import app.singleton.SingletonBase;
import app.ui.model.ActivityLauncher;
import app.util2.KvStore;
import app.util2.Logger;
import com.device.info.DeviceInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends SingletonBase {
    /**
     * -1 means no id has been parsed yet; fetchConfig relies on this to tell a first load from a
     * repeat.
     */
    public int configId = -1;
    public String content = "";
    public String fallbackUrl = decode(new byte[]{}, 3);
    public String primaryUrl = StringDecoder2.decode(new byte[]{}, 240);
    /**
     * -1 makes getRetryCount fall back to AppConfig; a parse that gets past the id and version
     * fields sets it to 0 or higher.
     */
    public int retryCount = -1;
    public String backupText = "";
    /**
     * Set only by persist, so it stays false after requestOnce reads cached data, and fetchConfig
     * keeps asking the remote source.
     */
    public boolean loaded = false;
    public boolean requested = false;
    public int version = 1;

    // Returns the shared instance, loading the cached config on first use
    public static RemoteConfig obtain() {
        RemoteConfig instance = (RemoteConfig) SingletonBase.getInstance(RemoteConfig.class);
        // Runs on every call, but only the first call does any work, because of the flags checked
        // there.
        instance.requestOnce();
        return instance;
    }

    public static int getConfigId(RemoteConfig config) {
        return config.configId;
    }

    public static void saveRaw(RemoteConfig config, String data) {
        config.persist(data);
    }

    public int getVersion() {
        return version;
    }

    // Loads the cached config once
    public final void requestOnce() {
        if (loaded || requested) return;
        requested = true;
        // A missing entry yields "", which parseConfig ignores, so the fields keep their defaults.
        String data = KvStore.getString(decode(new byte[]{}, 29), "");
        parseConfig(data);
    }

    public String resolvePrimaryUrl() {
        // The AppConfig footer text wins when non-empty; the primaryUrl field is not used here.
        if(!TextUtils.isEmpty(AppConfig.getInstance().getFooterText())){
            return AppConfig.getInstance().getFooterText();
        }
        return StringDecoder2.decode(new byte[]{}, 25);
    }

    public void showPrimaryDialog(Activity activity, int t) {
        // The address is built in a fixed order: base, t, app label, t again, then the device id.
        String a = resolvePrimaryUrl() + StringDecoder2.decode(new byte[]{}, 175);
        a += t + StringDecoder2.decode(new byte[]{}, 54);
        a += DeviceInfoHelper.getAppLabel() + StringDecoder2.decode(new byte[]{}, 163);
        a += t + decode(new byte[]{}, 96);
        a += DeviceInfoHelper.getOrCreateDeviceId();
        ActivityLauncher.shared().openPage(activity, a, StringDecoder2.decode(new byte[]{}, 219), "");
    }

    public void showSecondaryDialog(Activity activity, int t) {
        String a = resolveCachedUrl() + StringDecoder2.decode(new byte[]{}, 233);
        a += t + StringDecoder2.decode(new byte[]{}, 79);
        a += DeviceInfoHelper.getAppLabel() + StringDecoder2.decode(new byte[]{}, 132);
        a += t + decode(new byte[]{}, 43);
        a += DeviceInfoHelper.getOrCreateDeviceId();
        ActivityLauncher.shared().openPage(activity, a, decode(new byte[]{}, 29), "");
    }
    public String resolveSecondaryUrl() {
        // Prefers the AppConfig title; otherwise uses the parsed primaryUrl.
        if(!TextUtils.isEmpty(AppConfig.getInstance().getTitle())){
            return AppConfig.getInstance().getTitle();
        }
        return primaryUrl;
    }
    public String getBackupText() {
        return backupText;
    }

    public int getConfigIdValue() {
        return configId;
    }

    public String getContent() {
        return content;
    }

    public void showFallbackDialog(Activity activity, int t) {
        // Unlike the other two dialogs, t is appended only once.
        String b =resolveSecondaryUrl() + StringDecoder2.decode(new byte[]{}, 95);
        b += t + decode(new byte[]{}, 231);
        b += DeviceInfoHelper.getAppLabel() + decode(new byte[]{}, 1);
        b += DeviceInfoHelper.getOrCreateDeviceId();
        ActivityLauncher.shared().openPage(activity, b, StringDecoder2.decode(new byte[]{}, 213), "");
    }

    // Stores non-empty config data and parses it
    public final void persist(String data) {
        // Null or empty data changes nothing and leaves loaded false.
        if (TextUtils.isEmpty(data)) return;
        loaded = true;
        KvStore.getMMKV().putString(decode(new byte[]{}, 128), data);
        parseConfig(data);
    }

    // Parses a config JSON string into the fields
    public final void parseConfig(String str) {
        // The raw input is logged before the emptiness check, so empty inputs are logged too.
        String log = decode(new byte[]{}, 244) + str;
        Logger.log(StringDecoder2.decode(new byte[]{}, 242),
                log);
        if (TextUtils.isEmpty(str)) return;
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 161)))
                fallbackUrl = jsonObject.getString(decode(new byte[]{}, 25));
            if (jsonObject.has(decode(new byte[]{}, 247)))
                primaryUrl = jsonObject.getString(decode(new byte[]{}, 189));
            if (jsonObject.has(decode(new byte[]{}, 255)))
                configId = Integer.parseInt(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 38)));
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 58)))
                content = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 94));
            if (jsonObject.has(decode(new byte[]{}, 185)))
                version = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 34));
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 49)))
                jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 32));

            // Reset before the optional keys, so a config without them gives 0 and "" instead of
            // keeping earlier values.
            retryCount = 0;
            backupText = "";
            if (jsonObject.has(decode(new byte[]{}, 43))) {
                retryCount = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 80));
            }
            if (jsonObject.has(StringDecoder2.decode(new byte[]{}, 170))) {
                backupText = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 71));
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    // Until a config is parsed, falls back to the app config value or 2
    public int getRetryCount() {
        if(retryCount==-1){
            // Example: an empty AppConfig value gives 2, while "5" gives 5. A non-numeric value
            // throws, because nothing here catches it.
            retryCount = TextUtils.isEmpty(AppConfig.getInstance().getConfigValue(decode(new byte[]{}, 146))) ? 2 : Integer.parseInt(AppConfig.getInstance().getConfigValue(decode(new byte[]{}, 240)));
        }
        return retryCount;
    }

    // Reports a known config id at once, then requests the remote config if none was stored
    public void fetchConfig(ConfigIdCallback callback) {
        // A known id is reported at once, which may come from cached data read by requestOnce.
        int currentId = configId;
        if (currentId != -1 && callback != null) callback.onConfigId(currentId);
        if (!loaded) {
            String key = DeviceInfoHelper.computeSignature(decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 134));
            // The token lies between two markers: if the first is at index 3 and the second at
            // index 10, it spans indices 5 to 8.
            String token = key.substring(key.indexOf(StringDecoder2.decode(new byte[]{}, 106)) + 2, key.indexOf(decode(new byte[]{}, 21)) - 1);
            // The request string joins the signature, channel, device id, raw device identifier,
            // version code and token.
            String str = key + StringDecoder2.decode(new byte[]{}, 223) + DeviceInfoHelper.getChannelA();
            str += decode(new byte[]{}, 30) + DeviceInfoHelper.getOrCreateDeviceId();
            str +=StringDecoder2.decode(new byte[]{}, 208)+ DeviceInfoHelper.getDeviceIdentifierRaw();
            str += StringDecoder2.decode(new byte[]{}, 54)+ AppConfig.getInstance().getVersionCode();
            str += StringDecoder2.decode(new byte[]{}, 132) + token;
            StatsReporter.fetchRemote(str, new StatsReporter.ResultCallback() {
                @Override
                public void onResult(String data) {
                    // Checked before saveRaw, because parsing the result may set configId.
                    boolean firstLoad = getConfigId(RemoteConfig.this) == -1;
                    saveRaw(RemoteConfig.this, data);
                    // Called only if no id was known before this result, so a caller already told
                    // the cached id is not called twice. If the result is empty, persist ignores
                    // it and the callback gets -1.
                    if (callback != null && firstLoad)
                        callback.onConfigId(getConfigId(RemoteConfig.this));
                }
            });
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String resolveCachedUrl() {
        // A non-empty AppConfig asset path overrides the parsed fallbackUrl.
        if(!TextUtils.isEmpty(AppConfig.getInstance().getAssetPath())){
            return AppConfig.getInstance().getAssetPath();
        }
        return fallbackUrl;
    }

    // Receives the config id
    public interface ConfigIdCallback {
        void onConfigId(int configId);
    }
};
