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
}
