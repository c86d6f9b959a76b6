/*
 * Groups a 2500 show delay, four string keys and static entry points for showing floating icons on
 * an Activity. Every method body here is empty, so showFloatViews returns without drawing
 * anything, whatever isShowPrivacyIcon is.
 */
package floatball.view;

import android.app.Activity;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class FloatIcons {
    private static final Long SHOW_DELAY = 2500L;

    private static final String KEY_EMAIL = StringDecoder.decode(new byte[]{}, 4);
    private static final String KEY_QQ = StringDecryptor.decrypt(new byte[]{}, 165);
    private static final String KEY_SHOW_PRIVACY = StringDecoder.decode(new byte[]{}, 220);
    private static final String KEY_SHOW_MORE = StringDecryptor.decrypt(new byte[]{}, 63);

    public static void showFloatViews(Activity activity, boolean isShowPrivacyIcon) {

    }

    private static void showMoreGameFloatIcon(Activity activity) {
    }

    private static void showFeedbackFloatIcon(Activity activity) {
    }

    private static void showPrivacyIcon(Activity activity) {
    }
}
