package com.vivo.ad.model;

/** Video play state that tracking URLs report. */
public class AdTrackInfo {
    public boolean active;
    public int count;
    public long total;
    public long current;
    public long duration;

    public boolean isActive() {
        return active;
    }

    public int getCount() {
        return count;
    }

    public long getTotal() {
        return total;
    }

    public long getCurrent() {
        return current;
    }

    public long getDuration() {
        return duration;
    }
}
