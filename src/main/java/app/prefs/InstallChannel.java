package app.prefs;

public enum InstallChannel {
    MARKET,          // 应用市场
    DOWNLOAD_MANAGER; // 系统下载器
}
