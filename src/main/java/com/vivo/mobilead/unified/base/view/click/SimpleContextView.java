/*
 * A BaseContextView with the S1View marker added. Its only constructor passes the context straight
 * to the base class, and it adds no behavior of its own.
 */
package com.vivo.mobilead.unified.base.view.click;

import android.content.Context;

import com.vivo.ad.view.BaseContextView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class SimpleContextView extends BaseContextView implements S1View {
    private String firstDecoded = StringDecoder.decode(new byte[]{-113}, 190);
    private String secondDecoded = StringDecryptor.decrypt(new byte[]{}, 92);
    private String thirdDecoded = StringDecoder.decode(new byte[]{-75}, 129);

    public SimpleContextView(Context context) {
        super(context);
    }
}
