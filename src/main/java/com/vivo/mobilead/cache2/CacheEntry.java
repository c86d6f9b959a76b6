package com.vivo.mobilead.cache2;

/** One line of FileCacheManager's index: status, file name, URL hash, size and update time. */
public class CacheEntry {
    public String status;
    public String fileName;
    public String urlHash;
    public long size;
    public long updateTime;
}
