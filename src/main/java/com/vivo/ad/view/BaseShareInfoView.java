package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad frame that carries the ids of the app that shares the ad and of the app it shares. */
public class BaseShareInfoView extends ClickableLayout {
    public String parentAppName;
    public String childAppName;
    public String parentAppMd5;
    public String childAppMd5;

    public BaseShareInfoView(Context context) {
        super(context);
    }
}
