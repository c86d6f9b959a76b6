/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): converts the
 * templates' rp unit (a 750th of the screen width) to px. */
package com.vivo.advv.vaf.framework;

import android.content.Context;

public class ViewManager {
    private final Context context;

    public ViewManager(Context context) {
        this.context = context;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750);
    }
}
