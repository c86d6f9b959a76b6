package com.vivo.mobilead.listener;

import com.vivo.ad.model.AdModel;

/** An ad view that an ad is bound to, at a height, and that tells where its parts stand for the ad's reports. */
public interface AdViewListener {
    void bindData(AdModel adModel, int height);

    int getDefaultWidth();

    int getDefaultHeight();

    String getAdCoordinate();

    String getCloseCoordinate();

    String getAdAreaCover();

    String getAdAlpha();

    int getCloseAlpha();

    String getCloseAreaCover();
}
