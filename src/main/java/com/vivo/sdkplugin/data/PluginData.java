package com.vivo.sdkplugin.data;

import com.vivo.unionsdk.loader.DataResult;

public class PluginData extends DataResult {
    public String message;
    public int version;
    public String url;
    public int flag;
    public int level;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
