package com.vivo.mobilead.util;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

/** The location service's state that ad requests report. */
public class ConnectivityUtils {
    /** The last location request's state (4 failed, 5 or 6 answered), 0 before any. */
    public static int state;
    /** Whether state holds an answer that has not been reported yet. */
    public static boolean statePending;

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isDisabled(Context context) {
        LocationManager manager = manager(context);
        return manager == null || !manager.isLocationEnabled();
    }

    public static List<String> getEntries(Context context) {
        return manager(context).getProviders(true);
    }
}
