package com.vivo.mobilead.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The network's state: 0 none, 1 Wi-Fi, 2 mobile, 3 other. */
public class NetworkUtils {
    private static ConnectivityManager manager;

    private static synchronized ConnectivityManager manager(Context context) {
        if (manager == null) {
            manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return manager;
    }

    public static int getNetworkType(Context context) {
        if (context == null) {
            return 0;
        }
        NetworkInfo info = manager(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static boolean isNetworkUnavailable(Context context) {
        return getNetworkType(context) == 0;
    }

    public static synchronized void release() {
        manager = null;
    }
}
