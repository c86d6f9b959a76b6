package com.vivo.mobilead.util;

import com.vivo.ad.model.AdDetail;
import com.vivo.ad.model.AdModel;

/** An app ad's click flags (bits of its detail's flags): 1 download at once, 2 open only the landing page. */
public class AdFlags {
    public static boolean isAutoDownload(AdModel ad) {
        return hasFlag(ad, 1);
    }

    public static boolean isLandingOnly(AdModel ad) {
        return hasFlag(ad, 2);
    }

    private static boolean hasFlag(AdModel ad, int index) {
        AdDetail detail = ad == null ? null : ad.getAdDetail();
        return detail != null && AppInstallChecker.getFlag(detail.getFlags(), index) == 1;
    }
}
