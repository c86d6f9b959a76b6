/*
 * Entry point for loading an image or file resource by path. An empty path reports an error with
 * code 40219 through the thread pool; any other path runs a LoadTask on TaskExecutor. It also owns
 * the static path-to-task map that lets loads of the same path share one download, and a
 * HandlerThread whose handler runs callback attachment and task removal in order.
 */
package com.vivo.mobilead.util.image.loader;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class ImageLoader {
    /**
     * Static and keyed by path; LoadTask puts a task here before downloading and removes it
     * afterwards through the handler.
     */
    private static ConcurrentHashMap<String, ResourceLoadTask> tasks = new ConcurrentHashMap<>();
    private HandlerThread thread;
    private static volatile ImageLoader instance;
    private Handler handler;

    /**
     * The thread is started with the singleton, and its looper backs the handler that getHandler
     * returns.
     */
    private ImageLoader() {
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, 107));
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor that LoadTask uses to post work onto this loader's handler thread.
     */
    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    public void loadPath(String path) {
        loadPathWithCallback(path, null);
    }

    /**
     * 加载资源，带回调
     */
    public void loadPathWithCallback(final String path, final LoadCallback
            callback) {
        if (TextUtils.isEmpty(path)) {
            // Even this immediate failure is reported as a job on the thread pool rather than
            // inside this call.
            ThreadPool.getInstance().execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (null != callback) {
                        callback.onError(new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 86), 40219));
                    }
                }
            });
            return;
        }
        TaskExecutor.execute(new LoadTask(this,
                path,
                callback));
    }
}
