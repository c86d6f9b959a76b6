package com.vivo.mobilead.unified.base.view.appinfo;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/**
 * The app panel of the dialog style: the app's card beside or under the video (it lays itself out for the
 * screen's orientation when bound); the small one shows the short tag in place of the description.
 */
public class RewardDialogView extends AppInfoView {
    public RewardDialogView(Context context) {
        super(context);
    }

    public void layoutRight() {
    }

    public void layoutBottom() {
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
