package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/** The app's developer and version under a card, with the links to its app-info dialog. */
public class ExtraInfoView extends LinearLayout {
    private final TextView extraText;
    private final AdPermissionDialogView linksView;

    public ExtraInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        extraText = new TextView(context);
        linksView = new AdPermissionDialogView(context);
        addView(extraText);
        addView(linksView);
    }

    public void bind(AdModel adModel, boolean portrait, String source) {
        AdAppInfo app = adModel.getAppInfo();
        extraText.setText(app == null ? "" : app.getDeveloper() + " " + app.getVersionName());
    }

    public void bindPrivacy(AdModel adModel, String source) {
        linksView.bindData(adModel, true, source);
    }

    public void showExtra() {
        extraText.setVisibility(VISIBLE);
    }

    public void hideExtra() {
        extraText.setVisibility(GONE);
    }
}
