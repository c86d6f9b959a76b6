package com.vivo.mobilead.unified.base.view.layer;

import com.vivo.mobilead.model.AdEventConstants;

/** What the app's inner layer tells its host: its tip shown, skipped, clicked, closed. */
public interface WebCallback {
    void onTipShown(String event);

    void onSkip();

    void onAdClick(int position, boolean download, AdEventConstants.ClickType clickType);

    void onClose();
}
