package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageInfo;

/** The texts and images an ad view shows for an ad. */
public class AdUtils {
    /** 1: open the installed app; 2: download the app; 3: open the ad's page; 4: anything else. */
    public static int getAdLinkType(Context context, AdModel ad) {
        AdAppInfo app = ad.getAppInfo();
        if (app != null && AppInstallChecker.isInstalled(context, app.getPackageName())) {
            return 1;
        }
        if (ad.isAppAd()) {
            return 2;
        }
        if (!TextUtils.isEmpty(ad.getWebUrl())) {
            return 3;
        }
        return 4;
    }

    public static boolean useTitleAsText(AdDetail detail) {
        return detail != null && !TextUtils.isEmpty(detail.getTitle());
    }


    public static String getIconUrl(AdModel model) {
        return model.getAppInfo() == null ? "" : model.getAppInfo().getIconUrl();
    }

    /** The ad's first image, or "". */
    public static String getImageUrl(AdModel model) {
        ImageInfo image = model.getImageInfo();
        return image == null || image.getUrls().isEmpty() ? "" : image.getUrls().get(0);
    }

    /** The type of the ad's first material (4 a video), -1 without one. */
    public static int getMaterialType(AdModel model) {
        AdMaterial material = model.getAdMaterial();
        return material == null ? -1 : material.getType();
    }

    public static String getDescription(AdModel model) {
        return model.getAppInfo() == null ? "" : model.getAppInfo().getMessage();
    }
}
