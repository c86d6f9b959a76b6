package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An ad's delivery details: its materials, show limits and video length. */
public class AdDetail {
    private final List<AdMaterial> materials = new ArrayList<>();
    private final int inspireDownloadMask;
    private final int inspireInstallMask;
    private final int requestIdFlag;
    private final boolean exempt;
    private final int count;
    private final int durationSeconds;
    private final int totalDuration;
    private final int flags;
    private final String title;
    private final int type;
    private final int endCardType;
    private final int videoType;
    private final int completionPercent;
    private final int progressInterval;
    private final int rewardSeconds;
    private final long delaySeconds;
    private final int displayFlag;
    private final int playState;
    private final boolean endCardShow;
    private final boolean mutedByDefault;
    private final boolean cookieAccess;

    public AdDetail(JSONObject json) {
        JSONArray array = json.optJSONArray("materials");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                materials.add(new AdMaterial(item));
            }
        }
        inspireDownloadMask = json.optInt("inspireDownloadMask");
        inspireInstallMask = json.optInt("inspireInstallMask");
        requestIdFlag = json.optInt("requestIdFlag");
        exempt = json.optBoolean("exempt");
        count = json.optInt("count");
        durationSeconds = json.optInt("duration");
        totalDuration = json.optInt("totalDuration");
        flags = json.optInt("flags");
        title = json.optString("title");
        type = json.optInt("type");
        endCardType = json.optInt("endCardType");
        videoType = json.optInt("videoType");
        completionPercent = json.optInt("completionPercent", 80);
        progressInterval = json.optInt("progressInterval", 5);
        rewardSeconds = json.optInt("rewardSeconds", 30);
        delaySeconds = json.optLong("delaySeconds");
        displayFlag = json.optInt("displayFlag");
        playState = json.optInt("playState");
        endCardShow = json.optBoolean("endCardShow", true);
        mutedByDefault = json.optBoolean("muted");
        cookieAccess = json.optBoolean("cookieAccess");
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }

    public int getInspireDownloadMask() {
        return inspireDownloadMask;
    }

    public int getInspireInstallMask() {
        return inspireInstallMask;
    }

    public int getRequestIdFlag() {
        return requestIdFlag;
    }

    public boolean isExempt() {
        return exempt;
    }

    public int getCount() {
        return count;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getFlags() {
        return flags;
    }

    public int getTotalDuration() {
        return totalDuration;
    }

    public String getTitle() {
        return title;
    }

    /** 1: a reward video whose end card shows the ad's materials, unless its end card type is 1. */
    public int getType() {
        return type;
    }

    public int getEndCardType() {
        return endCardType;
    }

    /** Bit flags of the video; bit 3 set: the end card shows when the video is left. */
    public int getVideoType() {
        return videoType;
    }

    /** The share of the video, in percent, after which the countdown shows again. */
    public int getCompletionPercent() {
        return completionPercent;
    }

    /** Every this many progress ticks the playback is checked for a stall. */
    public int getProgressInterval() {
        return progressInterval;
    }

    /** Seconds of video that earn the reward. */
    public int getRewardSeconds() {
        return rewardSeconds;
    }

    /** Seconds before the app's own layer plays. */
    public long getDelaySeconds() {
        return delaySeconds;
    }

    public int getDisplayFlag() {
        return displayFlag;
    }

    /** 0: the show is reported when the reward timer starts; 1, 2, 3: when the video plays, starts or is drawn. */
    public int getPlayState() {
        return playState;
    }

    public boolean isEndCardShow() {
        return endCardShow;
    }

    public boolean isMutedByDefault() {
        return mutedByDefault;
    }

    public boolean isCookieAccess() {
        return cookieAccess;
    }

    public long getVideoDuration() {
        return durationSeconds * 1000L;
    }
}
