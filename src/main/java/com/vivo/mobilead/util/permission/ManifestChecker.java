/*
 * Checks at run time that the host app's manifest declares what the SDK needs, and throws
 * IllegalStateException when an entry is missing. checkActivity resolves an explicit intent
 * against the app's own package. checkPermissions walks PermissionList.permissions and uses
 * hasPermissionRequested to confirm each one is declared. On Android 6.0 and later it also logs
 * declared permissions that are still denied, so a denied permission is only a warning while an
 * undeclared one is fatal.
 */
package com.vivo.mobilead.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 类说明：manifest检查工具类
 */
public class ManifestChecker {

    private static String tag = "CheckManifestUtils";

    public static boolean checkActivity(Context context, String receiverClassName) {

        Intent intent = new Intent();

        PackageManager packageManager = context.getPackageManager();

        intent.setClassName(context.getPackageName(), receiverClassName);

        // Flags of 0 apply no filtering; a null result means no activity with that class name is
        // registered under this package.
        ResolveInfo activity = packageManager.resolveActivity(intent, 0);

        if (activity == null) {
            Log.i(tag, receiverClassName + StringDecoder.decode(new byte[]{}, 116));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 165) + receiverClassName + StringDecryptor.decrypt(new byte[]{}, 124));
        }

        // Only reached when resolution succeeded, because a failure throws instead of returning
        // false.
        return true;
    }

    public static void checkPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();

        for (String permission : PermissionList.permissions) {
            if (hasPermissionRequested(permission, context)) {
                // Runtime grants exist only from API 23; below that a declared permission is
                // granted at install, so no check is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PackageManager.PERMISSION_DENIED == packageManager.checkPermission(permission, packageName)) {
                        LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 16) + permission);
                    }
                }
            } else {
                LogUtil.log(tag, StringDecoder.decode(new byte[]{}, 56));
                throw new IllegalStateException(StringDecryptor.decrypt(new byte[]{}, 166) + permission + StringDecryptor.decrypt(new byte[]{}, 102));
            }
        }
    }

    public static boolean hasPermissionRequested(String permission, Context context) {
        boolean hasPermission = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_PERMISSIONS fills requestedPermissions from the manifest's uses-permission
            // entries; it is null when none are declared, hence the guard below.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissionStrings = packageInfo.requestedPermissions;

            if (permissionStrings != null) {
                for (String pStr : permissionStrings) {
                    if (pStr.equals(permission)) {
                        hasPermission = true;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // Any lookup failure is swallowed and reported as not requested, which makes
            // checkPermissions throw for that permission.
            e.printStackTrace();
        }
        return hasPermission;
    }

}
