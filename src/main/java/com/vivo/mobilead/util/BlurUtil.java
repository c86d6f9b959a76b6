package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

/** Blurs a bitmap off the main thread, scaled by the factor, through BitmapUtils.blur. */
public class BlurUtil {
    public interface BlurCallback {
        void onSuccess(Bitmap blurred);

        void onFailure();
    }

    public static void blur(final Bitmap bitmap, final float scale, final int radius, final BlurCallback callback) {
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BitmapUtils.blur(bitmap, 1f / scale, radius, new BitmapUtils.BlurListener() {
                    @Override
                    public void onBlurred(Bitmap blurred) {
                        callback.onSuccess(blurred);
                    }

                    @Override
                    public void onFailed() {
                        callback.onFailure();
                    }
                });
            }
        });
    }
}
