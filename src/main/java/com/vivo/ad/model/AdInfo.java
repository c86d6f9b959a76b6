package com.vivo.ad.model;

import org.json.JSONObject;

/** An ad of the server's list that shows a web page: its page, the page's settings and where it was placed. */
public class AdInfo extends AdModel {
    private final WebInfo webInfo;
    private final Config config;
    private final String source;

    public AdInfo(JSONObject json) {
        super(json);
        JSONObject web = json.optJSONObject("webInfo");
        webInfo = web == null ? null : new WebInfo(web);
        config = new Config(json.optJSONObject("config"));
        source = json.optString("source");
    }

    public WebInfo getWebInfo() {
        return webInfo;
    }

    public Config getConfig() {
        return config;
    }

    public String getSource() {
        return source;
    }

    /** The page's address and the data the page asks for. */
    public static class WebInfo {
        private final String url;
        private final String dataJson;

        WebInfo(JSONObject json) {
            url = json.optString("url");
            dataJson = json.optString("data");
        }

        public String getUrl() {
            return url;
        }

        public String getDataJson() {
            return dataJson;
        }
    }

    public static class Config {
        private final boolean cookieAccess;

        Config(JSONObject json) {
            cookieAccess = json != null && json.optBoolean("cookieAccess");
        }

        public boolean isCookieAccess() {
            return cookieAccess;
        }
    }
}
