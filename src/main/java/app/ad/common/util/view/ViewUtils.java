package app.ad.common.util.view;

import android.view.View;

import app.core.lib.common.toast.ConnectionUtil;

public class ViewUtils {

    /**
     * Takes a closed ad view off the screen: out of its parent.
     */
    public static void releaseView(View view) {
        ConnectionUtil.closeView(view);
    }
}
