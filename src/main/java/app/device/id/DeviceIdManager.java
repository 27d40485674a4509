/*
 * Works out a stable device identifier and keeps it in the key-value store. resolveDeviceId tries
 * a fixed chain of device inputs and turns the first usable one into a name-based UUID.
 * getDeviceId reads the stored id. When that is empty and the SDK is ready, it waits more than 1.5
 * seconds after the first empty read, then hands off to updateDeviceId. updateDeviceId either
 * adopts a supplied id or runs resolveDeviceId again. The singleton's fields deviceId,
 * deviceIdSource, retryCount and lastAttemptTime are shared by all of these methods.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.device.info.DeviceInfoHelper;

import app.util.Md5Utils;
import app.util2.KvStore;
import app.util2.Logger;
import app.reporting.core.SdkManager;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceIdManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static DeviceIdManager instance;
    public String deviceId;
    /**
     * Stays zero until getDeviceId first finds no stored id while the SDK is ready; later calls
     * measure the delay from it.
     */
    public long lastAttemptTime;
    /**
     * A value above zero lets updateDeviceId go on even when it is given an empty id.
     */
    public int retryCount;
    /**
     * Records which inputs produced deviceId; getHashedDeviceId hashes this value, not the id.
     */
    public String deviceIdSource;

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * A stage runs only while deviceId still fails isValidId, so the first valid result is kept,
     * including one already held on entry.
     */
    public final void resolveDeviceId() {
        String deviceIbIs = "";

        int sysVersion = Build.VERSION.SDK_INT;
        //小于android8版本，方案一：利用终端标识和硬件信息
        if (sysVersion < 26) {
            // String concatenation turns a null part into the text "null", so the emptiness check
            // below fails only when both parts are empty strings.
            deviceIbIs = DeviceInfoHelper.getOrCreateTerminalId() + DeviceInfoHelper.getHardware();
            if (!TextUtils.isEmpty(deviceIbIs)) {
                deviceIdSource = DeviceInfoHelper.getHardware() + StringDecoder2.decode(new byte[]{}, 110);
                // nameUUIDFromBytes builds an MD5-based (type 3) UUID, so the same input always
                // gives the same id; getBytes uses the platform default charset.
                deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
            }
            // Each stage logs its raw input, whether or not it produced an id.
            Logger.deviceIdSource(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 43) + deviceIbIs);

        }
        //前面的方案未取到有效值时依次尝试后续方案
        if (!isValidId(deviceId)) {
            //方案二：利用serial number
            deviceIbIs = DeviceInfoHelper.getOrCreateSerialNumber();
            if (!TextUtils.isEmpty(deviceIbIs)) {
                deviceIdSource = deviceIbIs + StringDecoder2.decode(new byte[]{}, 67);
                deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
            }
            Logger.deviceIdSource(StringDecoder.decode(new byte[]{}, 208), StringDecoder2.decode(new byte[]{}, 5) + deviceIbIs);
        }
        //方案三：利用Installation id
        if (!isValidId(deviceId)) {
            deviceIbIs = DeviceInfoHelper.getOrCreateInstallId();
            if (!TextUtils.isEmpty(deviceIbIs)) {
                deviceIdSource = deviceIbIs + StringDecoder2.decode(new byte[]{}, 156);
                deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
            }
            Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 241) + deviceIbIs);
        }

        //特定品牌：系统属性+硬件信息
        if (!isValidId(deviceId)) {
            String brand = DeviceInfoHelper.getBrand();
            // The brand is lower-cased before it is compared with two fixed values.
            if (!TextUtils.isEmpty(brand) && (brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 9)) || brand.toLowerCase().equals(StringDecoder2.decode(new byte[]{}, 96)))) {
                deviceIbIs = DeviceInfoHelper.getSystemProperty("")
                        + DeviceInfoHelper.getHardware();
                if (!TextUtils.isEmpty(deviceIbIs)) {
                    deviceIdSource = DeviceInfoHelper.getHardware() + StringDecoder2.decode(new byte[]{}, 168);
                    deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
                }
                Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 172) + deviceIbIs);
            }
        }
        //android8及以上：序列号属性+构建信息
        if (!isValidId(deviceId) && sysVersion >= 26) {
            String serialProp = DeviceInfoHelper.getSerialFromProps();
            // A serial property equal to one fixed value is skipped.
            if (!TextUtils.isEmpty(serialProp) && !serialProp.equals(StringDecoder.decode(new byte[]{}, 103))) {
                deviceIbIs = DeviceInfoHelper.getSerialFromProps() + DeviceInfoHelper.getBuildId();
                if (!TextUtils.isEmpty(deviceIbIs)) {
                    deviceIdSource = DeviceInfoHelper.getBuildId() + StringDecoder2.decode(new byte[]{}, 65);
                    deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
                }
                Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 66) + deviceIbIs);
            }

        }
        //开机时间+硬件信息
        if (!isValidId(deviceId)) {
            // Boot time and hardware text are joined into one string before hashing.
            deviceIbIs = DeviceInfoHelper.getBootTimeMillis()
                    + DeviceInfoHelper.getHardware();
            if (!TextUtils.isEmpty(deviceIbIs)) {
                deviceIdSource = DeviceInfoHelper.getHardware() + StringDecoder.decode(new byte[]{}, 13);
                deviceId = UUID.nameUUIDFromBytes(deviceIbIs.getBytes()).toString();
            }
            Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 246) + deviceIbIs);
        }
        //以上方案均取值失败，使用默认值
        if (!isValidId(deviceId)) {
            // When no stage gives a valid id, a fixed default is used instead.
            Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 179), StringDecoder2.decode(new byte[]{}, 166));
            deviceId = StringDecoder.decode(new byte[]{}, 114);
        }
        // Id and source are persisted unless deviceId equals one fixed value.
        if (!deviceId.equals(StringDecoder2.decode(new byte[]{}, 183))) {
            KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 227), deviceId);
            KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 123), deviceIdSource);
        }
    }

    /**
     * Passes false, so a failed id leads to re-resolution only while an activity is current.
     */
    public void setDeviceId(String id) {
        updateDeviceId(id, false);
    }

    public void updateDeviceId(String id, boolean isRefreshNow) {
        // The stored value replaces the in-memory id first; a valid stored id returns early, so
        // the supplied id cannot override it.
        String defaultId = KvStore.getString(StringDecoder.decode(new byte[]{}, 6), "");
        deviceId = defaultId;
        if (isValidId(deviceId)) {
            return;
        }
        // On the first call with an empty id, the only effect is to raise retryCount; later calls
        // go on past this check.
        if (retryCount > 0 || !TextUtils.isEmpty(id)) {
            String idSource = StringDecoder2.decode(new byte[]{}, 214) + id;
            Logger.deviceIdSource(StringDecoder.decode(new byte[]{}, 156), idSource);
            if (isValidId(id)) {
                deviceId = id;
                deviceIdSource = StringDecoder2.decode(new byte[]{}, 136);
                // The supplied id is not stored as given but as its name-based UUID.
                deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
                KvStore.getMMKV().putString(StringDecoder.decode(new byte[]{}, 46), deviceId);
                KvStore.getMMKV().putString(StringDecoder2.decode(new byte[]{}, 23), deviceIdSource);
            } else if (SdkManager.getSharedInstance().getCurrentActivity() != null ||
                    isRefreshNow) {
                // Runs the full fallback chain, which writes its own result to the store.
                resolveDeviceId();
            }
        } else {
            retryCount++;
        }
    }

    //获取deviceId
    public String getDeviceId() {
        // Always reloads from the store, replacing whatever is held in memory.
        deviceId = KvStore.getString(StringDecoder.decode(new byte[]{}, 74), "");
        if (TextUtils.isEmpty(deviceId)) {
            if (SdkManager.getSharedInstance().isReady()) {
                long startTime = this.lastAttemptTime;
                long currentTimeMillis = System.currentTimeMillis();
                // Example: an empty read at t=10000 records the time. A read at 11000 (1000 ms
                // later) does nothing. A read at 11600 (1600 > 1500) raises retryCount to 1 and
                // forces updateDeviceId.
                if (startTime == 0) {
                    this.lastAttemptTime = currentTimeMillis;
                } else if (currentTimeMillis - startTime > 1500L) {
                    retryCount++;
                    updateDeviceId(DeviceInfoHelper.getStoredDeviceId(), true);
                }
            }
        }

        // Returns any id that updateDeviceId assigned during this call.
        return deviceId;
    }

    public String getHashedDeviceId() {
        // Uses the in-memory source first, then the stored one, then a fixed default.
        if (TextUtils.isEmpty(deviceIdSource)) {
            deviceIdSource = KvStore.getMMKV().getString(StringDecoder.decode(new byte[]{}, 60), "");

            if (TextUtils.isEmpty(deviceIdSource)) {
                //存储中也没有时使用默认值
                deviceIdSource = StringDecoder.decode(new byte[]{}, 225);
            }
        }
        // The hash is taken over the source description bytes, not over deviceId.
        String md5Id = Md5Utils.md5Bytes(deviceIdSource.getBytes());
        String idSource = StringDecoder.decode(new byte[]{}, 70) + md5Id;
        Logger.deviceIdSource(StringDecoder2.decode(new byte[]{}, 71), idSource);
        return md5Id;
    }

    //非空且不匹配给定规则时返回true
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        } else {
            // The pattern is compiled on every call, and matches() must cover the whole id, so an
            // id that only partly matches still counts as valid.
            Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 91));
            Matcher matcher = pattern.matcher(id);
            return !matcher.matches();
        }
    }
}
