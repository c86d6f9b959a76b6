package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/** Hands a result found in the cache to the task's callback. */
public class NotifyResultRunnable extends SafeRunnable {
    private final LoadTask task;
    private final byte[] bytes;
    private final File file;
    private final Bitmap bitmap;

    public NotifyResultRunnable(LoadTask task, byte[] bytes, File file, Bitmap bitmap) {
        this.task = task;
        this.bytes = bytes;
        this.file = file;
        this.bitmap = bitmap;
    }

    @Override
    public void safelyRun() {
        if (task.callback == null) {
            return;
        }
        if (bitmap != null) {
            task.callback.onBitmapLoaded(task.path, bitmap);
        } else {
            task.callback.onFileLoaded(task.path, bytes, file);
        }
    }
}
