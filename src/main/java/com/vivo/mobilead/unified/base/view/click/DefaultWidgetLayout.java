package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ad.view.AdWidgetLayout;

/** An ad's plain app-details row. */
public class DefaultWidgetLayout extends AdWidgetLayout {

    public DefaultWidgetLayout(Context context) {
        super(context);
    }
}
