package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Scales and blurs bitmaps for ad backgrounds. */
public class BitmapUtils {

    /** Hears the blurred bitmap, or that there was none to blur. */
    public interface BlurListener {
        void onBlurred(Bitmap bitmap);

        void onFailed();
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Blurs a copy of the bitmap shrunk by the factor (at least 1) with a box of the radius in px (1 to 50),
     * and hands it to the listener.
     */
    public static void blur(Bitmap bitmap, float factor, int radius, BlurListener listener) {
        if (bitmap == null || bitmap.isRecycled()) {
            listener.onFailed();
            return;
        }
        float f = Math.max(1f, factor);
        Bitmap small = scale(bitmap, (int) (bitmap.getWidth() / f), (int) (bitmap.getHeight() / f));
        int w = small.getWidth();
        int h = small.getHeight();
        int r = Math.max(1, Math.min(50, radius));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        boxBlur(pixels, w, h, r, 1, w);
        boxBlur(pixels, h, w, r, w, 1);
        listener.onBlurred(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    /** Averages each line of pixels over a box of the radius; step walks a line, lineStep goes to the next. */
    private static void boxBlur(int[] pixels, int length, int lines, int r, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++, n++) {
                    a += line[k] >>> 24;
                    red += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pixels[l * lineStep + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
