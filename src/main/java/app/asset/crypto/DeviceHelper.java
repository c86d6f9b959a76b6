/*
 * Collects static Android helpers that need only a Context or Activity: looking up a resource id
 * by name, hiding the system bars, checking for a large screen, reading manifest meta-data,
 * dividing with rounding and labelling the active network. The methods share no state, and
 * getDefaultResourceId is the only one that calls another. Package lookup failures are printed and
 * become 0 or an empty string instead of being thrown.
 */
package app.asset.crypto;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.math.BigDecimal;

import app.strings.StringDecoder;

public final class DeviceHelper {
    /**
     * Passes two names from StringDecoder to getResourceId as the resource name and type, and
     * returns 0 for a null context without making that call.
     */
    public static int getDefaultResourceId(Context context) {
        if (context != null) {
            return getResourceId(context, StringDecoder.decode(new byte[]{}, 73), StringDecoder.decode(new byte[]{}, 10));
        }
        return 0;
    }

    /**
     * Looks the resource up in this app's own package. The result is 0 for a null context or an
     * unknown package, and also when Resources.getIdentifier matches no resource.
     */
    public static int getResourceId(Context context, String name, String defType) {
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();

            try {
                Resources res = packageManager.getResourcesForApplication(context.getPackageName());
                return res.getIdentifier(name, defType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();

                return 0;
            }
        }
        return 0;
    }

    /**
     * Needs a non-null Activity. Below API 19 the method does nothing, because the immersive flags
     * exist only from that level on.
     */
    public static void hideSystemBars(Activity activity) {
        if (Build.VERSION.SDK_INT >= 19) {
            // Immersive sticky full-screen flags
            activity.getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Mask 15 keeps the screen-size bits of screenLayout. Sizes 3 (large) and 4 (xlarge) pass,
     * while undefined, small and normal fail. A null context throws.
     */
    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Starts from an empty string, so any failure, including a missing metaData bundle, returns
     * "". A value of any type is turned into text by concatenation, so an integer 5 becomes "5".
     */
    public static String getMetaDataValue(Context context, String name) {
        String value = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.get(name) != null) {
                value = value + appInfo.metaData.get(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Each BigDecimal is built from Double.toString so it keeps the short decimal form: 0.1 stays
     * 0.1 instead of becoming its binary expansion. For example, 2 divided by 3 at scale 2 gives
     * 0.67. A zero divisor throws ArithmeticException.
     */
    public static double divide2(double data1, double data2, int scale) {
        BigDecimal bigDecimal1 = new BigDecimal(Double.toString(data1));
        BigDecimal bigDecimal2 = new BigDecimal(Double.toString(data2));
        // 4 is BigDecimal.ROUND_HALF_UP
        return bigDecimal1.divide(bigDecimal2, scale, 4).doubleValue();
    }

    /**
     * Returns "" when the context is null, when no network is active, or when the active network
     * is neither connected nor connecting. A lower-cased type name equal to the first cipher
     * string gets its own label. Any other type starts with a default label, which the switch
     * replaces for the listed subtypes; unlisted subtypes keep the default.
     */
    public static String getNetworkType(Context context) {
        String networkType = "";

        if (context!=null) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(sdk.support.internal.text.codec.StringCipher.decrypt2(new byte[]{}, 193));
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null) {
            if (networkInfo.isConnectedOrConnecting()) {

                if (networkInfo.getTypeName().toLowerCase().equals(sdk.support.internal.text.codec.StringCipher.decrypt2(new byte[]{}, 201))) {
                    networkType = StringDecoder.decode(new byte[]{}, 30);
                } else {
                    networkType = StringDecoder.decode(new byte[]{}, 190);
                    switch (networkInfo.getSubtype()) {
                        case NETWORK_TYPE_UMTS:
                            networkType = sdk.support.internal.text.codec.StringCipher.decrypt2(new byte[]{}, 195);
                            break;
                        case NETWORK_TYPE_EVDO_0:
                            networkType = StringDecoder.decode(new byte[]{}, 146);
                            break;
                        case NETWORK_TYPE_EVDO_A:
                            networkType = StringDecoder.decode(new byte[]{}, 160);
                            break;
                        case NETWORK_TYPE_1xRTT:
                            networkType = StringDecoder.decode(new byte[]{}, 120);
                            break;
                        case NETWORK_TYPE_HSDPA:
                            networkType = StringDecoder.decode(new byte[]{}, 189);
                            break;
                        case NETWORK_TYPE_HSUPA:
                            networkType = StringDecoder.decode(new byte[]{}, 15);
                            break;
                        case NETWORK_TYPE_HSPA:
                            networkType = StringDecoder.decode(new byte[]{}, 2);
                            break;
                        case NETWORK_TYPE_EVDO_B:
                            networkType = StringDecoder.decode(new byte[]{}, 127);
                            break;
                        case NETWORK_TYPE_LTE:
                            networkType = StringDecoder.decode(new byte[]{}, 92);
                            break;
                        case NETWORK_TYPE_EHRPD:
                            networkType = sdk.support.internal.text.codec.StringCipher.decrypt2(new byte[]{}, 5);
                            break;
                        case NETWORK_TYPE_HSPAP:
                            networkType = sdk.support.internal.text.codec.StringCipher.decrypt2(new byte[]{}, 200);
                            break;
                        default:
                            break;
                    }
                }

            }
        }
        }

        return networkType;
    }
}
