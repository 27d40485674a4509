/*
 * Static Android helpers that stand on their own. They cover decimal division with half-up
 * rounding, immersive full-screen flags, a tablet test, a label for the active connection, and
 * lookups of manifest meta-data and resource ids. Only getPresetResourceId calls another helper,
 * getResourceId. getNetworkType and getMetaDataValue fall back to "" and the resource lookups fall
 * back to 0 when the context is null or a lookup fails.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;

import java.math.BigDecimal;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public final class DeviceUtils {

    /**
     * Going through Double.toString keeps the short decimal form (0.1, not its binary expansion).
     * For example, divide3(1, 3, 2) gives 0.33 and divide3(2, 3, 2) gives 0.67; a v2 of zero makes
     * BigDecimal.divide throw ArithmeticException.
     */
    public static double divide3(double v1, double v2, int scale) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public static void setImmersiveMode(Activity activity) {
        // Below KitKat the window is left unchanged; the sticky immersive flag lets a swipe show
        // the bars briefly before they hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static boolean isTablet(Context context) {
        // Only the size bits of screenLayout are compared, so LARGE and XLARGE count as tablets
        // and SMALL and NORMAL do not.
        return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    public static String getNetworkType(Context context) {
        String str = "";
        if (context != null) {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 205));
            NetworkInfo netInfo = conn.getActiveNetworkInfo();
            // With no active network, or one that is neither connected nor connecting, the result
            // stays "".
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                return str;
            }
            // The lower-cased type name is compared with a decoded string; on a match a fixed
            // label is returned and the subtype is never read.
            if (netInfo.getTypeName().toLowerCase().equals(StringDecoder.decode(new byte[]{}, 194))) {
                return StringDecoder2.decode(new byte[]{56, 126}, 111);
            }
            // Default label, kept for any subtype the switch does not list.
            String network_type = StringDecoder.decode(new byte[]{}, 114);
            // The case numbers are the TelephonyManager NETWORK_TYPE values named in the inline
            // comments; for example, subtype 13 selects the LTE label.
            switch (netInfo.getSubtype()) {
                case 3://NETWORK_TYPE_UMTS
                    network_type = StringDecoder.decode(new byte[]{}, 191);
                    break;
                case 5://NETWORK_TYPE_EVDO_0
                    network_type = StringDecoder.decode(new byte[]{}, 43);
                    break;
                case 6://NETWORK_TYPE_EVDO_A
                    network_type = StringDecoder2.decode(new byte[]{-87, -18}, 154);
                    break;
                case 7://NETWORK_TYPE_1xRTT
                    network_type = StringDecoder.decode(new byte[]{}, 143);
                    break;
                case 8://NETWORK_TYPE_HSDPA
                    network_type = StringDecoder.decode(new byte[]{}, 134);
                    break;
                case 9://NETWORK_TYPE_HSUPA
                    network_type = StringDecoder2.decode(new byte[]{}, 110);
                    break;
                case 10://NETWORK_TYPE_HSPA
                    network_type = StringDecoder.decode(new byte[]{}, 58);
                    break;
                case 12://NETWORK_TYPE_EVDO_B
                    network_type = StringDecoder.decode(new byte[]{}, 107);
                    break;
                case 13://NETWORK_TYPE_LTE
                    network_type = StringDecoder.decode(new byte[]{}, 87);
                    break;
                case 14://NETWORK_TYPE_EHRPD
                    network_type = StringDecoder2.decode(new byte[]{-89, -32}, 148);
                    break;
                case 15://NETWORK_TYPE_HSPAP
                    network_type = StringDecoder2.decode(new byte[]{}, 193);
                    break;
            }

            str = network_type;
        }
        return str;
    }

    public static String getMetaDataValue(final Context context, final String name) {
        String value = "";
        try {
            // A null context, a missing package, or a manifest without meta-data (metaData null)
            // all end in the catch below, so "" is returned.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Object o = info.metaData.get(name);
            final StringBuilder builder = new StringBuilder();
            builder.append("");
            // A value of any type, such as Integer or Boolean, becomes text through StringBuilder;
            // a missing key leaves "".
            if (o != null) {
                builder.append(info.metaData.get(name));
                value = builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * getIdentifier returns 0 when nothing matches, and NameNotFoundException also leaves 0, so
     * callers must treat 0 as not found.
     */
    public static int getResourceId(Context context, String resourceName, String category) {
        if (context != null) {
            int resourceId = 0;
            PackageManager pm = context.getPackageManager();
            Resources resources = null;
            try {
                resources = pm.getResourcesForApplication(context.getPackageName());
                resourceId = resources.getIdentifier(resourceName, category, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return resourceId;
        }
        return 0;
    }

    public static int getPresetResourceId(Context c) {
        if (c != null) {
            // Both the resource name and its type come from StringDecoder.
            return getResourceId(c, StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 228));
        }
        return 0;
    }
}
