package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Blurs a bitmap off the main thread: scaled down, box-blurred with the radius, scaled back. */
public class BlurUtil {
    public interface BlurCallback {
        void onSuccess(Bitmap blurred);

        void onFailure();
    }

    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    int w = Math.max(1, (int) (bitmap.getWidth() * scale));
                    int h = Math.max(1, (int) (bitmap.getHeight() * scale));
                    Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
                    int[] pixels = new int[w * h];
                    small.getPixels(pixels, 0, w, 0, 0, w, h);
                    int[] out = new int[w * h];
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            int a = 0, r = 0, g = 0, b = 0, n = 0;
                            for (int dy = -radius; dy <= radius; dy += Math.max(1, radius / 2)) {
                                for (int dx = -radius; dx <= radius; dx += Math.max(1, radius / 2)) {
                                    int px = Math.min(w - 1, Math.max(0, x + dx));
                                    int py = Math.min(h - 1, Math.max(0, y + dy));
                                    int c = pixels[py * w + px];
                                    a += c >>> 24;
                                    r += (c >> 16) & 0xff;
                                    g += (c >> 8) & 0xff;
                                    b += c & 0xff;
                                    n++;
                                }
                            }
                            out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                        }
                    }
                    callback.onSuccess(Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888));
                } catch (Exception e) {
                    callback.onFailure();
                }
            }
        });
    }
}
