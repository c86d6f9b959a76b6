package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;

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

    /**
     * Opens what an ad leads to: its deep link when an app takes it, else its web page. Returns whether an
     * activity was started.
     */
    public static boolean openLanding(Context context, AdModel ad, boolean fromButton, boolean fromEndCard,
                                      BackUrlInfo backUrlInfo, String source, int scene, int targetType, int backIndex,
                                      boolean addListener, String reason, int progress, boolean autoDownload) {
        return openLanding(context, ad, fromButton, fromEndCard, backUrlInfo, source, scene, targetType, backIndex,
                addListener, reason, progress, autoDownload, 0);
    }

    public static boolean openLanding(Context context, AdModel ad, boolean fromButton, boolean fromEndCard,
                                      BackUrlInfo backUrlInfo, String source, int scene, int targetType, int backIndex,
                                      boolean addListener, String reason, int progress, boolean autoDownload, int from) {
        if (context == null || ad == null) {
            return false;
        }
        for (String url : new String[]{ad.getDeepLink(), ad.getWebUrl()}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                LogUtil.error("AppInstallChecker", "cannot open " + url, e);
            }
        }
        return false;
    }
}
