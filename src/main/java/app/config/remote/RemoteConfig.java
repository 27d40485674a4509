/*
 * A lazily created single instance links com.config.RemoteConfig to RemoteConfigManager. Nothing
 * arrives until registerListener hands it to setListener. Each update is then applied as type 2,
 * which also caches it.
 */
package app.config.remote;

/**
 * 远端配置监听：原生配置更新时取默认配置，交给 RemoteConfigManager 以类型 2 应用
 */
public class RemoteConfig implements com.config.RemoteConfig.ConfigListener {
    public static RemoteConfig instance;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    public void registerListener() {
        com.config.RemoteConfig.setListener(this);
    }

    @Override
    public void onConfigUpdated() {
        RemoteConfigManager.getInstance().apply(com.config.RemoteConfig.fetchDefaultConfig(), 2);
    }
}
