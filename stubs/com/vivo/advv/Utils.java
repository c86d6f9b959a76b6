/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): unit helpers. */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }
}
