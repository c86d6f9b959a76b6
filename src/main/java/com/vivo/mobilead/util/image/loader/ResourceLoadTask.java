/*
 * Downloads a resource when the cache lacks it, then reads it back from the cache as a bitmap or
 * as bytes plus a File. Callbacks can be attached until a result is reported. Each notify method
 * posts every callback to the thread pool and then empties the list, so a callback hears only one
 * outcome. Builder carries the path and an optional first callback into the constructor.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.request.DownloadRequest;
import com.vivo.mobilead.request.HttpRequester;
import com.vivo.mobilead.request.RequestException;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 资源下载线程
 */
public class ResourceLoadTask implements Callable<ImageResult> {

    /**
     * The builder is kept as the request; its path drives the download and is passed back to
     * callbacks.
     */
    public Builder request;
    public List<LoadCallback> callbacks;

    public ResourceLoadTask(Builder request) {
        this.request = request;
        // Vector methods are synchronized, because callbacks may be added on the loader's handler
        // thread while another thread notifies.
        this.callbacks = new Vector<>();
        if (null != request.callback) {
            this.callbacks.add(request.callback);
        }
    }

    @Override
    public ImageResult call() {
        String path = request.path;
        // 为真时读取字节和文件，否则读取位图
        boolean loadAsBytes = !TextUtils.isEmpty(path) && path.endsWith(StringDecryptor.decrypt2(new byte[]{}, 195));
        // hasData decides whether any network request is made; cached resources go straight to the
        // read step.
        boolean hasData = AdCache.getInstance().hasData(path);
        //路径下没有资源开始下载
        ImageResult imageResult = new ImageResult();
        if (!hasData) {
            DownloadRequest downloadRequest = new DownloadRequest(path, null);
            HttpRequester httpRequester = new HttpRequester(downloadRequest);
            try {
                // A RequestException or a DownloadResult with success false both give an error
                // with code 40214 and skip the read.
                Object result = httpRequester.requestWithRetry(1);
                // A result of another type, or one with success true, falls through to reading
                // from the cache.
                if (result instanceof DownloadRequest.DownloadResult && !((DownloadRequest.DownloadResult) result).success) {
                    //素材下载失败
                    imageResult.error = new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 31),
                            40214);
                    return imageResult;
                }
            } catch (RequestException e) {
                String s = StringDecoder.decode(new byte[]{}, 206) + e.getMessage();
                LogUtil.error(StringDecoder.decode(new byte[]{}, 147),
                        s);
                //素材下载失败
                imageResult.error = new VivoAdError(StringDecryptor.decrypt2(new byte[]{}, 27),
                        40214);
                return imageResult;
            }
        }
        //素材下载完成或者存在，返回到外层
        if (!loadAsBytes) {
            imageResult.bitmap = AdCache.getInstance().getBitmap(path);
        } else {
            // As in LoadTask, the File is fetched only from Android P onward; the bytes are read
            // on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imageResult.file = AdCache.getInstance().getFile(path);
            }
            imageResult.bytes = AdCache.getInstance().readBytes(path);
        }
        // Fields not filled stay null. A download that succeeds but whose bitmap cannot be read
        // returns no error and a null bitmap, and LoadTask still passes it on through
        // notifyBitmap.
        return imageResult;
    }

    /**
     * A callback added after a notify method has cleared the list gets nothing from this task.
     */
    public void addCallback(LoadCallback callback) {
        callbacks.add(callback);
    }

    public void notifyBitmap(final Bitmap bitmap) {
        try {
            // Each callback runs as its own thread-pool job, so one callback's work does not delay
            // posting to the next.
            for (final LoadCallback callback : callbacks) {
                if (null != callback) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onBitmapLoaded(request.path, bitmap);
                        }
                    });
                }
            }
            // Clearing afterwards keeps a second notify call from reaching the same callbacks.
            callbacks.clear();
        } catch (Exception e) {
            // If iterating or posting throws, the error is only logged, and the clear above is
            // skipped.
            String message = e.getMessage();
            LogUtil.error(StringDecryptor.decrypt2(new byte[]{}, 148), message);
        }
    }

    public void notifyFiles(byte[] bts, File file) {
        try {
            for (final LoadCallback callback : callbacks) {
                if (callback != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            callback.onFileLoaded(request.path, bts, file);
                        }
                    });
                }
            }
            callbacks.clear();
        } catch (Exception e) {
            String message = e.getMessage();
            LogUtil.error(StringDecoder.decode(new byte[]{}, 80), message);
        }
    }

    public void notifyError(final VivoAdError error) {
        // There is no try/catch here, unlike the other notify methods, so an exception while
        // posting goes back to the caller.
        for (final LoadCallback callback : callbacks) {
            if (null != callback) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        callback.onError(error);
                    }
                });
            }
        }
        callbacks.clear();
    }

    private void post(SafeRunnable safeRunnable) {
        ThreadPool.getInstance().execute(safeRunnable);
    }

    /**
     * The path is set in the constructor and may be replaced with setPath. The callback is
     * optional and becomes the first entry of the task's callback list.
     */
    public static class Builder {
        @NonNull
        private String path;
        private LoadCallback callback;

        public Builder(String path) {
            setPath(path);
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setCallback(LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public ResourceLoadTask build() {
            return new ResourceLoadTask(this);
        }
    }
}
