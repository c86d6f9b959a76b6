/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): unit helpers;
 * isEL tells an attribute value that is an expression (${...}) to be filled from the template's data. */
package com.vivo.advv;

import android.content.res.Resources;

public class Utils {
    public static int dp2px(double dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5);
    }

    public static boolean isEL(String value) {
        return value != null && value.startsWith("${") && value.endsWith("}");
    }
}
