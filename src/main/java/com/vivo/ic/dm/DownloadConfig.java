package com.vivo.ic.dm;

/** The download library's settings, made with its Builder and handed to DownloadManager.init. */
public class DownloadConfig {
    public String cacheBasePath;
    public boolean allowDownloadInMobile;
    public boolean autoStartDownload;
    public int concurrentNum = 1;
    public boolean detect;
    public long downloadProgressGapMs;
    public int coreSize;
    public DataReportListener dataReportListener;

    /** Told of each download's status changes and progress, on the download's thread. */
    public interface DataReportListener {
        void onDownloadStatusChanged(DownloadInfo info);

        void onDownloadProgress(DownloadInfo info);
    }

    public static class Builder {
        private final DownloadConfig config = new DownloadConfig();

        public Builder(String cacheBasePath) {
            config.cacheBasePath = cacheBasePath;
        }

        public Builder setAllowDownloadInMobile(boolean allow) {
            config.allowDownloadInMobile = allow;
            return this;
        }

        public Builder setAutoStartDownload(boolean autoStart) {
            config.autoStartDownload = autoStart;
            return this;
        }

        public Builder setConcurrentNum(int num) {
            config.concurrentNum = num;
            return this;
        }

        public Builder setDetect(boolean detect) {
            config.detect = detect;
            return this;
        }

        public Builder setDownloadProgressGapMs(long gapMs) {
            config.downloadProgressGapMs = gapMs;
            return this;
        }

        public Builder setCoreSize(int coreSize) {
            config.coreSize = coreSize;
            return this;
        }

        public Builder setDataReportListener(DataReportListener listener) {
            config.dataReportListener = listener;
            return this;
        }

        public DownloadConfig build() {
            return config;
        }
    }
}
