/*
 * A SimpleAdView tagged with S8View whose only added work is setting three string fields when it
 * is constructed.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ad.view.SimpleAdView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/** @noinspection unused*/
public class AdFrameView extends SimpleAdView implements S8View {
    private String cachedText;
    private String cachedCode;
    private String cachedTag;

    /**
     * The parent is built first, then the three string fields are assigned once and never changed
     * in this class.
     */
    public AdFrameView(Context context) {
        super(context);
        this.cachedText = StringDecryptor.decrypt(new byte[0], 217);
        this.cachedCode = StringDecryptor.decrypt(new byte[0], 121);
        this.cachedTag = StringDecoder.decode(new byte[]{-35}, 232);
    }
}
