/*
 * Loads images from a URL for many callers at once, joining concurrent requests for the same URL
 * into one OkHttp download whose result goes to every callback registered for it. memoryCache maps
 * a URL to the absolute path of a file written under an app-private directory; when that file
 * still decodes, loadImageInternal skips the network and hands the work to a DiskLoadTask. After a
 * download, the bytes are either written to disk and decoded as they are, or decoded with a sample
 * size, recompressed and written, before notifyBitmapLoaded or notifyFailure runs on the main
 * thread. The callbacks map is shared state: an entry is created before a request is queued and
 * removed once its results are delivered.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.asset.crypto.AppLogger;
import app.asset.crypto.HashUtils;
import app.asset.crypto.MainHandler;
import app.log.registry.SingletonBase;
import app.log.task.TaskExecutor;
import app.strings.StringDecoder;
import app.strings.StringDecryptor;

/**
 * 图片加载器
 */
public class BitmapLoader extends SingletonBase {
    /**
     * Bounded by entry count, not bytes, because LruCache's default sizeOf counts each entry as 1.
     * It is the only record linking a URL to its disk file, and ensureCacheDir wipes the directory
     * whenever this map is empty.
     */
    public LruCache<String, String> memoryCache = new LruCache<>(500); // 内存缓存,缓存大小为 500 个文件路径
    /**
     * One client is shared by every request that loadImageInternal queues.
     */
    public OkHttpClient client = new OkHttpClient();

    /**
     * A key being present means a download for that URL is in flight, so later callers join its
     * set instead of starting a second request. CopyOnWriteArraySet lets the main-thread loops in
     * the notify methods iterate while other threads add to the set.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<LoadCallback>> callbacks = new ConcurrentHashMap<>();

    /**
     * On the network path each callback gets exactly one of these calls, on the main thread. On
     * the disk path a failure can arrive synchronously from loadFromMemory or from inside
     * DiskLoadTask.doWork.
     */
    public interface LoadCallback {
        /**
         * From the network path the bitmap is a mutable RGB_565 copy made for this callback alone.
         * From the disk path it is the decoded file itself.
         */
        void onBitmapLoaded(String imageUrl, Bitmap bitmap);

        void onLoadFailed(String imageUrl, String error);
    }

    @Deprecated
    public BitmapLoader() {
        new LruCache<String, String>(500);
    }

    /**
     * Returns the shared instance held by SingletonBase, cast to this class.
     */
    public static BitmapLoader getInstance3() {
        return (BitmapLoader) SingletonBase.getInstance(BitmapLoader.class);
    }

    // 加载图片
    public void loadImage(Context context, String imageUrl, LoadCallback callback) {
        // Entry point for callers: the callback is answered once the disk read or the download
        // finishes.
        loadImageWithMode(context, imageUrl, 2, callback);
    }

    // 检查内存缓存,再从磁盘文件加载
    public final void loadFromMemory(String imageUrl, LoadCallback callback) {
        // 检查内存缓存
        if (memoryCache != null && memoryCache.get(imageUrl) != null) {
            // 从内存缓存中获取 文件路径
            TaskExecutor.getInstance().execute(new DiskLoadTask(this, imageUrl, callback));
        } else {
            // 没有缓存,加载失败
            callback.onLoadFailed(imageUrl, StringDecoder.decode(new byte[]{}, 148));
        }
    }

