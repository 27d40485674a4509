/*
 * Classifies the device's active connection and derives network facts for ads from it.
 * getNetworkType reads the connectivity and telephony services and yields a code, toNetState maps
 * that code to a NetState, and getNetState chains the two. The Wi-Fi check, the name lookup, the
 * refresh and the check against an AdNetType mask all go through getNetState, so each call queries
 * the system again. Separate helpers return the first non-loopback IPv4 address, optionally
 * Base64-encoded, and the first five characters of the subscriber ID.
 */
package app.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import app.strings.StringDecoder;
import app.strings.TextDecoder;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public final class NetworkUtils {
    public static boolean refreshNetState(Context context) {
        // The state is discarded and true is returned in every case; the call only queries the
        // current connection.
        getNetState(context);
        return true;
    }

    public static boolean isWifiConnected(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    // -1 for an unmetered connection, the telephony network type for a metered one, 0 when offline or on failure
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 187));
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                return 0;
            }
            // From API 16 the metered flag decides; on earlier versions a type of 1,
            // ConnectivityManager.TYPE_WIFI, counts as unmetered.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (!connectivityManager.isActiveNetworkMetered()) {
                    return -1;
                }
            } else if (activeNetworkInfo.getType() == 1) {
                return -1;
            }
            // A metered connection falls through to the telephony network type, which toNetState
            // later groups into a generation.
            return ((TelephonyManager) context.getSystemService(TextDecoder.decode(new byte[]{}, 222))).getNetworkType();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Maps the code from getNetworkType: -1 becomes WIFI, telephony types are grouped into 2G, 3G
     * or 4G, and 0 or any unlisted value, such as 18, becomes NONE.
     */
    public static NetState toNetState(int i) {
        switch (i) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
            case 16:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
            case 17:
                return NetState.MN3G;
            case 13:
            case 19:
            case 20:
                return NetState.MN4G;
            case -1:
                return NetState.WIFI;
            default:
                return NetState.NONE;
        }
    }

    public static String getLocalIpAddress() {
        try {
            // Returns the first match in interface enumeration order; any exception ends the
            // search and yields null.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static String getLocalIpEncoded() {
        String localIpAddress = getLocalIpAddress();
        if (TextUtils.isEmpty(localIpAddress)) {
            return null;
        }
        try {
            // Flag 2 is Base64.NO_WRAP, so no line break is added; getBytes uses the platform
            // default charset.
            return Base64.encodeToString(localIpAddress.getBytes(), 2);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getNetStateName(Context context) {
        return getNetState(context).name();
    }

    public static boolean isNetAllowed(Context context, int i) {
        NetState netState = getNetState(context);
        boolean allowed = false;
        // Each connected state is tested against the mask i with the matching AdNetType check, and
        // a state outside these five yields false.
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(i);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(i);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(i);
        }
        if (netState == NetState.MN4G) {
            allowed = AdNetType.is4GAllowed(i);
        }
        return allowed;
    }

    public static String getImsiPrefix(Context context) {
        try {
            String subscriberId = ((TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 91))).getSubscriberId();
            // A null ID, one shorter than five characters, or an exception such as a missing
            // phone-state permission all yield null.
            if (!TextUtils.isEmpty(subscriberId) && subscriberId.length() >= 5) {
                return subscriberId.substring(0, 5);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static NetState getNetState(Context context) {
        return toNetState(getNetworkType(context));
    }
}
