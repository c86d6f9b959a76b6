/*
 * Stores the laid-out width of a view in dp, both in a static field and in preferences. It also
 * checks a token by hashing it and comparing the hash with two stored values.
 */
package ad.image;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.adapter.base.AdManager2;
import app.asset.crypto.HashUtils;
import app.asset.crypto.PrefsHelper;
import app.core.lib.common.toast.DensityUtil2;
import app.strings.StringDecryptor;

public class ViewWidthHelper {

    /**
     * Width in dp, 320 until a measured view replaces it; when several views are measured, the
     * last one to lay out wins.
     */
    public static int layoutWidth = 320;

    public static String primaryToken = "";

    public static String secondaryToken = "";


    /**
     * 获取view的宽度
     **/
    public static void fitWidthOnLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each call measures once and not on every
                // later layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int pxWidth = view.getWidth();
                // The pixel width is converted using the manager's current activity.
                layoutWidth = DensityUtil2.pxToDp(AdManager2.getInstance().getCurrentActivity(), pxWidth);
                PrefsHelper.putInt2(StringDecryptor.decrypt2(new byte[]{}, 221), StringDecryptor.decrypt2(new byte[]{}, 199), layoutWidth);
            }
        });
    }


    /**
     * 验证token
     */
    public static boolean matchesToken(String token) {
        if (TextUtils.isEmpty(token)) return false;

        // The input is hashed before the comparison, so both fields must hold hashed values, not
        // raw tokens; a match with either one returns true.
        String token2 = HashUtils.hash(token);
        if (secondaryToken.equals(token2) || primaryToken.equals(token2)){
            return  true;
        }
        return  false;
    }

}
