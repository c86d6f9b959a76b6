package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** An ad's action button whose clicks are reported with the state it was in. */
public class BaseParentReportingView extends BaseClickView {

    public BaseParentReportingView(Context context) {
        super(context);
    }
}
