/*
 * Holds the fields of one ad that a download popup needs. It is built from a BaseAdInfo by
 * fromAdInfo, together with a load time that the caller supplies. Timing and scene values stay as
 * the raw strings from the ad's parameters and are parsed only when read. The millisecond getters
 * convert seconds and fall back to fixed defaults when a value is empty, unparsable or not
 * positive. getPopSceneCode clamps the scene to 0 or 1. The popup classes read the icon, brand and
 * exposure time from it.
 */
package ad.popup;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.util.Logger;
import app.util.TimeUtils;
import app.strings.StringDecoder;
import app.strings.TextDecoder;

public class PopupAdData {
    /**
     * 广告ID
     */
    public long id;
    /**
     * @Description 广告包名
     */
    public String packageName;
    public String downloadStartActivityClassName;
    /**
     * Set from the timestamp argument of fromAdInfo rather than from the ad info itself.
     */
    public long loadTimestamp;
    /**
     * 广告展示模板
     */
    public String popStyle;
    /**
     * 弹窗展示时长 时间单位 s
     */
    public String popExposedTime;
    /**
     * 弹窗展示间隔 时间单位 s
     */
    public String popExposedIntervalTime;
    /**
     * 安装行为缓存时间 时间单位 s
     */
    public String installCacheTime;
    /**
     * 弹窗消失策略
     */
    public String popScene;
    /**
     * 下载APP名称
     */
    public String brand;
    /**
     * 下载APP的Icon链接
     */
    public String iconUrl;
    public String deeplink;
    public String upId;
    /**
     * 广告验证信息
     */
    public String validationInfo;

    /**
     * Returns null when the ad info or its Parameters object is null, so callers must check the
     * result. Otherwise the identity, display and deeplink fields come from the ad info and the
     * five popup settings from its parameters. All of them are copied as they are, with no parsing
     * or validation.
     */
    public static PopupAdData fromAdInfo(BaseAdInfo data, long loadTimeStamp) {
        if (data == null) return null;
        BaseAdInfo.Parameters parameters = data.getParameters();
        if (parameters == null) return null;
        PopupAdData popupAdData = new PopupAdData();
        popupAdData.setId(data.getId());
        popupAdData.setPackageName(data.getPackageName());
        popupAdData.setLoadTimestamp(loadTimeStamp);
        popupAdData.setBrand(data.getBrand());
        popupAdData.setIconUrl(data.getIconUrl());
        popupAdData.setDeeplink(data.getDeeplink());
        popupAdData.setValidationInfo(data.getValidationInfo());
        popupAdData.setUpId(data.getUpId());
        popupAdData.setDownloadStartActivityClassName(data.getDownloadStartActivityClassName());
        // These five are raw strings; an invalid value is not rejected here but replaced by a
        // default in the matching getter.
        popupAdData.setPopStyle(parameters.popStyle);
        popupAdData.setPopExposedTime(parameters.popExposedTime);
        popupAdData.setPopExposedIntervalTime(parameters.popExposedIntervalTime);
        popupAdData.setInstallCacheTime(parameters.installCacheTime);
        popupAdData.setPopScene(parameters.popScene);
        return popupAdData;
    }

    public String getUpId() {
        return upId;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDownloadStartActivityClassName() {
        return downloadStartActivityClassName;
    }

    public void setDownloadStartActivityClassName(String downloadStartActivityClassName) {
        this.downloadStartActivityClassName = downloadStartActivityClassName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getValidationInfo() {
        return validationInfo;
    }

    public void setValidationInfo(String validationInfo) {
        this.validationInfo = validationInfo;
    }

    public long getLoadTimestamp() {
        return loadTimestamp;
    }

    public void setLoadTimestamp(long loadTimestamp) {
        this.loadTimestamp = loadTimestamp;
    }

    /**
     * 弹窗形式
     */
    public String getPopStyle() {
        return popStyle;
    }

    public void setPopStyle(String popStyle) {
        this.popStyle = popStyle;
    }

    /**
     * 弹窗展示多久后消失
     */
    public long getPopExposedTimeMillis() {
        // Parses the seconds string and multiplies it by MILLIS_PER_SECOND. For example, "0" or
        // "-3" gives a product that is not positive, and "abc" throws. All three end at the five
        // second default below, as does a null or empty string.
        if (!TextUtils.isEmpty(popExposedTime)) {
            try {
                long time = Long.parseLong(popExposedTime) * TimeUtils.MILLIS_PER_SECOND;
                if (time > 0) return time;
            } catch (Exception e) {
                // The parse error is only logged; control falls through to the default return.
                Logger.logError(StringDecoder.decode(new byte[]{}, 146), e.getMessage());
            }
        }
        return 5 * TimeUtils.MILLIS_PER_SECOND;
    }

    public void setPopExposedTime(String popExposedTime) {
        this.popExposedTime = popExposedTime;
    }

    /**
     * 弹窗到上次曝光的最小间隔时长
     */
    public long getPopExposedIntervalMillis() {
        // Same parse rules as the exposure time, but the fallback is fifteen seconds.
        if (!TextUtils.isEmpty(popExposedIntervalTime)) {
            try {
                long time = Long.parseLong(popExposedIntervalTime) * TimeUtils.MILLIS_PER_SECOND;
                if (time > 0) return time;
            } catch (Exception e) {
                Logger.logError(StringDecoder.decode(new byte[]{}, 254), e.getMessage());
            }
        }
        return 15 * TimeUtils.MILLIS_PER_SECOND;
    }

    public void setPopExposedIntervalTime(String popExposedIntervalTime) {
        this.popExposedIntervalTime = popExposedIntervalTime;
    }

    /**
     * 安装行为缓存时长
     */
    public long getInstallCacheMillis() {
        // Same parse rules, falling back to TimeUtils.MILLIS_PER_DAY when the value is missing or
        // unusable.
        if (!TextUtils.isEmpty(installCacheTime)) {
            try {
                long time = Long.parseLong(installCacheTime) * TimeUtils.MILLIS_PER_SECOND;
                if (time > 0) return time;
            } catch (Exception e) {
                Logger.logError(TextDecoder.decode(new byte[]{}, 52), e.getMessage());
            }
        }
        return TimeUtils.MILLIS_PER_DAY;
    }

    public void setInstallCacheTime(String installCacheTime) {
        this.installCacheTime = installCacheTime;
    }

    public void setPopScene(String popScene) {
        this.popScene = popScene;
    }

    /**
     * 弹窗消失策略，超出 0 - 1 时取 0
     */
    public int getPopSceneCode() {
        // Null or empty gives code 0 without any parse attempt.
        if (TextUtils.isEmpty(popScene)) return 0;
        int code;
        try {
            code = Integer.parseInt(popScene);
        } catch (Exception e) {
            // Setting -1 on a parse failure sends it into the range check below, so it also ends
            // as 0.
            code = -1;
            Logger.logError(StringDecoder.decode(new byte[]{}, 76), e.getMessage());
        }
        // Only 0 and 1 survive: "1" returns 1, while "2" or "-5" becomes 0.
        if (code < 0 || code > 1) {
            code = 0;
        }
        return code;
    }
}
