package com.vivo.mobilead.util;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.view.ViewUtils;

/** Reports that an ad was shown, with the title it showed and where and how visibly its view stood. */
public class AdExposureReporter {

    public static void report(Context context, AdModel model, View view, String title) {
        AdTrackReporter.track(model, "exposure", "title", title, "bounds", ViewUtils.getViewBounds(view),
                "alpha", String.valueOf(ViewUtils.getEffectiveAlpha(view)));
    }
}
