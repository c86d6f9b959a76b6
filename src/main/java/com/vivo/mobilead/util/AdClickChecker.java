package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether a click on an ad's card is taken: only once an ad is bound to it. */
public class AdClickChecker {
    public static boolean canClick(AdModel adModel) {
        return adModel != null;
    }
}
