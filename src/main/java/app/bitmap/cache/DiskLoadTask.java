/*
 * Reads the file that the loader's memoryCache records for one URL, decodes it, and on success
 * posts a PostBitmapTask to the main handler so the callback receives the bitmap there. A missing
 * file or an error while decoding or logging calls onLoadFailed directly from doWork's thread.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.asset.crypto.AppLogger;
import app.asset.crypto.MainHandler;
import app.log.task.Task;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class DiskLoadTask extends Task {

    public final BitmapLoader loader;
    public final String imageUrl;
    public final BitmapLoader.LoadCallback callback;


    public DiskLoadTask(BitmapLoader loader, String imageUrl, BitmapLoader.LoadCallback callback) {
        this.loader = loader;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public void doWork() {
        // The path is looked up in memoryCache again at run time rather than taken from the
        // caller, and the decode below uses that same entry.
        File file = new File(loader.memoryCache.get(imageUrl));
        if (file.exists()) {
            final String tag1 = StringDecoder.decode(new byte[]{}, 223);
            try {
                AppLogger.debugMessage(tag1, StringDecryptor.decrypt2(new byte[]{}, 162) + loader.memoryCache.get(imageUrl));
                // 从缓存文件中 加载Bitmap
                Bitmap bitmap = BitmapFactory.decodeFile(loader.memoryCache.get(imageUrl));
                final String tag2 = StringDecryptor.decrypt2(new byte[]{}, 153);
                AppLogger.debugMessage(tag2, StringDecryptor.decrypt2(new byte[]{}, 24) + (bitmap == null));
                final String tag3 = StringDecryptor.decrypt2(new byte[]{}, 245);
                AppLogger.debugMessage(tag3,
                        StringDecryptor.decrypt2(new byte[]{}, 4) + bitmap.getByteCount() + StringDecoder.decode(new byte[]{}, 121) + BitmapLoader.formatByteCount(bitmap.getByteCount()));

                if (bitmap != null) {
                    PostBitmapTask postTask = new PostBitmapTask(this, bitmap);
                    MainHandler.getHandler().post(postTask);
                }
                return;
            } catch (Throwable e) {
                callback.onLoadFailed(imageUrl, StringDecryptor.decrypt2(new byte[]{}, 239));
                e.printStackTrace();

            }
        } else {
            callback.onLoadFailed(imageUrl, StringDecryptor.decrypt2(new byte[]{}, 67));
        }
    }
}
