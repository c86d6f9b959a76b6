package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AppInfoDialog;
import com.vivo.ad.view.dialog.PermissionDialogListener;

/** A row of links to the sections of the ad's app-info dialog (privacy, permissions, the ad's rules). */
public class AdPermissionDialogView extends LinearLayout {
    private AdModel adModel;
    private String source;
    private PermissionDialogListener listener;

    public AdPermissionDialogView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        String[] sections = context.getResources().getStringArray(R.array.ad_app_info_sections);
        for (int i = 0; i < sections.length; i++) {
            final int section = i;
            TextView link = new TextView(context);
            link.setText(sections[i]);
            link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSection(section);
                }
            });
            addView(link);
        }
    }

    public void bindData(AdModel adModel, boolean portrait, String source) {
        this.adModel = adModel;
        this.source = source;
        setOrientation(portrait ? HORIZONTAL : VERTICAL);
    }

    public void setPermissionDialogListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    private void showSection(int section) {
        if (adModel == null) {
            return;
        }
        AppInfoDialog dialog = new AppInfoDialog(getContext(), adModel, source);
        if (listener != null) {
            dialog.setDialogListener(listener);
        }
        dialog.show(section);
    }
}
