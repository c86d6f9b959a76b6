package app.log;

import android.view.View;

import app.core.lib.common.toast.DensityUtil2;

/**
 * DensityUtil2 under the name the native cards and AdManager use.
 */
public class DensityUtils2 extends DensityUtil2 {

    public static class ConnectionUtil extends app.core.lib.common.toast.ConnectionUtil {

        public static void removeFromParent(View view) {
            closeView(view);
        }
    }
}
