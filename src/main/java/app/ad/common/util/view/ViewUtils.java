package app.ad.common.util.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * Takes a closed ad view off the screen: out of its parent.
     */
    public static void releaseView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
