package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/** The app panel of the dialog style: the app's card, laid out beside, under or small under the video. */
public class RewardDialogView extends AppInfoView {
    public RewardDialogView(Context context) {
        super(context);
    }

    public void layoutRight() {
        setPadding(0, 0, 0, 0);
    }

    public void layoutBottom() {
        setPadding(0, 0, 0, 0);
    }

    public void layoutBottomSmall() {
        showDefaultTag();
    }

    public void loadAd(AdModel adModel, String posId) {
        bindAd(adModel, posId);
    }

    public void show(AdModel adModel) {
        showHighlightTag(adModel);
    }

    public void pause() {
        showDefaultTag();
    }
}
