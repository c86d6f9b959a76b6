/*
 * Helpers around the download manager library. initDownloads configures the library with one
 * concurrent download and no auto start, then pauses every stored task and purges stale ones, so
 * it belongs before the other calls. Cache paths sit under the app cache directory, or under
 * external storage below API level N, with the key either raw or Base64-encoded by encodeFileName;
 * isCachedFileValid and getDownloadId rely on that same encoding to find a file. Status is read
 * from the downloads content provider or mapped from library codes to small integers. Many methods
 * swallow exceptions and return a default.
 */
package com.vivo.mobilead.download;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.cache2.FileCacheManager;
import com.vivo.mobilead.manager.GlobalContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static app.strings.StringDecoder.decode;
import static app.strings.StringDecryptor.decrypt;

public class DownloadUtils {

    public static void initDownloads(Context context) {
        try {
            // Any failure in this sequence is swallowed and leaves the later steps unrun; for
            // example, if DownloadManager init throws, the pause and cleanup are skipped.
            BaseLib.init(context, decode(new byte[]{}, 215));
            DownloadNotifier.getInstance().init(context);
            String cacheBasePath = context.getCacheDir() + decode(new byte[]{}, 190);
            //初始化下载
            DownloadConfig config = new DownloadConfig.Builder(cacheBasePath)
                    .setAllowDownloadInMobile(true)
                    .setAutoStartDownload(false)
                    .setConcurrentNum(1)
                    .setDetect(true)
                    .setDownloadProgressGapMs(500)
                    .setCoreSize(3)
                    .setDataReportListener(ReportListeners.DATA_REPORT_LISTENER)
                    .build();
            // Pausing right after init leaves every stored task paused at startup. The cleanup
            // that follows uses the global context, not the passed one.
            DownloadManager.getInstance().init(config);
            // 启动后先暂停所有下载任务
            pauseAllDownloads();
            // 启动初始化时先清除过期的下载文件
            cleanExpiredDownloads(GlobalContextHolder.getInstance().getContext());
            FileCacheManager.getInstance().init(context);
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the raw key appended to a cache-directory prefix, or an empty string when the
     * context or key is missing. Below API N it prefers external storage, and if that lookup
     * throws, the internal path is kept.
     */
    public static String getCachePath(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            String path = context.getCacheDir() + decrypt(new byte[]{}, 78) + key;
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() + decrypt(new byte[]{}, 222) + decrypt(new byte[]{}, 108) + key;
                } catch (Exception e) {
                }
            }
            return path;
        } else {
            return "";
        }
    }

    /**
     * 获取下载文件的缓存路径
     *
     * @return 缓存文件路径
     */
    public static String getEncodedCachePath(Context context, String key) {
        if (context != null && !TextUtils.isEmpty(key)) {
            // Uses the same layout as getCachePath, but the key goes through encodeFileName, so
            // the file name is the Base64 form of the key plus a suffix.
            String path = context.getCacheDir() + decrypt(new byte[]{}, 150) + encodeFileName(key);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() + decode(new byte[]{}, 82) + decrypt(new byte[]{}, 250) + encodeFileName(key);
                } catch (Exception e) {
                }
            }
            return path;
        } else {
            return "";
        }
    }

    /**
     * 查询下载记录的状态，查不到时返回 1
     */
    public static int getDownloadStatus(String url) {
        // Returns the int in the first column of the first matching row. With no row, a null
        // cursor or any exception, it returns 1, and the finally block closes the cursor on every
        // path.
        Cursor cursor = null;
        try {
            Context context = GlobalContextHolder.getInstance().getContext();
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Downloads.Impl.CONTENT_URI;
            String[] projection = new String[]{};
            String selection = decode(new byte[]{}, 1);
            String[] selectionArgs = new String[]{url};

            cursor = resolver.query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(0);
                return status;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return 1;
    }

    /**
     * Compares sizes in whole kilobytes with a tolerance just under 10 KB either way, so fileSize
     * must be in KB. For example, a 5,120,000-byte file is 5000 KB, which matches fileSize 4991
     * through 5009 but not 4990 or 5010; integer division makes 1023 bytes count as 0 KB.
     */
    public static boolean isFileSizeMatch(Context context, String filePath, long fileSize) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                long length = file.length();
                if (length / 1024 > fileSize - 10 && length / 1024 < fileSize + 10) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 判断文件是否已经缓存
     */
    public static boolean isCachedFileValid(Context context, String key, long fileSize) {
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(key)) {
            String encodedCachePath = getEncodedCachePath(context, key);
            File file = new File(encodedCachePath);
            // length() returns 0 for a missing file, so reading it before the exists check does no
            // harm. The same kilobyte window as isFileSizeMatch is applied to the encoded path.
            long length = file.length();
            if (file.exists() && length / 1024 > fileSize - 10 && length / 1024 < fileSize + 10) {
                result = true;
            }
        }
        return result;
    }

    public static String encodeFileName(String loadUrl) {
        // Starts from a fallback name, so any encoding failure, including the exception thrown for
        // a null loadUrl, returns that fallback instead of propagating.
        String fileName = decrypt(new byte[]{}, 6);
        try {
            fileName = new String(Base64.encode(loadUrl.getBytes(), Base64.NO_WRAP), decode(new byte[]{}, 66));
            // A fixed suffix follows the Base64 text, and getDownloadId matches record hints
            // against this exact result.
            fileName += decode(new byte[]{}, 171);
        } catch (Exception ignored) {
        }
        return fileName;
    }

    /**
     * Cancels every record whose URL matches the selection and deletes its files. An empty URL
     * does nothing, and any error stops the loop silently.
     */
    public static void cancelDownloads(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) return;
        try {
            String selection = decrypt(new byte[]{}, 54);
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(selection, new String[]{downloadUrl}, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    // 取消下载并删除对应文件
                    DownloadManager.getInstance().cancel(info.getId());
                    // Two deletes remove both the name with an extra suffix and the plain name; a
                    // missing file just makes delete return false.
                    deleteFile(info.getFileName() + decode(new byte[]{}, 218));
                    deleteFile(info.getFileName());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The boolean from delete is ignored, so a file that cannot be removed stays without any
     * signal to the caller.
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception ignored) {
        }
    }

    public static void pauseAllDownloads() {
        try {
            // A null selection returns all records, so every known task is paused, whatever its
            // state.
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfos != null && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    // 暂停下载
                    DownloadManager.getInstance().pause(info.getId());
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 清理过期的下载任务及其文件，并删除没有对应下载记录的缓存文件
     */
    public static void cleanExpiredDownloads(Context context) {
        try {
            List<String> needReserveFiles = new ArrayList<>();
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().queryDownloads(null, null, null);
            // With no records at all, the orphan sweep below is skipped too, so cached files
            // survive when the list is empty.
            if (null != downloadInfos && downloadInfos.size() > 0) {
                for (DownloadInfo info : downloadInfos) {
                    long cost = System.currentTimeMillis() - info.getLastMod();
                    // 172800000 ms is 48 × 3600 × 1000, that is 48 hours; a record last modified
                    // 49 hours ago is cancelled and its files deleted, while one at 47 hours is
                    // kept.
                    if (cost > 172800000L) {
                        //如果大于 48 小时无法下载完成，那就只能废弃掉；
                        DownloadManager.getInstance().cancel(info.getId());
                        deleteFile(info.getFileName() + decrypt(new byte[]{}, 184));
                        deleteFile(info.getFileName());
                    } else {
                        //记录未过期的下载缓存
                        needReserveFiles.add(info.getFileName());
                    }
                }
                //遍历所有已缓存文件，删除没有对应的下载记录的文件；
                if (null != context) {
                    // Entries are matched by absolute path, so a stored file name is kept only if
                    // it equals the path exactly or with the suffix added. Every other entry in
                    // this directory is deleted.
                    File cacheDir = new File(context.getCacheDir() + decrypt(new byte[]{}, 193));
                    File[] exitedFiles = cacheDir.listFiles();
                    if (null != exitedFiles && exitedFiles.length > 0) {
                        for (File file : exitedFiles) {
                            String filePath = file.getAbsolutePath();
                            boolean exists = false;
                            for (String needReserveFile : needReserveFiles) {
                                if (!TextUtils.isEmpty(needReserveFile)) {
                                    if (needReserveFile.equals(filePath)) {
                                        exists = true;
                                        break;
                                    }
                                    if ((needReserveFile + decode(new byte[]{}, 208)).equals(filePath)) {
                                        exists = true;
                                        break;
                                    }
                                }
                            }
                            if (!exists) {
                                // delete fails on a non-empty directory, so such entries remain.
                                file.delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns the id of the first record for this URL whose hint equals the encoded filePath, with
     * or without an extra suffix; it returns -1 for an empty URL, no match or any error.
     */
    public static long getDownloadId(String downloadUrl, String filePath) {
        if (TextUtils.isEmpty(downloadUrl)) return -1;
        try {
            List<DownloadInfo> infos = DownloadManager.getInstance().queryDownloads(null, new String[]{downloadUrl}, null);
            if (infos != null && infos.size() > 0) {
                for (DownloadInfo info : infos) {
                    // encodeFileName is recomputed for every record and comparison; since it is
                    // deterministic, both calls give the same string.
                    if (encodeFileName(filePath).equals(info.getHint()) ||
                            (encodeFileName(filePath) + decode(new byte[]{}, 35)).equals(info.getHint())) {
                        return info.getId();
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return -1;
    }

    /**
     * 下载状态映射
     */
    public static int mapDownloadStatus(int downloadStatus) {
        // Checks run in this order, so a code accepted by several predicates takes the first
        // mapping, and 190 maps to 8 even if isDownloading would accept it. Unmatched codes map to
        // 1, the same default getDownloadStatus returns.
        if (Downloads.Impl.isStatusSuccess(downloadStatus)) {
            return 4;
        } else if (Downloads.Impl.isStatusError(downloadStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(downloadStatus)) {
            return 2;
        } else if (downloadStatus == 190) {
            return 8;
        } else if (Downloads.Impl.isDownloading(downloadStatus)) {
            return 3;
        } else {
            return 1;
        }
    }

}
