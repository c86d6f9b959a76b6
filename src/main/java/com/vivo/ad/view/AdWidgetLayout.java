package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

import com.vivo.mobilead.unified.base.callback.AdClickCallback;
import com.vivo.mobilead.util.ViewBinder;

/** A row of an ad's app details; a click on the row (not on its links) is the ad's click. */
public class AdWidgetLayout extends LinearLayout {

    public AdWidgetLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdClickCallback callback) {
        ViewBinder.bind(getContext(), this, null, null, callback);
    }
}
