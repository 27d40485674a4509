// Stand-in for the Xiaomi MiMo ad SDK's ad model (com.miui.zeus.mimo.sdk.server.api.BaseAdInfo):
// one ad of a server reply, filled by Gson; only the members the project calls.
package com.miui.zeus.mimo.sdk.server.api;

import android.app.Activity;
import android.text.SpannableString;

import com.google.gson.Gson;
import com.miui.zeus.mimo.sdk.click.ClickEventType;

import org.json.JSONArray;

import java.util.List;
import java.util.Map;

public class BaseAdInfo {
    public static class Parameters {
        public String popStyle;
        public String popExposedTime;
        public String popExposedIntervalTime;
        public String installCacheTime;
        public String popScene;
    }

    private long id;
    private String upId;
    private String templateType;
    private String title;
    private String summary;
    private String brand;
    private String adMark;
    private String buttonName;
    private String bannerText;
    private String iconUrl;
    private List<String> imageList;
    private String videoUrl;
    private String landingPageUrl;
    private String deeplink;
    private String floatCardData;
    private String actionUrl;
    private String packageName;
    private String jumpTargetType;
    private int targetType;
    private int adStyle;
    private String appName;
    private String appDeveloper;
    private String appVersion;
    private String appPermission;
    private String appPrivacy;
    private String templateAppName;
    private List<String> appScreenshotUrls;
    private boolean useAppElements;
    private boolean popupActivate;
    private boolean aa;
    private int skipMode;
    private long skipTime;
    private String validationInfo;
    private String adPassBack;
    private String h5Template;
    private String dspWeight;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private Parameters parameters;

    private transient long refreshInterval;
    private transient int circulationMaxTime;
    private transient long downloadStartTime;
    private transient String launchActivity;
    private transient String imgLocalPath;
    private transient String iconLocalPath;
    private transient String videoLocalPath;
    private transient Map<String, String> appScreenshotsLocalPath;
    private transient ClickEventType clickEventType;

    public long getId() { return id; }
    public String getUpId() { return upId; }
    public String getTemplateType() { return templateType; }
    public String getTitle() { return title; }
    public String getSummary() { return summary; }
    public String getBrand() { return brand; }
    public String getAdMark() { return adMark; }
    public CharSequence getAdMarkSpannable() { return adMark == null ? null : new SpannableString(adMark); }
    public String getButtonName() { return buttonName; }
    public String getBannerText() { return bannerText; }
    public String getIconUrl() { return iconUrl; }
    public List<String> getImageList() { return imageList; }
    public String getAssetImageUrl() { return imageList == null || imageList.isEmpty() ? null : imageList.get(0); }
    public String getFirstAssetUrl() { return isVideoAd() ? videoUrl : getAssetImageUrl(); }
    public String getVideoUrl() { return videoUrl; }
    public boolean isVideoAd() { return videoUrl != null && videoUrl.length() > 0; }
    public String getLandingPageUrl() { return landingPageUrl; }
    public String getDeeplink() { return deeplink; }
    public String getFloatCardData() { return floatCardData; }
    public String getActionUrl() { return actionUrl; }
    public String getPackageName() { return packageName; }
    public boolean isAppDownloadAd() { return packageName != null && packageName.length() > 0; }
    public String getJumpTargetType() { return jumpTargetType; }
    public int getTargetType() { return targetType; }
    public int getAdStyle() { return adStyle; }
    public String getAppName() { return appName; }
    public String getAppDeveloper() { return appDeveloper; }
    public String getAppVersion() { return appVersion; }
    public String getAppPermission() { return appPermission; }
    public String getAppPrivacy() { return appPrivacy; }
    public String getTemplateAppName() { return templateAppName; }
    public List<String> getAppScreenshotUrls() { return appScreenshotUrls; }
    public boolean isUseAppElements() { return useAppElements; }
    public boolean isPopupActivate() { return popupActivate; }
    public boolean isAA() { return aa; }
    public String getValidationInfo() { return validationInfo; }
    public String getAdPassBack() { return adPassBack; }
    public String getH5Template() { return h5Template; }
    public List<String> getClickMonitorUrls() { return clickMonitorUrls; }
    public List<String> getViewMonitorUrls() { return viewMonitorUrls; }
    public List<String> getPlayMonitorUrls() { return playMonitorUrls; }
    public List<String> getStopMonitorUrls() { return stopMonitorUrls; }
    public List<String> getFinishMonitorUrls() { return finishMonitorUrls; }
    public Parameters getParameters() { return parameters; }

    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight);
        } catch (Exception e) {
            return null;
        }
    }

    // 0: the skip button may be used
    public static int getSkipMode(BaseAdInfo info, int defaultMode) {
        return info == null ? defaultMode : info.skipMode;
    }

    public boolean rewardAutoSkip() { return skipMode == 2; }

    public boolean isShowSkipButton(long position, long duration, long minSeconds, boolean enabled) {
        return enabled && position >= Math.min(duration, Math.max(skipTime, minSeconds) * 1000);
    }

    public boolean isShowSkipButton(long position, long duration, int minSeconds, int maxSeconds, boolean force) {
        return force || position >= Math.min(duration, Math.min(Math.max(skipTime, minSeconds), maxSeconds) * 1000L);
    }

    public long getRefreshInterval() { return refreshInterval; }
    public void setRefreshInterval(long refreshInterval) { this.refreshInterval = refreshInterval; }
    public int getCirculationMaxTime() { return circulationMaxTime; }
    public void setCirculationMaxTime(int circulationMaxTime) { this.circulationMaxTime = circulationMaxTime; }
    public long getDownloadStartTime() { return downloadStartTime; }
    public void setDownloadStartTime(long downloadStartTime) { this.downloadStartTime = downloadStartTime; }
    public String getDownloadStartActivityClassName() { return launchActivity; }
    public void setLaunchActivity(Activity activity) { this.launchActivity = activity == null ? null : activity.getClass().getName(); }
    public void setLaunchActivity(String activityName) { this.launchActivity = activityName; }
    public String getImgLocalPath() { return imgLocalPath; }
    public void setImgLocalPath(String imgLocalPath) { this.imgLocalPath = imgLocalPath; }
    public String getIconLocalPath() { return iconLocalPath; }
    public void setIconLocalPath(String iconLocalPath) { this.iconLocalPath = iconLocalPath; }
    public String getVideoLocalPath() { return videoLocalPath; }
    public void setVideoLocalPath(String videoLocalPath) { this.videoLocalPath = videoLocalPath; }
    public Map<String, String> getAppScreenshotsLocalPath() { return appScreenshotsLocalPath; }
    public void setAppScreenshotsLocalPath(Map<String, String> paths) { this.appScreenshotsLocalPath = paths; }
    public ClickEventType getClickEventType() { return clickEventType; }
    public void setClickEventType(ClickEventType clickEventType) { this.clickEventType = clickEventType; }

    public BaseAdInfo cloneByJson() {
        Gson gson = new Gson();
        BaseAdInfo copy = gson.fromJson(gson.toJson(this), getClass());
        copy.refreshInterval = refreshInterval;
        copy.circulationMaxTime = circulationMaxTime;
        copy.downloadStartTime = downloadStartTime;
        copy.launchActivity = launchActivity;
        copy.imgLocalPath = imgLocalPath;
        copy.iconLocalPath = iconLocalPath;
        copy.videoLocalPath = videoLocalPath;
        copy.appScreenshotsLocalPath = appScreenshotsLocalPath;
        copy.clickEventType = clickEventType;
        return copy;
    }
}
