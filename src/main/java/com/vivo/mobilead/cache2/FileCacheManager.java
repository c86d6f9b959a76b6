/*
 * Keeps a size- and age-limited cache of downloaded files, keyed by HashUtils.hash of each file's
 * full path and persisted as an append-only text index in the app cache directory. init replays
 * that index into the in-memory map, creates the cache directory and trims. verifyUrl moves a
 * finished file from its cache path to its storage path and appends the entry's new state.
 * isDownloaded checks the map and then the file on disk. trimCache drops expired entries, then
 * evicts in map order until the total fits the byte budget. init and verifyUrl run their index and
 * map work while holding the shared lock object.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import app.asset.crypto.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class FileCacheManager {
    /**
     * Created eagerly at class load, so getInstance never returns null and needs no locking.
     */
    private static FileCacheManager instance = new FileCacheManager();
    /**
     * Iterates in insertion order, and re-putting an existing key keeps its place, so size
     * eviction in trimCache removes the earliest-inserted keys first.
     */
    private LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap();
    /**
     * Default of 259,200,000 ms is 72 hours (72 × 60 × 60 × 1000).
     */
    private long expiryMillis = 259200000;
    /**
     * Default byte budget of 3,072,000 is 3000 × 1024.
     */
    private long maxSize = 3072000;
    /**
     * Scratch sum used only inside trimCache and reset to 0 on both of its exit paths after the
     * first pass, so no total carries over between trims.
     */
    private long totalSize;
    /**
     * Zero-length array used only as a monitor object for init and verifyUrl.
     */
    private static final byte[] lock = new byte[0];

    private FileCacheManager() {
        Collections.synchronizedMap(entries);
    }

    public static FileCacheManager getInstance() {
        return instance;
    }

    /**
     * 将缓存文件移动到存储目录
     */
    private boolean promoteFile(Context context, String path) {
        // Stays false when the cache file is missing, when the rename fails, or when building the
        // paths throws.
        boolean re = false;
        try {
            File cacheFile = new File(getCachePath(context, path));
            File storageFile = new File(getStoragePath(context, path));
            if (cacheFile.exists()) {
                re = cacheFile.renameTo(storageFile);
            }
        } catch (Exception e) {
        }
        return re;
    }

    /**
     * 获取存储文件路径
     */
    private String getStoragePath(Context context, String sFileName) {
        String cachePath = "";
        if (context != null && !TextUtils.isEmpty(sFileName)) {
            // Default location is under the internal cache dir; the API level check below can
            // replace it.
            cachePath = context.getCacheDir() + StringDecryptor.decrypt2(new byte[0], 95) + DownloadUtils.encodeFileName(sFileName);
            // Below API 24 the file goes under external storage; if that lookup throws, the
            // internal path built above is kept.
            if (Build.VERSION.SDK_INT < 24) {
                try {
                    // 统一区别存储和缓存目录，分别按sd卡和data目录处理
                    cachePath = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[0], 119) + StringDecryptor.decrypt2(new byte[0], 44) + DownloadUtils.encodeFileName(sFileName);
                } catch (Exception e) {
                }
            }
        }
        return cachePath;
    }

    /**
     * 校验缓存文件，大小不符合则删除
     */
    public boolean verifyFile(Context context, String sFileName, long fileSize) {
        // On a size mismatch the file is deleted, so a later check starts from nothing rather than
        // a partial file.
        if (DownloadUtils.isFileSizeMatch(context, sFileName, fileSize)) {
            return true;
        } else {
            DownloadUtils.deleteFile(sFileName);
        }
        return false;
    }

    /**
     * 配置缓存文件过期时间
     *
     * @param expiryMinutes 过期分钟数，小于等于0时按1分钟处理
     */
    public void setExpiryMinutes(int expiryMinutes) {
        if (expiryMinutes <= 0) {
            expiryMillis = 1 * 60 * 1000;
        } else {
            // Multiplies as long, e.g. 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms.
            expiryMillis = expiryMinutes * 60 * 1000L;
        }
    }

    /**
     * FileCacheManager初始化，同时会针对过期缓存文件做清理
     */
    public void init(Context context) {
        // 设置同时下载的任务数
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        // Loading must come before trimming so that trimCache sees the entries replayed from the
        // index.
        synchronized (lock) {
            loadIndex(context, entries);
            createCacheDir(context);
            trimCache(context);
        }
    }

    /**
     * 设置 FileCacheManager 总大小
     */
    public void setMaxSize(int maxSizeInSmallK) {
        // Negative values give a 1024-byte budget, but 0 gives a budget of 0. Other values are
        // scaled by 1024 as long, e.g. 3000 gives 3,072,000.
        if (maxSizeInSmallK < 0) {
            maxSize = 1024;
        } else {
            maxSize = maxSizeInSmallK * 1024L;
        }
    }

    /**
     * 设置同时下载数，限制在1到50之间
     */
    public void setConcurrentDownloads(int max) {
        // Clamps to the range 1 to 50, e.g. 0 becomes 1 and 80 becomes 50.
        if (max < 1) {
            max = 1;
        }
        if (max > 50) {
            max = 50;
        }
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(max);
    }

    /**
     * 缓存文件接口，将文件移入存储目录并记录到索引
     *
     * @return 成功返回true，否则 false
     */
    public boolean verifyUrl(Context context, String sFullPath, long fileSize) {
        // Rejects a null context, an empty path, or a size of zero or less before any lock or disk
        // work.
        if (context == null || TextUtils.isEmpty(sFullPath) || fileSize <= 0) {
            return false;
        }
        String sFileName = DownloadUtils.encodeFileName(sFullPath);
        String sHashUrl = HashUtils.hash(sFullPath);
        CacheEntry entry = createEntry(sFileName, sHashUrl, fileSize);
        synchronized (lock) {
            // Trims before the lookup, so an expired old entry is gone and the call falls to the
            // new-entry branch.
            trimCache(context);
            CacheEntry oldEntry = entries.get(sHashUrl);
            if (oldEntry != null) {
                // Sizes differ by 10 or more. The old entry is marked with a status and logged,
                // its file is deleted, and only then is the new file promoted and recorded.
                if (!isApproximately(oldEntry.size, fileSize)) {
                    oldEntry.status = StringDecryptor.decrypt2(new byte[0], 239);
                    oldEntry.updateTime = System.currentTimeMillis();
                    deleteFile(context, sFileName);
                    saveEntry(context, oldEntry);
                    boolean promoteFileRes = promoteFile(context, sFullPath);
                    if (!promoteFileRes) {
                        return false;
                    }
                    // The new entry replaces the old one under the same hash key and keeps the old
                    // key's position in iteration order.
                    updateEntry(entry, StringDecryptor.decrypt2(new byte[0], 77), sHashUrl, context);
                } else {
                    // Sizes match within tolerance, so no file is moved; only a fresh entry with a
                    // new timestamp is recorded.
                    updateEntry(entry, StringDecryptor.decrypt2(new byte[0], 183), sHashUrl, context);
                }
            } else {
                // First sighting of this hash: the file must be moved into storage before it is
                // indexed, and a failed move leaves the index untouched.
                boolean promoteFileRes = promoteFile(context, sFullPath);
                if (!promoteFileRes) {
                    return false;
                }
                updateEntry(entry, StringDecoder.decode(new byte[0], 52), sHashUrl, context);
            }
            return true;
        }
    }

    /**
     * 校验缓存文件是否是期望的文件，大小需要一致
     */
    public boolean isDownloaded(Context context, String sFullPath, long fileSize) {
        // Reads the map without taking the lock, unlike verifyUrl.
        String sHashUrl = HashUtils.hash(sFullPath);
        CacheEntry oldEntry = entries.get(sHashUrl);
        if (oldEntry != null) {
            // The in-memory size check filters first; DownloadUtils then validates the actual file
            // against the expected size.
            if (isApproximately(oldEntry.size, fileSize)) {
                return DownloadUtils.isCachedFileValid(context, sFullPath, fileSize);
            }
        }
        return false;
    }

    private void updateEntry(CacheEntry entry, String status, String sHashUrl, Context context) {
        // createEntry leaves status unset, so this is the only place a new entry's status is
        // filled in before it is stored and logged.
        entry.status = status;
        entries.put(sHashUrl, entry);
        saveEntry(context, entry);
    }

    /**
     * 加载索引
     */
    private void loadIndex(Context context, LinkedHashMap<String, CacheEntry> entries) {
        if (context == null || entries == null) {
            return;
        }
        // The index is an append-only log: later lines for the same hash override earlier ones.
        File fileIndex = new File(getIndexPath(context));
        if (!fileIndex.exists()) {
            createIndexFile(context);
        } else {
            FileReader reader = null;
            try {
                reader = new FileReader(fileIndex);
                BufferedReader br = new BufferedReader(reader);
                String line;
                int count = 0;
                while (true) {
                    line = br.readLine();
                    // readLine returns null at end of file, which isEmpty treats as empty, so
                    // reading stops at the end or at the first blank line.
                    if (TextUtils.isEmpty(line)) {
                        break;
                    }
                    count++;
                    CacheEntry cacheEntry = parseEntry(line);
                    // Lines missing any field or with a non-positive size or time are skipped.
                    // Lines carrying either of two status values delete the key instead of storing
                    // it.
                    if (isValidEntry(cacheEntry)) {
                        if (StringDecryptor.decrypt2(new byte[0], 58).equals(cacheEntry.status)
                                || StringDecoder.decode(new byte[0], 160).equals(cacheEntry.status)) {
                            entries.remove(cacheEntry.urlHash);
                        } else {
                            entries.put(cacheEntry.urlHash, cacheEntry);
                        }
                    }
                }
                // 500行大的索引文件也不大，不应该超过这个值，这里就删除
                if (count > 500 && entries.size() > 0) {
                    if (fileIndex.delete()) {
                        if (createIndexFile(context)) {
                            // Each survivor is rewritten with a fixed status; its other fields are
                            // kept.
                            Iterator<String> app = entries.keySet().iterator();
                            while (app.hasNext()) {
                                String sUrl = app.next();
                                CacheEntry item = entries.get(sUrl);
                                if (item != null) {
                                    item.status = StringDecryptor.decrypt2(new byte[0], 221);
                                    saveEntry(context, item);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                try {
                    reader.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 保存缓存索引对象
     */
    private void saveEntry(Context context, CacheEntry entry) {
        if (context == null || entry == null) {
            return;
        }
        File file = new File(getIndexPath(context));
        // Creates the index file if needed, and writes nothing if that fails.
        if (createIndexFile(context)) {
            // Field order (status, fileName, urlHash, size, updateTime) must match the indexes 0
            // to 4 that parseEntry reads back.
            String line = entry.status
                    + StringDecoder.decode(new byte[0], 237) + entry.fileName
                    + StringDecryptor.decrypt2(new byte[0], 127) + entry.urlHash
                    + StringDecoder.decode(new byte[0], 59) + entry.size + StringDecoder.decode(new byte[0], 182) + entry.updateTime;
            FileWriter writer = null;
            try {
                // Opened in append mode, so every state change adds a line rather than rewriting
                // the file.
                writer = new FileWriter(file, true);
                writer.write(line + StringDecoder.decode(new byte[0], 89));
            } catch (Exception e) {
            } finally {
                try {
                    writer.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 清理FileCache缓存目录，一般会移除超过总容量或者过期的缓存文件
     */
    private void trimCache(Context context) {
        if (entries == null || entries.size() == 0) {
            return;
        }
        Iterator<String> iter = entries.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            CacheEntry value = entries.get(key);
            if (value != null) {
                // Expired means older than expiryMillis since updateTime. The entry is marked,
                // logged and dropped only if its file is actually deleted; otherwise it stays and
                // its size is not counted.
                if (System.currentTimeMillis() - value.updateTime > expiryMillis) {
                    if (deleteFile(context, value.fileName)) {
                        value.status = StringDecryptor.decrypt2(new byte[0], 126);
                        value.updateTime = System.currentTimeMillis();
                        saveEntry(context, value);
                        // Removing through the iterator lets the walk continue without a
                        // ConcurrentModificationException.
                        iter.remove();
                    }
                } else {
                    totalSize += value.size;
                }
            }
        }

        int count = entries.size();
        // Nothing to evict when under budget or when at most one entry remains.
        if (totalSize <= maxSize || count <= 1) {
            totalSize = 0;
            return;
        }

        Iterator<Map.Entry<String, CacheEntry>> item = entries.entrySet().iterator();

        while (item.hasNext()) {
            CacheEntry value = item.next().getValue();
            if (value != null) {
                // Evicts in iteration order until the total fits or one entry is left. For
                // example, with a 3,072,000 budget and entries of 2,000,000, 1,500,000 and
                // 500,000, the total is 4,000,000; removing the first gives 2,000,000 and stops.
                if (deleteFile(context, value.fileName)) {
                    item.remove();
                    count--;
                    value.updateTime = System.currentTimeMillis();
                    value.status = StringDecoder.decode(new byte[0], 30);
                    saveEntry(context, value);
                    totalSize -= value.size;
                    if (totalSize <= maxSize || count == 1) {
                        break;
                    }
                }
            }
        }
        totalSize = 0;
    }

    /**
     * 创建缓存文件索引目录
     */
    private boolean createCacheDir(Context context) {
        if (context == null)
            return false;
        // 和存储目录统一逻辑，分别按sd卡和data目录处理
        String appCacheDir = context.getCacheDir() + StringDecoder.decode(new byte[0], 191);
        if (Build.VERSION.SDK_INT < 24) {
            appCacheDir = "";
            try {
                appCacheDir = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[0], 224) + StringDecoder.decode(new byte[0], 89);
            } catch (Exception e) {
            }
        }
        if (!TextUtils.isEmpty(appCacheDir)) {
            File file = new File(appCacheDir);
            try {
                // mkdirs returns false when the directory already exists, and init ignores the
                // result.
                return file.mkdirs();
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * 创建索引文件
     */
    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        }
        String indexPath = getIndexPath(context);
        File file = new File(indexPath);
        if (file.exists()) {
            return true;
        }
        try {
            // Returns true both when the file already existed and when it was just created.
            return file.createNewFile();
        } catch (Exception e) {
        }
        return false;
    }

    private boolean deleteFile(Context context, String sFileName) {
        // Resolves the path through DownloadUtils.getCachePath, not this class's getCachePath.
        // Returns false for a missing file.
        String path = DownloadUtils.getCachePath(context, sFileName);
        File file = new File(path);
        try {
            return file.delete();
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * 获取索引文件的路径
     */
    private String getIndexPath(@NonNull Context context) {
        // Always in the internal cache dir regardless of API level, unlike the cache directory and
        // storage paths.
        return context.getCacheDir()
                + StringDecoder.decode(new byte[0], 204) + StringDecoder.decode(new byte[0], 7);
    }

    /**
     * 获取缓存文件路径
     */
    private String getCachePath(Context context, String sFileName) {
        String cachePath = "";
        if (context != null && !TextUtils.isEmpty(sFileName)) {
            // The name is encoded here as well, so callers pass the raw path (promoteFile passes
            // the full path).
            cachePath = context.getCacheDir() + StringDecryptor.decrypt2(new byte[0], 11) + DownloadUtils.encodeFileName(sFileName);
        }
        return cachePath;
    }

    private CacheEntry parseEntry(String rawEntry) {
        String[] entries = null;
        // Fields are read by position, so an empty field is skipped and the matching field keeps
        // its default, which isValidEntry then rejects.
        entries = rawEntry.split(StringDecryptor.decrypt2(new byte[0], 32));
        if (entries != null) {
            CacheEntry cacheEntry = new CacheEntry();
            for (int i = 0; i < entries.length; ++i) {
                String entry = entries[i];
                if (TextUtils.isEmpty(entry)) {
                    continue;
                }
                if (i == 0) {
                    cacheEntry.status = entry;
                } else if (i == 1) {
                    cacheEntry.fileName = entry;
                } else if (i == 2) {
                    cacheEntry.urlHash = entry;
                } else if (i == 3) {
                    try {
                        // An unparsable number leaves the size at 0, which isValidEntry rejects.
                        cacheEntry.size = Long.parseLong(entry);
                    } catch (Exception e) {
                    }
                } else if (i == 4) {
                    try {
                        cacheEntry.updateTime = Long.parseLong(entry);
                    } catch (Exception e) {
                    }
                }
            }
            return cacheEntry;
        } else {
            return null;
        }
    }

    private boolean isApproximately(long nInputSize, long nSourceSize) {
        // Strict bounds mean the sizes may differ by at most 9, e.g. 1009 matches 1000 but 1010
        // does not.
        return nInputSize > nSourceSize - 10
                && nInputSize < nSourceSize + 10;
    }

    private boolean isValidEntry(CacheEntry entry) {
        if (entry == null) {
            return false;
        } else {
            // All three strings must be non-empty and both numbers positive.
            return (TextUtils.isEmpty(entry.status) || TextUtils.isEmpty(entry.fileName)
                    || TextUtils.isEmpty(entry.urlHash) || entry.size <= 0 || entry.updateTime <= 0) ? false
                    : true;
        }
    }

    private CacheEntry createEntry(String sFileName, String sHashUrl, long fileSize) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.fileName = sFileName;
        cacheEntry.urlHash = sHashUrl;
        cacheEntry.size = fileSize;
        // Timestamped now, so the expiry clock for a new entry starts from this call.
        cacheEntry.updateTime = System.currentTimeMillis();
        return cacheEntry;
    }
}
