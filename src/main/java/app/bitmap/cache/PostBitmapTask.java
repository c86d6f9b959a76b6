/*
 * Runnable posted to the main handler by DiskLoadTask; it passes the decoded bitmap to that task's
 * callback and prints and swallows anything the callback throws.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;

public class PostBitmapTask implements Runnable {
    public final DiskLoadTask task;
    public final Bitmap bitmap;

    public PostBitmapTask(DiskLoadTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        try {
            DiskLoadTask loadTask = task;
            loadTask.callback.onBitmapLoaded(loadTask.imageUrl, bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
}
