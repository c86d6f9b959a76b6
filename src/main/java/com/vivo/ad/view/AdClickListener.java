package com.vivo.ad.view;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;

/** A card's clicks: on the card itself or on its action button, with the area that was clicked. */
public interface AdClickListener {
    void onAdClick(AdModel adModel, AdClickInfo clickInfo, int area);

    void onButtonClick(AdModel adModel, AdClickInfo clickInfo, int area);
}
