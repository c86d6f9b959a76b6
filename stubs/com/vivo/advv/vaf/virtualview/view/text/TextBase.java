/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): a template text. */
package com.vivo.advv.vaf.virtualview.view.text;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public abstract class TextBase extends NativeViewBase {
    protected String mText;

    public TextBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
