package com.vivo.mobilead.util;

import android.content.Context;

/** Whether a package is installed on the device. */
public class AppInstallChecker {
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
