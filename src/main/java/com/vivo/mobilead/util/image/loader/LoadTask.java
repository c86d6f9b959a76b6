/*
 * Runs one load request. It checks the cache first, then either joins a download already running
 * for the same path or starts one and waits for it. Cache hits go to NotifyResultRunnable on the
 * thread pool. Downloads run as ResourceLoadTask on TaskExecutor, and their outcome goes to every
 * callback gathered on that task. A path suffix from a decoded string picks between a bitmap
 * result and a bytes-plus-file result.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;

import com.vivo.mobilead.io.AdCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.TaskExecutor;
import com.vivo.mobilead.util.thread.ThreadPool;
import com.vivo.mobilead.util.image.loader.callback.LoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class LoadTask extends SafeRunnable {
    public final ImageLoader imageLoader;
    public final String path;
    public final LoadCallback callback;

    public LoadTask(
            ImageLoader imageLoader,
            String path,
            LoadCallback callback) {
        this.imageLoader = imageLoader;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        // 为真时读取字节和文件，否则读取位图
        boolean loadAsBytes = path.endsWith(StringDecoder.decode(new byte[]{}, 67));
        Bitmap bitmap = null;
        File dir = null;
        byte[] bytes = null;
        if (!loadAsBytes) {
            bitmap = AdCache.getInstance().getBitmap(path);
        } else {
            // The File is looked up only from Android P (API 28); on older versions only the bytes
            // are read.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                dir = AdCache.getInstance().getFile(path);
            }
            bytes = AdCache.getInstance().readBytes(path);
        }
        //存在的话直接返回
        if (bitmap != null || bytes != null || dir != null) {
            // Any non-null result counts as a hit, and the download path is skipped.
            ThreadPool.getInstance().execute(new NotifyResultRunnable(
                    this, bytes,
                    dir,
                    bitmap));
            return;
        }
        //判断这个path是否已经加入到task
        ResourceLoadTask resourceLoadTask = (ResourceLoadTask) ImageLoader.getTasks().get(path);
        //如果存在则直接绑定callback
        if (resourceLoadTask != null && callback != null) {
            // An existing task for this path gets this callback attached on the handler thread
            // instead of a second download. A null callback starts a new task even when one
            // exists, and that task replaces the map entry.
            ImageLoader.getHandler(imageLoader).post(new AddCallbackRunnable(this));
        } else {
            //生成一个下载任务，开启下载图片线程下载图片
            ResourceLoadTask task = new ResourceLoadTask.Builder(path).setCallback(callback).build();
            // The task is stored before it is submitted, so other loads of this path that arrive
            // during the download can attach to it.
            ImageLoader.getTasks().put(path, task);
            Future<ImageResult> future = TaskExecutor.submit(task);
            try {
                // Blocks this worker for up to 10000 ms; a timeout or a failure inside the task
                // lands in the catch and reports code 402110.
                ImageResult result = future.get(10000, TimeUnit.MILLISECONDS);
                VivoAdError error = result.error;
                //如果没有error，则通知成功
                if (error == null) {
                    //通知外面图片下载结果
                    if (!path.endsWith(StringDecryptor.decrypt2(new byte[]{}, 219))) {
                        task.notifyBitmap(result.bitmap);
                    } else {
                        task.notifyFiles(result.bytes, result.file);
                    }
                } else {
                    task.notifyError(error);
                }
            } catch (Exception e) {
                //通知外面图片下载失败
                if (task != null) {
                    task.notifyError(new VivoAdError(StringDecoder.decode(new byte[]{}, 134), 402110));
                }
            } finally {
                // Removal is posted to the same handler as callback attachment, so the two run in
                // order on one thread.
                ImageLoader.getHandler(imageLoader).post(new RemoveTaskRunnable(this));
            }
        }
    }
}
