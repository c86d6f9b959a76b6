package app.core.lib.common.toast;

import android.content.Context;

import com.vivo.mobilead.util.DensityUtils;

import app.ui.view.ViewUtils;

/**
 * dp, px and sp as the ad views ask for them; dp to px is ViewUtils.dpToPx, px to dp is DensityUtils.px2dip.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return DensityUtils.px2dip(context, px);
    }

    public static float pxToSp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }
}
