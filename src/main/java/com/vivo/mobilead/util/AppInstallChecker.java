package com.vivo.mobilead.util;

import android.content.Context;

/** Whether a package is installed on the device. */
public class AppInstallChecker {
    /** The bit at the given index (0 = lowest) of an ad's flags, 0 or 1. */
    public static int getFlag(int flags, int index) {
        return (flags >> index) & 1;
    }

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
