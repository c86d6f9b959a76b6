package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ImageInfo {
    private final List<String> urls = new ArrayList<>();
    private final String title;

    public ImageInfo(JSONObject json) {
        title = json.optString("title");
        JSONArray array = json.optJSONArray("urls");
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getTitle() {
        return title;
    }
}
