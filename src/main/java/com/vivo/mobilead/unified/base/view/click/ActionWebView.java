/*
 * A web view built on CommonWebView and tagged with the S5View interface. Its only added behaviour
 * is filling three string fields once, at construction.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.strings.StringDecryptor;

/** @noinspection unused*/
public class ActionWebView extends CommonWebView implements S5View {
    private String cachedCode;
    private String cachedLabel;
    private String cachedTag;

    /**
     * The context and flag go to CommonWebView first, so the three fields are set only after the
     * parent view is fully built.
     */
    public ActionWebView(Context context, boolean flag) {
        super(context, flag);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 198);
        this.cachedLabel = StringDecryptor.decrypt(new byte[0], 183);
        this.cachedTag = StringDecryptor.decrypt(new byte[0], 36);
    }
}
