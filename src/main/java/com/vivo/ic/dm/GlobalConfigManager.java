package com.vivo.ic.dm;

/** Settings of the download library that can change after its init. */
public class GlobalConfigManager {
    private static final GlobalConfigManager INSTANCE = new GlobalConfigManager();

    public int concurrentDownloadsAllowed = 1;

    public static GlobalConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConcurrentDownloadsAllowed(int count) {
        concurrentDownloadsAllowed = count;
        DownloadManager.getInstance().setConcurrentNum(count);
    }
}
