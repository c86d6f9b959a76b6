package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdModel;

/** Gives an ad's action button, in a scene, the text the server set for the ad's button widget. */
public class AdButtonStyler {

    public static void apply(Context context, int scene, AdModel model, TextView button) {
        AdExtraInfo widget = model.getButtonWidgetInfo();
        if (widget != null && widget.isEnabled() && !TextUtils.isEmpty(widget.getText())) {
            button.setText(widget.getText());
        }
    }
}
