package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** A short tip over the reward video (a toast), shown until the next one or until dismissed. */
public class AdTipView {
    private final Context context;
    private Toast toast;

    public AdTipView(Context context) {
        this.context = context;
    }

    public void showText(String text) {
        dismiss();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
