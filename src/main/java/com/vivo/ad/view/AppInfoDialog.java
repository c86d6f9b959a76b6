package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.ad.view.dialog.PermissionDialogListener;
import android.widget.TextView;

import com.tz.xqtwodmj.vivo.R;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;

/** The details of an ad's app, opened at one section: 0 privacy, 1 permissions, 2 the ad's rules. */
public class AppInfoDialog extends Dialog {
    private final AdModel adModel;
    private final TextView textView;

    public AppInfoDialog(Context context, AdModel adModel, String source) {
        super(context);
        this.adModel = adModel;
        textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.ad_app_info_padding);
        textView.setPadding(padding, padding, padding, padding);
        setContentView(textView);
    }

    /** The listener is told when the dialog shows and when it is dismissed. */
    public void setDialogListener(final PermissionDialogListener listener) {
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                listener.onShow();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.dismiss();
            }
        });
    }

    public void show(int section) {
        AdAppInfo app = adModel.getAppInfo();
        String title = getContext().getResources().getStringArray(R.array.ad_app_info_sections)[section];
        textView.setText(app == null ? title
                : title + "\n" + app.getTitle() + "\n" + app.getDeveloper() + "\n" + app.getVersionName());
        show();
    }
}
