/*
 * Wraps one MMKV instance, opened by id in multi-process mode, behind static typed get and put
 * calls, and every read or write reopens it through getMMKV. init must run before any of them. It
 * initializes MMKV only when no root directory is set, performs a migration of older data on the
 * first call in the process, and starts the shared SessionTimer on every call. The instance id
 * comes from xorDecode applied to a byte array.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

/**
 * 基于 MMKV 的键值存储工具类
 */
public final class KvStore {

    /**
     * Evaluated at class load, so xorDecode runs before any method of this class is used.
     */
    private static final String instanceId = new String(xorDecode(new byte[]{}, 29));

    private KvStore() {}

    /** 是否完成 初始化*/
    private static boolean initialized = false;

    /**
     * Migration runs only when an int key reads 0 and a boolean key reads false. It then checks
     * another int in the default MMKV instance. If that int is 0, one int is copied from the
     * default instance into this store; otherwise a SharedPreferences file is imported wholesale.
     * Afterwards a boolean marker is written.
     */
    private static void migrateLegacyPrefs(Context context) {
        if (getInt(StringDecoder.decode( new byte[]{}, 239), 0) == 0
                && !getBoolean(StringDecoder2.decode( new byte[]{}, 71), false)) {

            //默认数据迁移
            int mmkvValue = MMKV.defaultMMKV().getInt(StringDecoder2.decode( new byte[]{}, 21), 0);
            if (mmkvValue == 0) {                                                           // 没值
                int storedValue = MMKV.defaultMMKV().getInt(StringDecoder2.decode( new byte[]{}, 59), 0);
                putInt(StringDecoder2.decode( new byte[]{}, 11), storedValue);
            } else {                                                                        // 有值
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode( new byte[]{}, 18), 0);
                getMMKV().importFromSharedPreferences(preferences);                        // 从指定的SharedPreferences迁移数据到当前MMKV中
            }
            putBoolean(StringDecoder2.decode( new byte[]{}, 175), true);
        }
    }

    /**
     * Undoes a chained XOR in place on the passed array: walking from the end, each byte is XORed
     * with the still-encoded byte before it, and the first byte with the key. For {a, b, c} and
     * key k the result is {a^k, b^a, c^b}.
     */
    private static byte[] xorDecode(byte[] bytes, Integer integer) {
        // 隐藏字符串已被清空：空数组原样返回
        if (bytes.length == 0) {
            return bytes;
        }
        byte[] keychar = bytes;
        // Going from high index to low matters, because each step needs its predecessor before
        // that predecessor is changed.
        for(int i = keychar.length - 1;i>0;i--){
            keychar[i] = (byte) (keychar[i]^keychar[i-1]);
        }
        keychar[0] = (byte) (keychar[0]^integer);
        return keychar;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Looks the instance up again on each call; MULTI_PROCESS_MODE lets several processes of
        // the app read and write the same store.
        return MMKV.mmkvWithID(instanceId, MMKV.MULTI_PROCESS_MODE);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    /**
     * 初始化KvStore
     */
    public static void init(Context context) {
        if (!initialized) {
            // An empty root dir means MMKV has not been initialized yet in this process, so it is
            // initialized here.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            // Must come after MMKV initialization, because the migration reads and writes through
            // getMMKV.
            migrateLegacyPrefs(context); // 迁移旧数据
        }
        // Sits outside the guard, so SessionTimer init repeats on every init call.
        SessionTimer.getShared().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
