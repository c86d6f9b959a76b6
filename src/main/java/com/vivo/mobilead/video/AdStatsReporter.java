package com.vivo.mobilead.video;

import com.vivo.ad.model.AdModel;

/** What a video's play report says. */
public class AdStatsReporter {
    public AdModel adInfo;
    public String source;
    public String scene;
    public int mediaType;
    public int playStatus;
    public long playTime;
    public long totalTime;
    public int reportType;
    public String extra;
}
