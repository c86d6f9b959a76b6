package com.vivo.mobilead.unified.base.view;

import android.content.Context;

import com.vivo.ad.appcard.EndingCardLayout;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialogView;

import java.util.List;

/**
 * The end card of a reward video (an EndingCardLayout) shown as a dialog: its click is the end card's action
 * (505), its back key asks to close (504).
 */
public class AdEndCardDialog extends AdDialogView<AdModel> {
    private final EndingCardLayout cardLayout;
    private final List<AdMaterial> materials;
    private long startTime;

    public AdEndCardDialog(Context context, List<AdMaterial> materials) {
        super(context);
        this.materials = materials;
        cardLayout = new EndingCardLayout(context);
        bindAction(cardLayout, 505);
        setContentView(cardLayout);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public void bind(AdModel adModel) {
        cardLayout.setTitle(adModel.getTitle());
        cardLayout.setDesc(materials.isEmpty() ? adModel.getDesc() : materials.get(0).getName());
        cardLayout.setBtnText(adModel);
        cardLayout.bindEndingCard(adModel, "");
    }

    @Override
    public void onBackPressed() {
        dismiss();
        if (actionListener != null) {
            actionListener.onAction(504, null, null);
        }
    }
}