    /**
     * If no set is registered for the URL, for example because an earlier notify already removed
     * it, nothing is posted. Otherwise every callback gets onLoadFailed on the main thread, and
     * the key is removed so the next request for this URL starts a new download.
     */
    public final void notifyFailure(final String imageUrl, final String error) {
        if (callbacks.containsKey(imageUrl)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read again inside the Runnable because the map can change between
                    // posting and running. If a second notify was posted for the same URL, it
                    // finds null here and only removes the key.
                    CopyOnWriteArraySet<LoadCallback> callbackSet = callbacks.get(imageUrl);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        for (LoadCallback callback : callbackSet) {
                            callback.onLoadFailed(imageUrl, error);
                        }
                        callbackSet.clear();
                    }
                    // Without this removal, later requests for the URL would keep joining a
                    // download that has already finished and would never be answered.
                    removeCallback(imageUrl); // 确保移除回调
                }
            });
        }
    }

    /**
     * If the URL has no registered set, nothing is posted and bitmap is left untouched. Otherwise
     * each callback gets its own copy, and the source bitmap is recycled afterwards, so the caller
     * must not use it once this has run.
     */
    public final void notifyBitmapLoaded(final String imageUrl, final Bitmap bitmap) {
        if (callbacks.containsKey(imageUrl)) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<LoadCallback> callbackSet = callbacks.get(imageUrl);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        for (LoadCallback callback : callbackSet) {
                            try {
                                // RGB_565 uses 2 bytes per pixel and has no alpha channel, so a
                                // 1000x800 image costs 1,600,000 bytes per copy. A null copy or an
                                // exception fails only this callback, and the loop goes on to the
                                // next one.
                                Bitmap copy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (copy != null) {
                                    callback.onBitmapLoaded(imageUrl, copy);
                                } else {
                                    callback.onLoadFailed(imageUrl, StringDecoder.decode(new byte[]{}, 17));
                                }
                            } catch (Exception e) {
                                callback.onLoadFailed(imageUrl, StringDecoder.decode(new byte[]{}, 21));
                            }
                        }
                        callbackSet.clear();
                        // The source is recycled after the loop, so every copy is made from a live
                        // bitmap.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    removeCallback(imageUrl); // 确保移除回调
                }
            });
        }
    }

    public void loadImageWithMode
            (final Context context, final String imageUrl, int mode, LoadCallback callback) {
        loadImageInternal(context, imageUrl, callback);
    }

    public final void removeCallback(String imageUrl) {
        callbacks.remove(imageUrl);
    }

    /**
     * Three cases are checked in order: a readable cached file goes to the disk path, a download
     * already in flight gets the callback added to it, and otherwise a new request is registered
     * and queued. Checking the cache first means a URL whose file still decodes never reaches the
     * network.
     */
    public void loadImageInternal
            (final Context context, final String imageUrl, final LoadCallback callback) {
        //如果缓存中存在 直接返回
        if (isCached(imageUrl)) {
            AppLogger.debugMessage
                    (StringDecryptor.decrypt2(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 116) + imageUrl);
            // isCached has already decoded the whole file once; DiskLoadTask decodes it again on
            // its own thread.
            loadFromMemory(imageUrl, callback);
            return;
        }

        // The callback joins the pending set and is answered when that request's notify runs.
        if (callbacks.containsKey(imageUrl)) {
            // 当前没有缓存 只添加回调到列表
            AppLogger.debugMessage(
                    StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 62) + imageUrl);
            CopyOnWriteArraySet<LoadCallback> callbackSet = callbacks.get(imageUrl);
            if (callbackSet == null) {
                callbackSet = new CopyOnWriteArraySet<>();
            }
            // Set semantics mean the same callback object registered twice is called only once.
            callbackSet.add(callback);
            return;
        }

        // registered first, so that a request that can't even be built still answers the callback
        CopyOnWriteArraySet<LoadCallback> callbackSet = new CopyOnWriteArraySet<LoadCallback>();
        callbackSet.add(callback);
        // From here until a notify removes the key, later calls for this URL take the joining
        // branch above.
        callbacks.put(imageUrl, callbackSet);

        try {
            String encodeURL = imageUrl;
            // 只对最后一段路径做编码
            int mIndex = imageUrl.lastIndexOf(StringDecoder.decode(new byte[]{}, 49)) + 1;
            // mIndex is lastIndexOf plus 1, so it is 0 only when the separator is absent, and then
            // the URL is sent unchanged. If the separator sits at index 10, host holds characters
            // 0 to 10 and file holds the rest.
            if (mIndex > 0) {
                String host = imageUrl.substring(0, mIndex);
                String file = imageUrl.substring(mIndex);
                // When the pattern finds no match, the last segment is kept exactly as given.
                if (needsEncoding(file))
                    file = URLEncoder.encode(file, StringDecryptor.decrypt2(new byte[]{}, 190));
                encodeURL = host + file;
            }

            // url() throws IllegalArgumentException for a string OkHttp cannot parse; the outer
            // catch turns that into notifyFailure for the registered callback.
            Request request = (new Request.Builder()).get().url(encodeURL).build();
            AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 164), StringDecoder.decode(new byte[]{}, 152) + imageUrl);
            AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 139) + encodeURL);
            // enqueue runs the callback on OkHttp's dispatcher thread, so the decoding, disk
            // writes and the blocking Glide call below all happen off the main thread; only the
            // notify methods post back to it.
            client.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            notifyFailure(imageUrl, StringDecoder.decode(new byte[]{}, 196) + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            try {
                                // The whole body is held in memory, and this one array feeds the
                                // bounds pass, the disk write and every decode below.
                                byte[] bytes = response.body().bytes();

                                //1.预先计算压缩比例inSampleSize
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // A bounds-only decode fills outWidth and outHeight without
                                // allocating pixels, and the sample-size calculation needs both
                                // values.
                                opts.inJustDecodeBounds = true;
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                                BitmapFactory.decodeStream(inputStream, null, opts);
                                inputStream.close();

                                int screenMaxPixel = 80 * 1024;
                                // Integer division by 81,920: a 60,000-byte body gives 0 - 1 = -1,
                                // and a 300,000-byte body gives 3 - 1 = 2.
                                int targetPixels = bytes.length / screenMaxPixel - 1;
                                // With a cap of 262,144 pixels, a 1024x1024 image gives
                                // ceil(sqrt(4)) = 2, and a 2000x1500 image gives ceil(sqrt(11.44))
                                // = 4. If the bounds pass fails, both dimensions are -1, their
                                // product is 1, and the result is 1.
                                int inSampleSize = calculateInSampleSize(opts, -1, 256 * 1024);
                                opts.inSampleSize = inSampleSize;
                                if (inSampleSize > 1) {
                                    // Estimates the size after sampling: 300,000 bytes with
                                    // inSampleSize 2 gives 300000 / 4 / 81920 - 1 = -1.
                                    int targetPixels2 = bytes.length / (inSampleSize * inSampleSize) / screenMaxPixel - 1;
                                    targetPixels = targetPixels2;
                                }

                                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 198), StringDecryptor.decrypt2(new byte[]{}, 35) + formatByteCount(bytes.length));
                                if (targetPixels > 1) AppLogger.debugMessage
                                        (StringDecryptor.decrypt2(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 103) + opts.inSampleSize);

                                // Reset so that the decodes below produce pixels instead of only
                                // bounds.
                                opts.inJustDecodeBounds = false;

                                Bitmap bitmap = null;
                                // The raw path runs only when no sampling is needed and the body
                                // is under 81,920 bytes. For example, a 60,000-byte 500x400 image
                                // has a pixel ratio of 0.76, so inSampleSize is 1 and targetPixels
                                // is -1. Anything larger goes to the sampled and recompressed
                                // branch.
                                if (inSampleSize < 2 && targetPixels < 0) {
                                    //2,不预先压缩
                                    AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 17), StringDecryptor.decrypt2(new byte[]{}, 205));
                                    // On success, writeToDisk records the file path in
                                    // memoryCache, and the lines below read that path back. If the
                                    // write fails and no earlier path is recorded, new File(null)
                                    // throws NullPointerException, and the final catch reports the
                                    // failure.
                                    writeToDisk(context, imageUrl, bytes);
                                    // 从缓存文件中 加载Bitmap

                                    final String tag3 = StringDecoder.decode(new byte[]{}, 248);
                                    AppLogger.debugMessage(tag3, StringDecoder.decode(new byte[]{}, 45) + memoryCache.get(imageUrl));
                                    File file = new File(memoryCache.get(imageUrl));
                                    final String tag4 = StringDecoder.decode(new byte[]{}, 178);
                                    AppLogger.debugMessage(tag4, file.exists() + StringDecryptor.decrypt2(new byte[]{}, 29) + memoryCache.get(imageUrl)
                                            + StringDecryptor.decrypt2(new byte[]{}, 100) + file.getTotalSpace()
                                    );

                                    Bitmap contentBitmap = BitmapFactory.decodeFile(memoryCache.get(imageUrl));
                                    if (contentBitmap == null) {
                                        //3，不使用缓存
                                        AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 66), StringDecryptor.decrypt2(new byte[]{}, 160));
                                        decodeBitmap(bytes);
                                    }
                                    //4，使用缓存
                                    ByteArrayInputStream in2 = new ByteArrayInputStream(bytes);
                                    // Callers get a bitmap decoded from the in-memory bytes, so
                                    // the result does not depend on the file decode above.
                                    bitmap = BitmapFactory.decodeStream(in2);
                                    in2.close();
                                    if (bitmap != null) {
                                        notifyBitmapLoaded(imageUrl, bitmap);
                                        return;
                                    }

                                    //5,使用Glide
                                    Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(imageUrl).submit();
                                    try {
                                        bitmap = futureTarget.get();
                                    } catch (Throwable e) {
                                        // Any Glide error is swallowed and leaves bitmap null, so
                                        // control falls through to the failure notify below.
                                        e.printStackTrace();
                                    }
                                    if (bitmap != null) {
                                        notifyBitmapLoaded(imageUrl, bitmap);
                                        return;
                                    }

                                } else {
                                    // 预先压缩,缓存文件
                                    ByteArrayInputStream in1 = new ByteArrayInputStream(bytes);
                                    // The decode applies inSampleSize from opts: a value of 4
                                    // gives a quarter of the width and height, one sixteenth of
                                    // the pixels.
                                    bitmap = BitmapFactory.decodeStream(in1, null, opts);
                                    in1.close();
                                    if (bitmap != null) {
                                        AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 222), StringDecryptor.decrypt2(new byte[]{}, 73));
                                        // Writes a recompressed copy to disk and records its path;
                                        // callers still receive the sampled bitmap decoded above.
                                        compressBitmap(context, 90, imageUrl, bitmap);
                                        if (bitmap != null) {
                                            notifyBitmapLoaded(imageUrl, bitmap);
                                            return;
                                        }
                                    }
                                }
                                // Reached when every decode in the chosen branch returned null.
                                String err = StringDecryptor.decrypt2(new byte[]{}, 123);
                                notifyFailure(imageUrl, err);
                            } catch (Throwable e) {
                                e.printStackTrace();
                                // Catching Throwable also covers errors such as OutOfMemoryError
                                // during decoding, so the callbacks are answered and removed in
                                // every case.
                                notifyFailure(imageUrl, StringDecoder.decode(new byte[]{}, 111) + e.getMessage());
                                return;
                            }
                        }
                    });
        } catch (Throwable e) {
            // Catches failures before the request is queued, such as a URL that cannot be parsed.
            notifyFailure(imageUrl, StringDecryptor.decrypt2(new byte[]{}, 39) + e.getMessage());
        }
    }

    /**
     * Decodes at full size with inSampleSize 1 and returns null if the bytes cannot be decoded.
     * The value is taken straight back out of the SoftReference, so the caller receives an
     * ordinary strong reference.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        InputStream inputStream = new ByteArrayInputStream(bytes);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, opts)).get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // 写入磁盘缓存(并记录文件路径)
    public final void writeToDisk(final Context context, final String imageUrl, final byte[] bytes) {
        // getDir returns the named app-private directory, creating it if needed.
        File diskCacheDir = context.getDir(StringDecryptor.decrypt2(new byte[]{}, 78), Context.MODE_PRIVATE);
        ensureCacheDir(diskCacheDir);
        try {
            // 使用 md5Hex 方法将 imageUrl 转换为文件名
            String fileName = HashUtils.hash(imageUrl);
            // 创建文件
            File cacheFile = new File(diskCacheDir.getAbsolutePath(), fileName);
            String tag1 = StringDecoder.decode(new byte[]{}, 219);
            AppLogger.debugMessage(tag1, StringDecryptor.decrypt2(new byte[]{}, 122) + cacheFile.getAbsolutePath());

            // The file name is derived from the URL alone, so writing the same URL again
            // overwrites its earlier file.
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(bytes);

            String tag2 = StringDecryptor.decrypt2(new byte[]{}, 13);
            AppLogger.debugMessage(tag2, StringDecryptor.decrypt2(new byte[]{}, 248) + formatByteCount(cacheFile.length()));

            fos.flush();
            fos.close();
            // 记录文件路径到内存缓存
            memoryCache.put(imageUrl, cacheFile.getAbsolutePath());

        } catch (IOException e) {
            // On IOException no path is recorded, and memoryCache keeps whatever earlier entry the
            // URL had.
            final String tag3 = StringDecryptor.decrypt2(new byte[]{}, 89);
            AppLogger.debugMessage(tag3, StringDecryptor.decrypt2(new byte[]{}, 49) + e.getMessage());
        }
    }

    /**
     * Bitmaps without alpha become JPEG, and quality steps down until the output fits in 81,920
     * bytes. Bitmaps with alpha become PNG and are downsampled when too large. The resulting bytes
     * are written through writeToDisk. It returns either the input bitmap or the downsampled one.
     */
    public final Bitmap compressBitmap(Context context, int quality, String imageUrl, Bitmap bitmap) {
        Bitmap newImageBitmap = bitmap;
        try {
            ByteArrayOutputStream compressedOutputStream = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                AppLogger.debugMessage(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decrypt2(new byte[]{}, 127));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The quality == 90 term forces the first pass, because the stream starts empty.
                // Starting from 90, each pass compresses and then drops quality by 5 while the
                // output exceeds 81,920 bytes. The last pass compresses at 10, leaving quality at
                // 5, which ends the loop.
                while ((compressedOutputStream.toByteArray().length > 80 * 1024 && quality > 5) || (quality == 90)) {
                    compressedOutputStream.reset();
                    bitmap.compress(format, quality, compressedOutputStream); // 压缩图片到JPEG格式
                    quality -= 5;
                }
            } else {
                AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 78));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so Android ignores the quality argument here.
                bitmap.compress(format, quality, compressedOutputStream);

                // 采样压缩
                if (compressedOutputStream.toByteArray().length > 80 * 1024) {
                    AppLogger.debugMessage(StringDecryptor.decrypt2(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 195) + formatByteCount(compressedOutputStream.toByteArray().length));

                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;

                    ByteArrayInputStream inputStream = new ByteArrayInputStream(compressedOutputStream.toByteArray());
                    BitmapFactory.decodeStream(inputStream, null, opts);
                    opts.inSampleSize = calculateInSampleSize(opts, -1, 64 * 1024); // inSampleSize去算压缩比例
                    opts.inJustDecodeBounds = false;

                    // RGB_565 halves the memory per pixel compared with ARGB_8888 and has no alpha
                    // channel.
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    newImageBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(compressedOutputStream.toByteArray()), null, opts);
                    compressedOutputStream.reset();
                    newImageBitmap.compress(format, quality, compressedOutputStream); // 重新压缩为PNG格式
                }
            }

            // Writes whatever bytes the chosen branch left in the stream, and writeToDisk records
            // their path under imageUrl.
            writeToDisk(context, imageUrl, compressedOutputStream.toByteArray()); // 将压缩后的数据写入磁盘
            compressedOutputStream.close(); // 关闭输出流
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newImageBitmap;
    }

    /**
     * Creates the directory when it is missing. When it already exists and memoryCache has no
     * entries, it deletes every file inside, because no URL can be mapped to those files any more.
     */
    public final void ensureCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            if (memoryCache.size() == 0) {
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete(); //删除所有缓存
                    }
                }
            }
        }
    }

    /**
     * Requires both a recorded path and a file that decodes. The whole image is decoded and the
     * result discarded, and the lookup marks the entry as recently used.
     */
    public final boolean isCached(String key) {
        return memoryCache.get(key) != null && BitmapFactory.decodeFile(memoryCache.get(key)) != null;
    }

    /**
     * Uses find, so a match anywhere in the string is enough. The pattern is compiled again on
     * every call.
     */
    public boolean needsEncoding(String url) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 197));
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Initial sizes up to 8 are rounded up to a power of two (3 becomes 4, 5 becomes 8). Larger
     * sizes are rounded up to a multiple of 8 (9 becomes 16, 17 becomes 24).
     */
    public static int calculateInSampleSize
            (BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int initialSize = computeInitialSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps w*h/factor² at or under maxNumOfPixels.
     * upperBound comes from minSideLength, or is 128 when that is -1. Callers here pass -1 for
     * minSideLength, so the result is always lowerBound, even when it exceeds 128.
     */
    public static int computeInitialSampleSize
            (BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int upperBound;
        int lowerBound = (maxNumOfPixels == -1) ? 1 :
                (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));

        if (minSideLength == -1) {
            upperBound = 128;
        } else {
            upperBound = (int) Math.min(Math.floor(w / minSideLength),
                    Math.floor(h / minSideLength));
        }

        if (upperBound < lowerBound) {
            return lowerBound;
        }

        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Uses 1024-based ranges. Zero returns a fixed string, and negative counts fall into the first
     * range. For example, 1536 lands in the second range, where 1536 / 1024.0 = 1.5 is formatted
     * with the decimal pattern before that range's suffix.
     */
    public static String formatByteCount(long byteCount) {
        DecimalFormat newFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 162));
        String size0 = StringDecryptor.decrypt2(new byte[]{}, 133);
        if (byteCount == 0) {
            return size0;
        } else if (byteCount < 1024) {
            return newFormat.format((double) byteCount) + StringDecoder.decode(new byte[]{}, 35);
        } else if (byteCount < 1024 * 1024) {
            return newFormat.format(byteCount / 1024.0) + StringDecryptor.decrypt2(new byte[]{}, 19);
        } else if (byteCount < 1024 * 1024 * 1024) {
            return newFormat.format(byteCount / (1024.0 * 1024)) + StringDecoder.decode(new byte[]{}, 192);
        } else {
            return newFormat.format(byteCount / (1024.0 * 1024 * 1024)) + StringDecoder.decode(new byte[]{}, 251);
        }
    }
}
