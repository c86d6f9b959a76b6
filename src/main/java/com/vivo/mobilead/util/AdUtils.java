package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** The texts and images an ad view shows for an ad. */
public class AdUtils {

    public static String getIconUrl(AdModel model) {
        return model.getAppInfo() == null ? "" : model.getAppInfo().getIconUrl();
    }

    public static String getDescription(AdModel model) {
        return model.getAppInfo() == null ? "" : model.getAppInfo().getMessage();
    }
}
