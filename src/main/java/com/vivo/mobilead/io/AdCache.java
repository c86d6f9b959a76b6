/*
 * Keeps a process-wide singleton that stores downloaded content under the app's cache directory:
 * three DiskCache stores (data, image, file) and one plain directory of extracted zip contents
 * whose paths are tracked in an in-memory LruCache. init must run once with a Context before
 * anything else; until then the store fields are null, and most lookups return false, null, -1 or
 * 1. Every caller key first passes through hashKey, so one raw key maps to the same hex name in
 * every store. Writes go through writeEntry or putInDir. Reads open a Snapshot on dataCache, copy
 * or decode value 0, and close the stream and snapshot in finally.
 */
package com.vivo.mobilead.io;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.mobilead.unified.base.callback.LoadCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.LoadTask;
import com.vivo.mobilead.util.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class AdCache {
    /**
     * Shared by every log call in this class; getTag exposes it to the eviction logger inside the
     * anonymous LruCache.
     */
    private static final String TAG = StringDecryptor.decode(new byte[]{}, 138);

    /**
     * Opened by openCache type 1. It backs putData, hasData and all the read and decode helpers.
     */
    private DiskCache dataCache;
    /**
     * Opened by openCache type 2. Only putImage, hasImage and getImageCachePath use it.
     */
    private DiskCache imageCache;
    /**
     * Opened by openCache type 3. Only putFile, hasFile and getFileCachePath use it.
     */
    private DiskCache fileCache;
    /**
     * Set by openCache type 4. putInDir extracts archives into it and getFilePath falls back to
     * it, each under the hashed key as the child name.
     */
    private File cacheDir;
    /**
     * Maps each hashed key to an absolute path under cacheDir. LruCache's default sizeOf counts
     * every entry as 1, so the capacity from init is a number of entries, not bytes.
     */
    private LruCache<String, String> pathIndex;

    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first initialized, on the first getInstance call; JVM class
         * initialization makes it a single instance across threads.
         */
        private static final AdCache INSTANCE = new AdCache();

        public static AdCache get() {
            return INSTANCE;
        }
    }

    public static AdCache getInstance() {
        return InstanceHolder.get();
    }

    private AdCache() {
    }

    public void init(Context context) {
        // The three DiskCache stores get 20 MiB (20,971,520 bytes), 10 MiB and 10 MiB, each with
        // version 1 and one value per entry, which is why every read and write uses index 0. The
        // fourth call's 50 is an entry count for pathIndex.
        openCache(1, context, StringDecryptor.decode(new byte[]{}, 97), 1, 1, 20 * 1024 * 1024);
        openCache(2, context, StringDecoder.decode(new byte[]{}, 247), 1, 1, 10 * 1024 * 1024);
        openCache(3, context, StringDecryptor.decode(new byte[]{}, 204), 1, 1, 10 * 1024 * 1024);
        openCache(4, context, StringDecryptor.decode(new byte[]{}, 23), 1, 1, 50);
    }


    /**
     * Hashes the key, copies the whole stream into value 0 of a new edit, and commits it. Returns
     * true only when an editor was obtained and commit returned without throwing. When edit yields
     * null, nothing is written and the stream is neither wrapped nor closed.
     */
    public boolean writeEntry(DiskCache cache, String url, InputStream inputStream) {
        if (cache == null) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 156));
            return false;
        } else {
            url = hashKey(url);
        }
        DiskCache.Editor editor = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        boolean writeok = false;
        try {
            editor = cache.edit(url);
            if (editor != null) {
                OutputStream os = editor.newOutputStream(0);
                out = new BufferedOutputStream(os, 8 * 1024);

                in = new BufferedInputStream(inputStream, 8 * 1024);

                int readed;
                // Moves one byte per call. The 8 KiB buffers on both sides keep most of these
                // calls in memory.
                while ((readed = in.read()) != -1) {
                    out.write(readed);
                }
                // Pushes the buffered tail into the editor's stream before commit, so the
                // committed entry holds every byte that was read.
                out.flush();

                editor.commit();
                writeok = true;
            }
            // Runs whether or not an editor was obtained.
            cache.flush();

        } catch (IOException e) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 202) + e.getMessage());
            // An IOException during the copy or commit aborts the open edit. A failure while
            // aborting is only logged.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception ex) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 157) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 127) + e.getMessage());
        } finally {
            try {
                // Closing the buffered wrappers also closes the editor's stream and the caller's
                // stream beneath them.
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 7) + e.getMessage());
            }
        }
        return writeok;
    }

    private void openCache(int type, Context context, String name, int version, int valueCount, long maxSize) {
        // name is appended to the cache directory path with no separator added. mkdir creates only
        // the last level of the path.
        File directory = new File(context.getCacheDir().getAbsolutePath() + name);
        if (!directory.exists()) {
            directory.mkdir();
        }
        // Checked again because mkdir can fail. If it does, the matching field stays null.
        if (directory.exists()) {
            try {
                // type picks the field to fill. Types 1 to 3 open a DiskCache, and type 4 builds
                // only the path index over a plain directory.
                if (type == 1) {
                    dataCache = DiskCache.open(directory, version, valueCount, maxSize);
                } else if (type == 2) {
                    imageCache = DiskCache.open(directory, version, valueCount, maxSize);
                } else if (type == 3) {
                    fileCache = DiskCache.open(directory, version, valueCount, maxSize);
                } else if (type == 4) {
                    cacheDir = directory;
                    // maps hashed keys to paths; evicted entries are deleted from disk
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.debug(AdCache.getTag(), key + StringDecoder.decode(new byte[]{}, 24) + oldValue
                                    + StringDecryptor.decode(new byte[]{}, 203) + newValue);
                            // Only capacity evictions delete files. Replacing a key with put, or
                            // remove, passes evicted as false and leaves the path on disk.
                            if (evicted) {
                                ZipUtils.deleteAsync(oldValue);
                            }
                        }
                    };
                    // Seeds the index with every existing child, file or folder, under its own
                    // name, which matches the hashed keys putInDir uses. With 60 children, the
                    // first 10 put are evicted as the rest arrive, and their paths are deleted
                    // through entryRemoved.
                    File[] childFiles = directory.listFiles();
                    for (File item : childFiles) {
                        pathIndex.put(item.getName(), item.getAbsolutePath());
                    }
                }
            } catch (IOException ex) {
                // An open failure is only logged; the field for that type keeps its previous
                // value.
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 91) + ex.getMessage());
            } catch (Exception ex) {
                LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 24) + ex.getMessage());
            }
        }
    }

    public boolean putData(String key, InputStream inputStream) {
        return writeEntry(dataCache, key, inputStream);
    }

    public boolean putImage(String key, InputStream inputStream) {
        return writeEntry(imageCache, key, inputStream);
    }

    public boolean putFile(String key, InputStream inputStream) {
        return writeEntry(fileCache, key, inputStream);
    }

    /**
     * Returns true without touching the stream when the hashed key is already indexed. Otherwise
     * it extracts into cacheDir/<hash> and indexes that path only when extraction reports success.
     * Any exception, including the null pathIndex before init, yields false.
     */
    public boolean putInDir(String key, InputStream inputStream) {
        try {
            key = hashKey(key);
            String cachePath = pathIndex.get(key);
            if (!TextUtils.isEmpty(cachePath)) {
                return true;
            }

            String savePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
            if (ZipUtils.extractZip(savePath, inputStream)) {
                pathIndex.put(key, savePath);
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Copies value 0 of the hashed dataCache entry into a new byte array. Returns null when the
     * entry is absent or any step throws.
     */
    public byte[] readBytes(String url) {
        DiskCache.Snapshot snapshot = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            String key = hashKey(url);
            snapshot = dataCache.get(key);
            is = snapshot.getInputStream(0);
            if (is != null) {
                baos = new ByteArrayOutputStream();
                // The buffer is as long as the recorded length of value 0, so each read asks for
                // up to the whole entry. A 3,000-byte entry gets a 3,000-byte buffer.
                int size = (int) snapshot.getLength(0);
                byte[] buffer = new byte[size];
                is.mark(size);
                int readed;
                // Stops at end of stream (-1). A zero-length entry gets an empty buffer; read with
                // length 0 returns 0, so the loop ends at once and an empty array is returned.
                while ((readed = is.read(buffer, 0, size)) > 0) {
                    baos.write(buffer, 0, readed);
                }
                baos.flush();
                byte[] data = baos.toByteArray();
                return data;
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 173) + e.getMessage());
        } finally {
            // The snapshot is closed first, then the copy buffer and the value stream, each
            // failure logged on its own.
            DiskCache.closeQuietly(snapshot);
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 240) + e.getMessage());
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 70) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * An empty key or an unopened dataCache answers the callback at once, on the caller's thread,
     * with null. Otherwise a LoadTask carrying key, mhc and callback is handed to TaskExecutor.
     */
    public void getDataAsync(String key, int mhc, LoadCallback callback) {
        if (TextUtils.isEmpty(key) || dataCache == null) {
            if (callback != null) {
                callback.onResult(key, null);
            }
            return;
        }
        TaskExecutor.execute(new LoadTask(key, mhc, callback));
    }

    /**
     * Guards on dataCache as getDataAsync does, then submits the same kind of LoadTask.
     */
    public void getFileAsync(String key, int mhc, LoadCallback callback) {
        if (TextUtils.isEmpty(key) || dataCache == null) {
            if (callback != null) {
                callback.onResult(key, null);
                return;
            }
        }
        TaskExecutor.execute(new LoadTask(key, mhc, callback));
    }

    /**
     * Hashes the key and asks dataCache for the File of value 0. Returns null when the lookup
     * throws, including before init.
     */
    public File getFile(String key) {
        DiskCache.Snapshot snapshot = null;
        File file = null;
        try {
            key = hashKey(key);
            file = dataCache.getFile(key, 0);
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 83) + e.getMessage());
        } finally {
            DiskCache.closeQuietly(snapshot);
        }
        return file;
    }

    /**
     * Decodes the cached entry at full size. Returns null for an empty url, an unopened cache, a
     * miss, or bytes BitmapFactory cannot decode.
     */
    public Bitmap getBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 227));
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(url);
            snapshot = dataCache.get(key);
            if (snapshot == null) {
                return bitmap;
            }
            is = snapshot.getInputStream(0);
            bitmap = BitmapFactory.decodeStream(is);
            return bitmap;
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 143) + e.getMessage());
        } finally {
            // The stream is closed before the snapshot; a failure on either is logged and does not
            // change the result.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 186) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 192) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Get the sampling scaling factor
     * @param url url
     * @param mw target width
     * @param mh target height
     * @return integer samplingsize
     */
    public int getSampleSize(String url, float mw, float mh) {
        // Needs a non-empty url and at least one non-zero target; otherwise the result is 1. Only
        // bounds are decoded, so no pixel memory is allocated.
        if (!TextUtils.isEmpty(url) && (mw != 0 || mh != 0)) {
            if (dataCache == null) {
                LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 123));
                return 1;
            }
            DiskCache.Snapshot snapshot = null;
            InputStream is = null;
            try {
                String key = hashKey(url);
                snapshot = dataCache.get(key);
                if (snapshot != null) {
                    is = snapshot.getInputStream(0);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(is, null, opts);
                    // A zero target makes that axis give 1. For a 1080x1920 image with mw 300 and
                    // mh 400, wscale is floor(3.6)=3 and hscale is floor(4.8)=4, so 3 is returned.
                    // With mh 0, min(3, 1) gives 1.
                    int wscale = mw == 0 ? 1 : (int) Math.floor(opts.outWidth / mw);
                    int hscale = mh == 0 ? 1 : (int) Math.floor(opts.outHeight / mh);
                    int scale = Math.min(wscale, hscale);
                    // Scales of 1 or less, including the negative ones from a failed bounds decode
                    // (outWidth -1), fall through, so the result is never below 1.
                    if (scale > 1) {
                        return scale;
                    }
                }
            } catch (Exception e) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 20) + e.getMessage());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 28) + e.getMessage());
                    }
                }
                if (snapshot != null) {
                    try {
                        snapshot.close();
                    } catch (Exception e) {
                        LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 183) + e.getMessage());
                    }
                }
            }
        }
        return 1;
    }

    /**
     * Get the length of stream data
     * @param key cache key
     * @return Length of stream data, or -1 if it is not available
     */
    public int getDataSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            if (dataCache == null) {
                return -1;
            }
            snapshot = dataCache.get(hashKey(key));
            if (snapshot == null) {
                return -1;
            }
            is = snapshot.getInputStream(0);
            if (is == null) {
                return -1;
            }

            int length = is.available();
            return length;
        } catch (Exception e) {
            LogUtil.error(TAG, StringDecryptor.decode(new byte[]{}, 14) + e.getMessage());
        } finally {
            try {
                IoUtils.closeQuietly(is, snapshot);
            } catch (Exception e) {
                LogUtil.error(TAG, StringDecryptor.decode(new byte[]{}, 172) + e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Decodes bounds only and returns {width, height}. Bytes BitmapFactory cannot decode leave
     * both at -1. Returns null for an empty key, an unopened cache, a miss or an exception.
     */
    public int[] getImageSize(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 14));
            return null;
        }
        DiskCache.Snapshot snapshot = null;
        InputStream is = null;
        try {
            key = hashKey(key);
            snapshot = dataCache.get(key);
            if (snapshot == null) {
                return null;
            }

            is = snapshot.getInputStream(0);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, opts);
            int[] sizes = new int[]{opts.outWidth, opts.outHeight};
            return sizes;
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 227) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 53) + e.getMessage());
                }
            }

            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 222) + e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * Get a cached bitmap decoded with the given sample size
     * @param url key
     * @param sampleSize bitmap sample size
     * @return decoded bitmap
     */
    public Bitmap getScaledBitmap(String url, int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (dataCache == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 237));
            return null;
        }

        DiskCache.Snapshot snapshot = null;
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            String key = hashKey(url);
            snapshot = dataCache.get(key);
            if (snapshot != null) {
                if (sampleSize > 1) {
                    is = snapshot.getInputStream(0);
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    opts.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(is, null, opts);
                } else {
                    is = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(is);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 32) + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 174) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 90) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * Collect the urls that are not in the data cache
     * @param urls keys
     * @return uncached urls, or null if the list is null or empty
     */
    public ArrayList<String> filterUncached(ArrayList<String> urls) {
        if (urls == null || urls.isEmpty()) {
            return null;
        }

        ArrayList<String> uncached = new ArrayList<>();
        for (String url : urls) {
            if (!hasData(url)) {
                uncached.add(url);
            }
        }
        return uncached;
    }

    /**
     * Check if data exists in the cache
     */
    public boolean hasData(String key) {
        return containsKey(dataCache, key);
    }

    public boolean hasImage(String key) {
       return containsKey(imageCache, key);
    }

    public boolean hasFile(String key) {
        return containsKey(fileCache, key);
    }

    /**
     * Opens a snapshot only to test whether the hashed key exists, then closes it in finally. Any
     * exception counts as absent.
     */
    public boolean containsKey(DiskCache cache, String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (cache == null) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 245));
            return false;
        }

        DiskCache.Snapshot snapshot = null;
        try {
            key = hashKey(key);
            // Repeats the empty check on the hashed form, since both hashKey and bytesToHex can
            // return an empty string.
            if (TextUtils.isEmpty(key)) {
                return false;
            }
            snapshot = cache.get(key);
            if (snapshot != null) {
                return true;
            }
        } catch (IOException ex) {
            LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 212) + ex.getMessage());
            return false;
        } catch (Exception e) {
            LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 244) + e.getMessage());
            return false;
        } finally {
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.debug(TAG, StringDecryptor.decode(new byte[]{}, 249) + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * Returns the hex digest of the key's bytes in the platform default charset, using an
     * algorithm whose name is resolved at run time. If the digest fails, it falls back to the
     * decimal String.hashCode, which can be negative, for example "-1234". Equal inputs always
     * give equal keys.
     */
    public String hashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String cacheKey;
        try {
            final MessageDigest digest = MessageDigest.getInstance(StringDecryptor.decode(new byte[]{}, 189));
            digest.update(key.getBytes());
            // Each digest byte becomes two hex characters, so the key length is twice the digest
            // length.
            cacheKey = bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        } catch (Exception ex) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }

    private String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int loop = 0; loop < bytes.length; loop++) {
            // Masking with 0xFF turns the signed byte into 0 to 255: byte -1 becomes 255, which
            // prints as "ff".
            String hex = Integer.toHexString(bytes[loop] & 0xFF);
            // Single-digit values are zero-padded: 0x0A prints as "a" and is stored as "0a",
            // keeping every byte at two characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * Builds a path under the cache directory from fixed pieces around the hashed key, only after
     * hasImage confirms the entry. Returns "" when the entry is absent or building the path
     * throws.
     */
    public String getImageCachePath(Context context, String key) {
        if (hasImage(key)) {
            try {
                String imageKey = hashKey(key);
                return context.getCacheDir().getAbsolutePath() + StringDecryptor.decode(new byte[]{}, 191)
                        + StringDecoder.decode(new byte[]{}, 28) + imageKey + StringDecoder.decode(new byte[]{}, 92);
            } catch (Exception ex) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 46) + ex.getMessage());
            }
        }
        return "";
    }

    /**
     * Same pattern as getImageCachePath, gated by hasFile and built from its own fixed pieces.
     */
    public String getFileCachePath(Context context, String key) {
        if (hasFile(key)) {
            try {
                String fileKey = hashKey(key);
                return context.getCacheDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 98)
                        + StringDecryptor.decode(new byte[]{}, 147) + fileKey + StringDecoder.decode(new byte[]{}, 213);
            } catch (Exception ex) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 26) + ex.getMessage());
            }
        }
        return "";
    }

    /**
     * Needs init to have set pathIndex and cacheDir; nothing here catches exceptions. The index is
     * checked first. A hit on disk at cacheDir/<hash> is added back to the index and returned.
     * Returns "" when neither holds the key.
     */
    public String getFilePath(String key) {
        key = hashKey(key);
        String cachePath = pathIndex.get(key);
        if (!TextUtils.isEmpty(cachePath)) {
            return cachePath;
        }

        String savePath = cacheDir.getAbsolutePath().concat(File.separator).concat(key);
        File file = new File(savePath);
        if (file.exists()) {
            savePath = file.getAbsolutePath();
            pathIndex.put(key, savePath);
            return savePath;
        }
        return "";
    }

    /**
     * Lets the anonymous LruCache in openCache log under the same tag as the rest of the class.
     */
    public static String getTag() {
        return TAG;
    }
}
