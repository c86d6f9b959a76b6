/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): the context a
 * template is rendered in; it holds the view manager. */
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class VafContext {
    private final ViewManager viewManager;

    public VafContext(Context context) {
        this.viewManager = new ViewManager(context);
    }

    public ViewManager getViewManager() {
        return viewManager;
    }
}
