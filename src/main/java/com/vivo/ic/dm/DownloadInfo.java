package com.vivo.ic.dm;

/** One download of the library: its row in Downloads.Impl. */
public class DownloadInfo {
    public long id;
    public String uri;
    public String hint;
    public String fileName;
    public String packageName;
    public int status = Downloads.Impl.STATUS_PENDING;
    public long currentBytes;
    public long totalBytes = -1;
    public long lastMod = System.currentTimeMillis();

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public String getHint() {
        return hint;
    }

    public String getFileName() {
        return fileName;
    }

    public int getStatus() {
        return status;
    }

    public long getLastMod() {
        return lastMod;
    }
}
