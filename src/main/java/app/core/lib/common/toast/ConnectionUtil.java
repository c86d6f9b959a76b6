package app.core.lib.common.toast;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

/**
 * The screen's orientation and taking a view off it. Its callers ask isNetworkAvailable/isConnected to choose the
 * screen's width (portrait) or its height (landscape) as the ad's size: those are isPortrait.
 */
public class ConnectionUtil {

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isPortrait(context);
    }

    public static boolean isConnected(Context context) {
        return isPortrait(context);
    }

    public static void closeView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
