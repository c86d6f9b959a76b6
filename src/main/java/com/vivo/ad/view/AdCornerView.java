package com.vivo.ad.view;

import android.content.Context;

/** The extra widget the server may set around an ad's close button. */
public class AdCornerView extends BaseActionView {

    public AdCornerView(Context context) {
        super(context);
    }
}
