/*
 * Dialog for the tip layout, with its theme and layout looked up by name through ResourceIds. It
 * ignores the back key and taps outside, so only a call to dismiss closes it.
 */
package com.galdavik.views;

import android.app.Dialog;
import android.content.Context;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import floatball.view.ResourceIds;

public class TipDialog extends Dialog {
    public TipDialog(Context context) {
        super(context);

        int theme = ResourceIds.getStyleId(getContext(), StringDecoder.decode(new byte[]{}, 59));
        getContext().setTheme(theme);
        setContentView(ResourceIds.getLayoutId(getContext(),StringDecryptor.decrypt(new byte[]{}, 224) ));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
