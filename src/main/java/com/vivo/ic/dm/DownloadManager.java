package com.vivo.ic.dm;

import android.content.ContentValues;
import android.os.SystemClock;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.config.CaptivePortalChecker;
import com.vivo.ic.dm.network.HttpConnectionFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/** The download engine: runs each download over HttpURLConnection into the config's folder, resumes with a Range. */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Long, DownloadInfo> infos = new ConcurrentSkipListMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private DownloadConfig config;
    private ThreadPoolExecutor executor;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void init(DownloadConfig config) {
        this.config = config;
        int num = Math.max(1, config.concurrentNum);
        executor = new ThreadPoolExecutor(num, num, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public boolean isInit() {
        return config != null;
    }

    void setConcurrentNum(int num) {
        if (executor == null || num < 1) {
            return;
        }
        if (num > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(num);
            executor.setCorePoolSize(num);
        } else {
            executor.setCorePoolSize(num);
            executor.setMaximumPoolSize(num);
        }
    }

    /** Adds a download (Downloads.Impl's uri, hint and package columns) and starts it; returns its id. */
    public long start(ContentValues values) {
        DownloadInfo info = new DownloadInfo();
        info.id = nextId.getAndIncrement();
        info.uri = values.getAsString(Downloads.Impl.COLUMN_URI);
        info.hint = values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT);
        info.packageName = values.getAsString(Downloads.Impl.COLUMN_NOTIFICATION_PACKAGE);
        info.fileName = config.cacheBasePath + File.separator + info.hint;
        infos.put(info.id, info);
        submit(info);
        return info.id;
    }

    public void pause(long id) {
        DownloadInfo info = infos.get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) {
            setStatus(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
        }
    }

    public void resume(long id) {
        DownloadInfo info = infos.get(id);
        if (info != null && (Downloads.Impl.isStatusPause(info.status) || Downloads.Impl.isStatusError(info.status))) {
            submit(info);
        }
    }

    /** Stops the download and forgets it; its file stays for the caller to delete. */
    public void cancel(long id) {
        DownloadInfo info = infos.remove(id);
        if (info != null) {
            info.status = 490;
        }
    }

    /** The downloads whose uri or package is selectionArgs[0], or all of them without args. */
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        for (DownloadInfo info : infos.values()) {
            if (selectionArgs == null || selectionArgs.length == 0 || selectionArgs[0].equals(info.uri)
                    || selectionArgs[0].equals(info.packageName)) {
                result.add(info);
            }
        }
        return result;
    }

    private void submit(final DownloadInfo info) {
        info.status = Downloads.Impl.STATUS_PENDING;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (info.status == Downloads.Impl.STATUS_PENDING) {
                    download(info);
                }
            }
        });
    }

    private void setStatus(DownloadInfo info, int status) {
        info.status = status;
        info.lastMod = System.currentTimeMillis();
        if (config.dataReportListener != null) {
            config.dataReportListener.onDownloadStatusChanged(info);
        }
    }

    private void download(DownloadInfo info) {
        if (config.detect) {
            CaptivePortalChecker.getInstance().startIfIdle(BaseLib.getContext());
        }
        setStatus(info, Downloads.Impl.STATUS_RUNNING);
        HttpURLConnection connection = null;
        try {
            File file = new File(info.fileName);
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) HttpConnectionFactory.getInstance().openConnection(new URL(info.uri), null, 0);
            if (info.currentBytes > 0) {
                connection.setRequestProperty("Range", "bytes=" + info.currentBytes + "-");
            }
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                setStatus(info, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR);
                return;
            }
            if (code == 200) {
                info.currentBytes = 0;
            }
            long length = connection.getContentLengthLong();
            info.totalBytes = length < 0 ? -1 : info.currentBytes + length;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, code == 206)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (info.status != Downloads.Impl.STATUS_RUNNING) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.currentBytes += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= config.downloadProgressGapMs && config.dataReportListener != null) {
                        lastReport = now;
                        config.dataReportListener.onDownloadProgress(info);
                    }
                }
            }
            setStatus(info, Downloads.Impl.STATUS_SUCCESS);
        } catch (Exception e) {
            if (info.status == Downloads.Impl.STATUS_RUNNING) {
                setStatus(info, Downloads.Impl.STATUS_HTTP_DATA_ERROR);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
