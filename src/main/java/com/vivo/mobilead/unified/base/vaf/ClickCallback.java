package com.vivo.mobilead.unified.base.vaf;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Clicks, slides and shakes on a template's interactive view, with where they happened. */
public interface ClickCallback {
    void reportClick(ViewBase view, boolean autoDownload, String actionValue, int rawX, int rawY, int x, int y);

    void reportClickWithRatio(ViewBase view, boolean autoDownload, String actionValue, int type, double distance,
                              int rawX, int rawY, int x, int y);

    void reportAdViewClick(ViewBase view, AdExtraInfo extraInfo, boolean debounce);
}
