/*
 * Dialog whose theme and layout are looked up by name through ResourceIds; the back key and taps
 * outside don't close it, so it closes only when code calls dismiss.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import app.strings.StringDecryptor;
import floatball.view.ResourceIds;

public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);

        int theme = ResourceIds.getStyleId(getContext(), StringDecryptor.decrypt(new byte[]{}, 98));
        getContext().setTheme(theme);
        setContentView(ResourceIds.getLayoutId(getContext(), StringDecryptor.decrypt(new byte[]{}, 69)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
