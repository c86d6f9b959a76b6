package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/** Opens what a click on an ad leads to, unless the listener takes the click itself. */
public class AdClickHandler {
    public interface ClickListener {
        /** Called after the ad's landing was opened. */
        void onLoad(AdModel ad);

        /** True when the listener handles the click in place of the landing. */
        boolean onIntercept(AdModel ad);
    }

    /** Returns 1 when the landing was opened, 0 otherwise. */
    public static int open(Context context, AdModel ad, AdClickInfo clickInfo) {
        return open(context, ad, clickInfo, null);
    }

    public static int open(Context context, AdModel ad, AdClickInfo clickInfo, ClickListener listener) {
        if (listener != null && listener.onIntercept(ad)) {
            return 0;
        }
        boolean opened = AppInstallChecker.openLanding(context, ad, clickInfo.button, false, clickInfo.backUrlInfo,
                clickInfo.sourceAppend, -1, clickInfo.targetType, clickInfo.backIndex, false, "", -1, clickInfo.autoDL);
        if (opened && listener != null) {
            listener.onLoad(ad);
        }
        return opened ? 1 : 0;
    }
}
