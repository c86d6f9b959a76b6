package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** What an ad carries: whether it offers an app, and whether that app's details are there to show. */
public class AdInfoChecker {

    public static boolean isAppAd(AdModel model) {
        return model != null && model.isAppAd();
    }

    /** Whether the ad's app has a developer and a version to show in the card. */
    public static boolean hasAppDetailInfo(AdModel model) {
        return model != null && model.getAppInfo() != null && !TextUtils.isEmpty(model.getAppInfo().getDeveloper())
                && !TextUtils.isEmpty(model.getAppInfo().getVersionName());
    }
}
