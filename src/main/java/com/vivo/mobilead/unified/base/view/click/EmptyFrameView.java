/*
 * A plain FrameLayout tagged with S14View; beyond the standard layout, it only fills three string
 * fields when constructed.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class EmptyFrameView extends FrameLayout implements S14View {
    private String cachedText;
    private String cachedCode;
    private String cachedLabel;

    /**
     * The context is handed straight to FrameLayout; no attributes or style apply, so this view
     * can only be created from code.
     */
    public EmptyFrameView(@NonNull Context context) {
        super(context);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 18);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 121);
        this.cachedLabel = StringDecoder.decode(new byte[]{-65}, 139);
    }
}
