package com.vivo.unionsdk.plugin.update.download.model;

import com.vivo.unionsdk.loader.DataResult;

// The update server's answer for the client plugin: what to download and how to check it
public class ApkRequest extends DataResult {
    public boolean shouldInstall;
    public String name;
    public String url;
    public String digest;
    public String signature;
    public int versionCode;
}
