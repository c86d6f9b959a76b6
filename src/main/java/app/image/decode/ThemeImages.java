/*
 * Picks an image key from one of four tables by mode and style flags and passes it to the shared
 * remote image loader, and converts two fixed dp sizes to pixels. applyDefaultStyle calls
 * applyImageStyle with mode 0, and the size getters take their context from the Analytics
 * singleton.
 */
package app.image.decode;

import android.widget.ImageView;
import app.image.core.Analytics;
import app.ui.view.ViewUtils;
import app.core.ui.common.image.loader.RemoteImageLoader;
import app.strings.StringDecoder;

/**
 * ThemeImages loads one of several preset images into an ImageView,
 * picked by a mode and two style flags, and provides two fixed pixel sizes.
 */
public class ThemeImages {

    /**
     * Each table is read at styleIndex: 0 for normal, 1 for incognito, 2 for small.
     */
    public static final String[] keysMode0 = {};
    public static final String[] keysMode1 = {};
    public static final String[] keysMode2 = {};
    public static final String[] keysMode3 = {};

    /**
     * These are dp values, converted to pixels by the getters below.
     */
    private static final int SIZE_THEME_SMALL = 16;
    private static final int SIZE_THEME_LARGE = 44;

    public static void applyDefaultStyle(ImageView imageView, boolean isIncognito) {
        applyImageStyle(imageView, 0, false, isIncognito);
    }

    public static void applyImageStyle(ImageView imageView, int mode, boolean smallSize, boolean isIncognito) {
        if (imageView == null) return;

        // smallSize takes priority over isIncognito: small and incognito gives 2, incognito alone
        // gives 1, neither gives 0.
        int styleIndex = smallSize ? 2 : (isIncognito ? 1 : 0);
        String imageKey = null;

        // A mode outside 0 to 3 matches no case, so imageKey stays null when it is passed to
        // display.
        switch (mode) {
            case 0: imageKey = keysMode0[styleIndex]; break;
            case 1: imageKey = keysMode1[styleIndex]; break;
            case 2: imageKey = keysMode2[styleIndex]; break;
            case 3: imageKey = keysMode3[styleIndex]; break;
        }

        RemoteImageLoader.get()
                .display(imageKey, imageView, null,
                ImageOptions.create(StringDecoder.decode(new byte[]{}, 103)));
    }

    public static int getSmallDimension() {
        return ViewUtils.dpToPx(Analytics.getInstance().getContext(), SIZE_THEME_SMALL);
    }

    public static int getLargeDimension() {
        return ViewUtils.dpToPx(Analytics.getInstance().getContext(), SIZE_THEME_LARGE);
    }
}
