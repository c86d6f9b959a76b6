package com.vivo.ad.view;

import android.content.Context;

/** A touch-recording ad frame: the click views of this kind build their click info from its touch. */
public class BaseReportingView extends ClickableLayout {

    public BaseReportingView(Context context) {
        super(context);
    }
}
