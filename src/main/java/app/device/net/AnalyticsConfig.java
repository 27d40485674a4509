/*
 * Holds analytics state in one shared instance: two parameter maps kept in memory and persisted as
 * JSON strings through KvStore, plus a config id and token set from the response to a request
 * queued on HttpClientManager. load() fills dailyParams and sessionParams from storage and flush()
 * writes both back, while addGlobalParams and mergeDailyParams change one map and persist it
 * straight away. addStringParams turns string event parameters into typed values, builds the event
 * name from the category and hands both to SessionTracker. The other methods read settings and
 * identifiers from KvStore with fixed fallbacks, gzip payloads, time events and check
 * connectivity.
 */
package app.device.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.device.info.DeviceInfoHelper;
import com.umeng.commonsdk.UMConfigure;

import app.strings.launcher.resources.messages.LaunchParams;
import app.remoteconfig.SessionTracker;
import app.util.counter.Counter;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;
import app.util2.KvStore;
import app.util2.TimeTracker;
import app.util2.Logger;
import app.http.ApiResponse;
import app.http.ApiClient.Callback;
import app.http.HttpClientManager;
import app.reporting.core.StatsReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class AnalyticsConfig {
    /**
     * Created on the first getInstance() call and returned on every later call; the method takes
     * no lock.
     */
    public static AnalyticsConfig mInstance;
    /**
     * Filled from storage by loadDailyParams, merged into by mergeDailyParams and written back by
     * saveDailyParams; values are whatever JSONObject.get returned, so they may be nested JSON
     * objects or arrays.
     */
    public HashMap<String, Object> dailyParams = new HashMap<>();
    /**
     * Replaced as a whole by addGlobalParams and filled from storage by loadSessionParams.
     */
    public HashMap<String, Object> sessionParams = new HashMap<>();
    /**
     * Both stay empty until the refresh() callback parses a response; optString gives an empty
     * string for a missing field.
     */
    public String configId = "";
    public String configToken = "";
    /**
     * Starts at 1 and is only read through getReportState in this class.
     */
    public int reportState = 1;
    /**
     * A set, so adding the same event name twice keeps one entry.
     */
    public Set<String> ignoredEvents = new HashSet<>();

    /**
     * Lazily creates the single instance, so every caller shares the same maps and config fields.
     */
    public static AnalyticsConfig getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsConfig();
        }
        return mInstance;
    }

    /**
     * 解压缩,字节数组to字节数组
     *
     * @param data 待解压的数据
     * @return 解压后的数据
     */
    public static byte[] decompress(byte[] data) {
        // The streams start as null so the catch block can tell which ones were opened before the
        // failure.
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzip = null;
        byte[] newByte = null;
        try {
            bais = new ByteArrayInputStream(data);
            gzip = new GZIPInputStream(bais);
            byte[] buffer = new byte[1024];
            int n = 0;
            baos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until the gzip stream reports -1 at end of data, appending
            // each chunk to the output buffer.
            while ((n = gzip.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, n);
            }
            newByte = baos.toByteArray();
            baos.flush();
        } catch (Throwable e) {
            // On a failure such as input that is not gzip data, newByte is still null unless
            // toByteArray had already run, so callers can get null back.
            try {
                e.printStackTrace();
                Logger.error(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 208) + e);
            } catch (Throwable logError) {
                // 日志失败时仍关闭流，再抛出
                try {
                    if (baos != null) baos.close();
                    if (gzip != null) gzip.close();
                    if (bais != null) bais.close();
                } catch (Throwable closeError) {
                    closeError.printStackTrace();
                    Logger.error(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 65) + closeError);
                }
                // Rethrows the logging error only after the streams have been closed, so a failing
                // Logger does not leave them open.
                throw logError;
            }
            try {
                if (baos != null) baos.close();
                if (gzip != null) gzip.close();
                if (bais != null) bais.close();
            } catch (Throwable closeError) {
                closeError.printStackTrace();
                Logger.error(StringDecoder2.decode(new byte[]{}, 252), StringDecoder2.decode(new byte[]{}, 202) + closeError);
            }
            return newByte;
        }
        // Only reached after a successful read, so all three streams are non-null here and are
        // closed from output to input.
        try {
            baos.close();
            gzip.close();
            bais.close();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 57), StringDecoder.decode(new byte[]{}, 1) + e);
        }
        return newByte;
    }

    public int getTimeoutSeconds() {
        // Returns the stored int, with 30 passed as the default.
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 210), 30);
    }

    /**
     * Merges the stored JSON into dailyParams: keys already in the map are overwritten and other
     * entries are kept. Malformed JSON throws in the JSONObject constructor before any put, so the
     * map stays unchanged and the error is only logged.
     */
    public void loadDailyParams() {
        try {
            String dailyParamsString = KvStore.getString(StringDecoder2.decode(new byte[]{}, 147), "");
            if (!TextUtils.isEmpty(dailyParamsString)) {
                Logger.info(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 125) + dailyParamsString);
                JSONObject jsonObject = new JSONObject(dailyParamsString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    dailyParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder2.decode(new byte[]{}, 220), StringDecoder.decode(new byte[]{}, 101) + e);
        }
    }

    /**
     * Prefers the stored id; when it is empty, asks the Umeng SDK and caches a non-empty answer,
     * so the SDK is only consulted until one value has been saved.
     */
    public String getUmengId(Context context) {
        String umId = KvStore.getString(StringDecoder2.decode(new byte[]{}, 192), "");
        try {
            //没有的话，需要从友盟SDK获取
            if (TextUtils.isEmpty(umId)) {
                umId = UMConfigure.getUmengZID(context);
                if (!TextUtils.isEmpty(umId)) {
                    KvStore.putString(StringDecoder2.decode(new byte[]{}, 143), umId);
                } else {
                    // Empty SDK result is not stored, so the next call asks the SDK again.
                    return "";
                }
            }
        } catch (Throwable e) {
            // If the SDK call throws, umId still holds the empty stored value and that is
            // returned.
            e.printStackTrace();
        }
        return umId;
    }

    public void setInt(String key, int value) {
        // Writes straight to KvStore under the caller's key, bypassing the maps held here.
        KvStore.putInt(key, value);
    }

    public void saveSessionParams() {
        // An empty map is never written, so clearing sessionParams does not erase what was stored
        // earlier.
        if (sessionParams != null && sessionParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(sessionParams);
            KvStore.putString(StringDecoder.decode(new byte[]{}, 186), jsonObject.toString());
        }
    }

    public String getStoredSessionId() {
        return KvStore.getString(StringDecoder.decode(new byte[]{}, 127), "");
    }

    /**
     * 压缩,字符串to字节数组
     *
     * @param str 待压缩的字符串
     * @return 返回压缩后的字节数组
     */
    public byte[] compress(String str) {
        byte[] compressByte = null;
        // The buffer is sized to the uncompressed byte length, which gzip output usually stays
        // under for text.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(str.getBytes().length);
        GZIPOutputStream gzip;
        try {
            gzip = new GZIPOutputStream(bos);
            // getBytes() uses the platform default charset, so decompressing elsewhere must decode
            // with the same charset.
            gzip.write(str.getBytes());
            // Closing the gzip stream writes the trailer; toByteArray must come after it or the
            // output would be incomplete.
            gzip.close();
            compressByte = bos.toByteArray();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressByte;
    }

    public int getUploadInterval() {
        // Returns the stored int, with 60 passed as the default.
        return KvStore.getInt(StringDecoder2.decode(new byte[]{}, 178), 60);
    }

    /**
     * Replaces sessionParams with a copy of the given entries and persists them at once; a null or
     * empty map is ignored, so the old parameters stay.
     */
    public void addGlobalParams(Map<String, Object> params) {
        try {
            if (params != null && params.size() > 0) {
                Logger.info(StringDecoder.decode(new byte[]{}, 67), StringDecoder2.decode(new byte[]{}, 245) + params);
                if (sessionParams != null) {
                    sessionParams.clear();
                    sessionParams.putAll(params);
                    saveSessionParams();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 171) + e);
        }
    }

    public void loadSessionParams() {
        try {
            String sessionParamsString = KvStore.getString(StringDecoder.decode(new byte[]{}, 188), "");

            if (!TextUtils.isEmpty(sessionParamsString)) {
                Logger.info(StringDecoder.decode(new byte[]{}, 198), StringDecoder.decode(new byte[]{}, 143) + sessionParamsString);
                JSONObject jsonObject = new JSONObject(sessionParamsString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    sessionParams.put(key, value);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 212), StringDecoder.decode(new byte[]{}, 58) + e);
        }
    }

    public void saveDailyParams() {
        if (dailyParams != null && dailyParams.size() > 0) {
            JSONObject jsonObject = new JSONObject(dailyParams);
            KvStore.putString(StringDecoder.decode(new byte[]{}, 58), jsonObject.toString());
        }
    }

    /**
     * Queues a request whose callback parses the response body: configId comes from a nested
     * object and configToken from the top level. If the nested object is missing, getJSONObject
     * throws before either field is assigned, so both keep their previous values.
     */
    public void refresh() {
        StringDecoder2.decode(new byte[]{}, 176);

        Callback callback = new Callback() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                if (!TextUtils.isEmpty(apiResponse.getMessage())) {
                    try {
                        JSONObject jsonObject = new JSONObject(apiResponse.getMessage());
                        JSONObject innerObject = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 94));
                        configId = innerObject.optString(StringDecoder.decode(new byte[]{}, 156));
                        configToken = jsonObject.optString(StringDecoder.decode(new byte[]{}, 169));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.error(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 194) + e.getMessage());
                    }
                } else {
                    Logger.info(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 161));
                }
            }
        };

        HttpClientManager.getInstance().enqueue(StringDecoder2.decode(new byte[]{}, 192), null, callback, StringDecoder2.decode(new byte[]{}, 238));
    }

    public int getRetryInterval() {
        // Returns the stored int, with 1 passed as the default.
        return KvStore.getInt(StringDecoder.decode(new byte[]{}, 163), 1);
    }

    /**
     * A computed signature is returned but not stored, so it is recomputed on every call while the
     * stored value is empty.
     */
    public String getOrComputeId() {
        String id = KvStore.getString(StringDecoder.decode(new byte[]{}, 56), "");
        if (TextUtils.isEmpty(id)) {
            return DeviceInfoHelper.computeSignature(StringDecoder.decode(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 50));
        }
        return id;
    }

    public void start() {
        // Stores the current epoch milliseconds in the shared Counter as a start mark.
        Counter.getInstance().count = System.currentTimeMillis();
    }

    /**
     * Builds timing extras for an event. The first value is the milliseconds since
     * SessionTracker's last activity, clamped at 0 when the clock reads earlier than that mark. A
     * duration of 0 is replaced by the whole seconds since StatsReporter's start time.
     */
    public HashMap<String, Object> getEventExtras(String eventName, int duration) {
        HashMap<String, Object> paramsHashMap = new HashMap<>();
        int firstDuration = (int) (TimeTracker.getInstance().now().getTime() - (SessionTracker.getInstance()).lastActiveTime);
        //如果firstDuration小于0，则取为0
        if (firstDuration < 0) {
            firstDuration = 0;
        }
        paramsHashMap.put(StringDecoder2.decode(new byte[]{}, 25), firstDuration);
        if (duration == 0) {
            duration = (int) ((TimeTracker.getInstance().now().getTime() - StatsReporter.getStartTime()) / 1000);
        }
        //如果值大于40，设置为40
        if (duration > 40) {
            paramsHashMap.put(StringDecoder.decode(new byte[]{}, 85), 40);
            paramsHashMap.put(StringDecoder2.decode(new byte[]{}, 124), 40);
            paramsHashMap.put(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 139));
        } else {
            //不大于40则原值输出
            paramsHashMap.put(StringDecoder2.decode(new byte[]{}, 3), duration);
            paramsHashMap.put(StringDecoder2.decode(new byte[]{}, 45), duration);
        }
        return paramsHashMap;
    }

    /**
     * 分发事件
     *
     * @param category 事件类型
     */
    public void addStringParams(String category, HashMap<String, String> paramsHashMap) {
        String afterString;
        HashMap<String, Object> params = new HashMap<>();
        String subCategory;
        // 字符串在运行时解码，按哈希值匹配事件类型
        switch (category.hashCode()) {
            case -1434360120:
                subCategory = category.equals(StringDecoder.decode(new byte[]{}, 242)) ? StringDecoder.decode(new byte[]{}, 209) : "";
                break;
            case -1274241265:
                subCategory = category.equals(StringDecoder2.decode(new byte[]{}, 133)) ? StringDecoder2.decode(new byte[]{}, 24) : "";
                break;
            case 207125154:
                subCategory = category.equals(StringDecoder2.decode(new byte[]{}, 158)) ? StringDecoder.decode(new byte[]{}, 29) : "";
                break;
            case 264576131:
                subCategory = category.equals(StringDecoder2.decode(new byte[]{}, 219)) ? StringDecoder.decode(new byte[]{}, 219) : "";
                break;
            case 270055497:
                subCategory = category.equals(StringDecoder.decode(new byte[]{}, 213)) ? StringDecoder2.decode(new byte[]{}, 141) : "";
                break;
            case 1818829815:
                subCategory = category.equals(StringDecoder2.decode(new byte[]{}, 22)) ? StringDecoder2.decode(new byte[]{}, 124) : "";
                break;
            default:
                subCategory = "";
        }
        Set<String> keys = paramsHashMap.keySet();
        //筛选paramsHashMap，其中的数字型字段从string改为int输出
        int i = 0;
        int j = keys.size();
        // The size is taken once before the loop, and each pass rebuilds the key array and takes
        // the i-th key in the map's iteration order.
        while (i < j) {
            labelAppLoad:
            {
                String key = paramsHashMap.keySet().toArray()[i].toString();
                // One specific key is skipped and never copied into params.
                if (StringDecoder2.decode(new byte[]{}, 47).equals(key)) {
                    break labelAppLoad;
                }

                String value = paramsHashMap.get(key);
                // Keys containing a marker substring are parsed as integers: "12" becomes 12,
                // while "abc" fails Integer.valueOf and is kept as the string. Other keys and
                // empty values are copied unchanged.
                if (!key.contains(StringDecoder.decode(new byte[]{}, 158)) || TextUtils.isEmpty(value)) {
                    params.put(key, value);
                } else {
                    try {
                        params.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        params.put(key, value);
                    }
                }
            }++i;
        }
        if (subCategory.length() > 0) {
            // Three of the matched categories also send an extra report whose name is built from a
            // value in the input map and the sub-category, using the same converted params.
            if (category.equals(StringDecoder2.decode(new byte[]{}, 206)) || category.equals(StringDecoder2.decode(new byte[]{}, 208)) || category.equals(StringDecoder2.decode(new byte[]{}, 195))) {
                SessionTracker.getInstance().report(StringDecoder2.decode(new byte[]{}, 37) + paramsHashMap.get(StringDecoder.decode(new byte[]{}, 240)) + StringDecoder2.decode(new byte[]{}, 209) + subCategory, params);
            }
            String afterStr = paramsHashMap.get(StringDecoder.decode(new byte[]{}, 118));
            // For sub-categories containing a marker substring, the value read from the input map
            // is replaced by a fixed string before the name is assembled.
            if (subCategory.contains(StringDecoder.decode(new byte[]{}, 89))) {
                afterStr = StringDecoder.decode(new byte[]{}, 194);
            }
            afterString = StringDecoder2.decode(new byte[]{}, 25) + paramsHashMap.get(StringDecoder.decode(new byte[]{}, 53)) + StringDecoder2.decode(new byte[]{}, 211) + afterStr + StringDecoder.decode(new byte[]{}, 126) + subCategory;
            // The final event name joins fixed pieces, two values from the input map and the
            // sub-category; a missing map value appears as the text "null" in the name.
            SessionTracker.getInstance().report(afterString, params);
        } else {
            //针对普通事件直接上传
            SessionTracker.getInstance().report(category, params);
        }
    }

    /**
     * Adds every top-level key of the JSON string to dailyParams, overwriting duplicates, then
     * persists the map. An empty string skips the merge but still calls saveDailyParams. Malformed
     * JSON throws before the save, so nothing is written.
     */
    public void mergeDailyParams(String dailys) {
        Logger.info(StringDecoder2.decode(new byte[]{}, 118), StringDecoder2.decode(new byte[]{}, 86) + dailys);
        try {
            if (!TextUtils.isEmpty(dailys)) {
                JSONObject jsonObject = new JSONObject(dailys);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = jsonObject.get(key);
                    dailyParams.put(key, value);
                    Logger.info(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 91) + key + StringDecoder.decode(new byte[]{}, 221) + value);
                }
            }
            //保存daily参数
            saveDailyParams();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 92) + e);
        }
    }

    public boolean getStoredBoolean() {
        // Returns the stored boolean, with false passed as the default.
        return KvStore.getBoolean(StringDecoder2.decode(new byte[]{}, 31), false);
    }

    /**
     * Starts from true and returns false only when the connectivity service is missing or there is
     * no available active network. If the lookup throws, the method still returns true.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean flag = true;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder2.decode(new byte[]{}, 221));
            if (null == connectivity) {
                flag = false;
            } else {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info == null || !info.isAvailable()) {
                    flag = false;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 33) + e);
        }
        return flag;
    }

    /**
     * Falls back to the LaunchParams text whenever the stored string is null or empty.
     */
    public String getStoredOrDefaultText() {
        String textString = KvStore.getString(StringDecoder2.decode(new byte[]{}, 182), "");
        if (TextUtils.isEmpty(textString)) {
            return LaunchParams.text;
        }
        return textString;
    }

    /**
     * Adds delta to the stored counter and saves the sum, starting from 0: stored 5 with delta 3
     * saves and returns 8. The synchronized modifier keeps concurrent calls through this instance
     * from losing an update.
     */
    public synchronized int getTimeZone(String key, int delta) {
        int total = KvStore.getInt(key, 0) + delta;
        KvStore.putInt(key, total);
        return total;
    }

    /**
     * Reads daily parameters before session parameters; each load merges into the maps held in
     * memory.
     */
    public void load() {
        loadDailyParams();
        loadSessionParams();
    }

    /**
     * Writes both maps back; an empty map is skipped and its stored value is left as it was.
     */
    public void flush() {
        saveDailyParams();
        saveSessionParams();
    }

    public int getReportState() {
        return reportState;
    }

    public void addIgnoredEvent(String eventName) {
        // Stores the name in ignoredEvents; this class never reads the set back.
        ignoredEvents.add(eventName);
    }
}
