package com.vivo.mobilead.util;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ImageInfo;

/** The texts and images an ad view shows for an ad. */
public class AdUtils {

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
