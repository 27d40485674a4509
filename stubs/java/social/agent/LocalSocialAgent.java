// Stand-in for the login / social agent SDKs that ETOBJ loads by class name
// (outside code). It signs the player in to a local guest account kept in the
// app's own preferences; sharing, invites and the vendor's other apps are not
// there, so those calls answer "unsupported".
package social.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Process;

import com.b.qa.SdkModule;

import iiI1Ii1i.i11iIiIi.contract.EventData;
import iiI1Ii1i.i11iIiIi.contract.ManagerCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LocalSocialAgent extends SdkModule {
    public static final int AGENT_ID = 1;

    private Context context;
    private SharedPreferences prefs;
    private boolean logined;

    @Override
    public int getAgentId() {
        return AGENT_ID;
    }

    @Override
    public void initialize(Context context, Runnable onReady) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("local_social_agent", Context.MODE_PRIVATE);
        onReady.run();
    }

    @Override
    public boolean isInited() {
        return prefs != null;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public boolean isSupportSocialAgent() {
        return false;
    }

    @Override
    public boolean isInviteEnabled() {
        return false;
    }

    @Override
    public void login(ManagerCallback callback) {
        loginWithType(0, callback);
    }

    @Override
    public void loginWithType(int type, ManagerCallback callback) {
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).apply();
        }
        logined = true;
        HashMap<String, String> values = new HashMap<>();
        values.put("uid", uid);
        values.put("loginType", String.valueOf(type));
        callback.onManager(result(values));
    }

    @Override
    public void logout() {
        logined = false;
    }

    @Override
    public EventData getLoginData() {
        if (!logined) {
            return null;
        }
        HashMap<String, String> values = new HashMap<>();
        values.put("uid", prefs.getString("uid", ""));
        return result(values);
    }

    @Override
    public EventData getUserData() {
        if (!logined) {
            return null;
        }
        HashMap<String, String> values = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return result(values);
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, String> entry : info.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    @Override
    public void updateUserInfo(ManagerCallback callback) {
        EventData data = getUserData();
        callback.onManager(data != null ? data : status("notLogined"));
    }

    @Override
    public void updateUserInfoWithType(ManagerCallback callback, int type) {
        updateUserInfo(callback);
    }

    @Override
    public void invite(HashMap<String, String> invite, ManagerCallback callback) {
        callback.onManager(status("unsupported"));
    }

    @Override
    public void share(HashMap<String, String> share, ManagerCallback callback) {
        callback.onManager(status("unsupported"));
    }

    @Override
    public void launchMiniProgram(String id, String path) {
    }

    @Override
    public void openApplication() {
    }

    @Override
    public void openWxCustomer(String corpId, String url, ManagerCallback callback) {
        callback.onManager(status("unsupported"));
    }

    @Override
    public void askPermissions(int type, String[] permissions, String title, String message, ManagerCallback callback) {
        HashMap<String, String> values = new HashMap<>();
        for (String permission : permissions) {
            boolean granted = context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
            values.put(permission, granted ? "granted" : "denied");
        }
        callback.onManager(result(values));
    }

    private static EventData status(String status) {
        HashMap<String, String> values = new HashMap<>();
        values.put("status", status);
        return result(values);
    }

    private static EventData result(HashMap<String, String> values) {
        return new EventData(new JSONObject(values).toString(), values);
    }
}
