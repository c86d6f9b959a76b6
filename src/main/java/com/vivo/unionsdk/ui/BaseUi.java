package com.vivo.unionsdk.ui;

import android.app.Activity;

import java.util.Map;

// A prompt of the SDK's own (not a web page), shown in ClientActivity
public abstract class BaseUi extends BaseActivityHandler {

    public BaseUi(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    public abstract int getUiType();
}
